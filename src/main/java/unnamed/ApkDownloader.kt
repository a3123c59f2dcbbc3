package unnamed

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.annotation.DrawableRes

/**
 * Downloads a new version of the app (the update offered when no app store opens) through the
 * system's download manager, into the app's download folder; the system shows its progress.
 */
class ApkDownloader private constructor(private val context: Context) {

    private var url = ""
    private var fileName = "update.apk"
    @DrawableRes
    private var icon = 0
    private var listener: DownloadListener? = null

    fun setUrl(url: String) {
        this.url = url
    }

    fun setFileName(fileName: String) {
        this.fileName = fileName
    }

    /**
     * The app's icon, handed to the listener with the download's start.
     */
    fun setIcon(@DrawableRes icon: Int) {
        this.icon = icon
    }

    fun setListener(listener: DownloadListener) {
        this.listener = listener
    }

    fun start() {
        try {
            val request = DownloadManager.Request(Uri.parse(url))
                .setTitle(fileName)
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName)
            val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            listener?.onStart(manager.enqueue(request), fileName, icon)
        } catch (e: Exception) {
            listener?.onError(e)
        }
    }

    companion object {
        fun getInstance(context: Context) = ApkDownloader(context.applicationContext)
    }
}

interface DownloadListener {
    fun onStart(downloadId: Long, fileName: String, @DrawableRes icon: Int)
    fun onError(error: Exception)
}

/**
 * Logs the download's start and failure.
 */
class DefaultDownloadListener : DownloadListener {

    override fun onStart(downloadId: Long, fileName: String, icon: Int) {
        LogUtil.logMessage("开始下载$fileName($downloadId)", StatusLevel.SUCCESS)
    }

    override fun onError(error: Exception) {
        LogUtil.logMessage("下载失败:$error", StatusLevel.ERROR)
    }
}
