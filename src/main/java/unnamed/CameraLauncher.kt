/*
 * Starts the system camera so that it writes a full-size photo into a new file under the external
 * DCIM/Camera directory. launchCamera leads to dispatchTakePictureIntent, which calls
 * createImageFile (setting photoPath), wraps the file in a FileProvider content URI (setting
 * photoUri) and starts the camera for a result with requestCode 1. The caller must match that code
 * in its result handling and then read photoPath or photoUri. If no app resolves the capture
 * intent, or the file cannot be created, nothing is launched.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class CameraLauncher(private val activity: Activity) {
    private val packageManager = activity.packageManager
    val requestCode = 1

    /**
     * 拍照生成的图片文件路径
     */
    var photoPath: String? = null
    var photoUri: Uri? = null

    fun launchCamera() {
        dispatchTakePictureIntent(packageManager)
    }

    fun dispatchTakePictureIntent(packageManager: PackageManager) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // A null here means no installed app handles image capture, so the method silently
        // returns.
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
            }
            if (photoFile != null) {
                // The camera app writes through this content URI via EXTRA_OUTPUT, so it needs no
                // direct access to the file path.
                photoUri = FileProvider.getUriForFile(activity, "com.rensarix.starter.provider", photoFile)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                activity.startActivityForResult(takePictureIntent, requestCode)
            }
        }
    }

    @Throws(IOException::class)
    fun createImageFile(): File {
        // The pattern yields a 15-character stamp with date and time split by an underscore.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val dir: String = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator
        val destFileDir = File(dir)
        if (!destFileDir.exists()) {
            // mkdir creates only the last directory level, so the parent directories must already
            // exist.
            destFileDir.mkdir()
        }
        // createTempFile inserts a random part between the "JPEG_<stamp>_" prefix and the .jpg
        // suffix, so two calls within the same second still give distinct files.
        val image: File = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", destFileDir)
        photoPath = image.absolutePath
        return image
    }

}
