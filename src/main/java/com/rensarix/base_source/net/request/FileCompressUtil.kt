package com.rensarix.base_source.net.request

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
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
        if (bitmap == null) return null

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
        val targetFile = File(targetDirectory, "${UUID.randomUUID()}.JPEG")
        // Named by a random UUID, so concurrent calls get distinct files.
        targetFile.createNewFile()

        // 保存文件
        val fileOutputStream = FileOutputStream(targetFile)
        var quality = 100
        // Quality 100 means any size reduction comes only from sampling. Files that cannot be
        // decoded have already returned null.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream)
        fileOutputStream.flush()
        fileOutputStream.close()

        return targetFile
    }
}
