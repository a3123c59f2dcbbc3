package unnamed

import android.app.Application
import android.content.Context
import android.os.Build
import com.rensarix.base_source.db.beans.BugEntity
import com.rensarix.base_source.structs.Depository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Records an error the app caught as a bug report (the Depository stores it and uploads the stored
 * reports at the next start).
 */
class ErrorReporter private constructor(private val depository: Depository, private val version: String) {

    fun report(error: Throwable) {
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
        depository.addBug(
            BugEntity(time, "Android " + Build.VERSION.RELEASE, version, Build.BRAND + Build.MODEL,
                error.stackTraceToString(), error.javaClass.name)
        )
    }

    companion object {
        /**
         * Null when the app's own version cannot be read.
         */
        fun create(context: Context, application: Application): ErrorReporter? = try {
            val version = application.packageManager.getPackageInfo(application.packageName, 0).versionName ?: ""
            ErrorReporter(Depository.instance(context), version)
        } catch (e: Exception) {
            null
        }
    }
}
