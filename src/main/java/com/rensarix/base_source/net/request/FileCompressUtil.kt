package com.rensarix.base_source.net.request

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.SystemClock
import java.io.File
import java.io.FileOutputStream
import kotlin.math.roundToInt

class FileCompressUtil {
    // 压缩图片接口
    fun getTargetImageFile(sourceFile: File, cachePathString: String): File? {

        val filePath = sourceFile.toString()
        val options = BitmapFactory.Options()

        val fileSize = sourceFile.length()
        // 1024 * 1000 = 1,024,000 bytes.
        val fileMax: Long = 1024 * 1000 // 1Mb
        // Files under the limit decode at full size. Otherwise the ratio is rounded, e.g.
        // 3,500,000 bytes gives 3.42, so the sample size is 3.
        val sampleSize =
            if (fileSize < fileMax) 1 else (fileSize * 1.0f / fileMax).roundToInt()
        options.inSampleSize = sampleSize
        // 按采样率解码图片
        var bitmap = BitmapFactory.decodeFile(filePath, options)

        // 检查图片方向，需要时旋转
        val fileOrientation = FileOrientation()
        val orientation = fileOrientation.getOrientation(filePath)
        if (orientation != 0.0f) {
            bitmap = fileOrientation.rotateImage(orientation, bitmap)
        }

        // 创建文件目录
        val targetDirectory = File("$cachePathString/upload/")
        if (!targetDirectory.exists()) {
            targetDirectory.mkdirs()
        }

        // 创建文件
        val targetFile = File(targetDirectory, "${SystemClock.currentThreadTimeMillis()}.JPEG")
        // Named by the current thread's CPU time in milliseconds, not wall-clock time.
        targetFile.createNewFile()

        // 保存文件
        val fileOutputStream = FileOutputStream(targetFile)
        var quality = 100
        // Quality 100 means any size reduction comes only from sampling. The bitmap is null when
        // the file cannot be decoded.
        bitmap!!.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream)
        fileOutputStream.flush()
        fileOutputStream.close()

        return targetFile
    }
}
