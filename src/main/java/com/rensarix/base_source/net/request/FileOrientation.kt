/*
 * Reads a JPEG's EXIF orientation as degrees and produces an upright copy of a decoded bitmap.
 */
package com.rensarix.base_source.net.request

import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.IOException

class FileOrientation {
    // 读取图片的方向
    fun getOrientation(filepath: String): Float {

        var degree=0.0f
        try {
            // Opening the EXIF data can fail. The IOException is caught below and the result stays
            // 0.
            val exif = ExifInterface(filepath)

            // We only recognize a subset of orientation tag values.
            when (exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            )) {

                // Only the three pure rotations are mapped. Mirrored or transposed tags, and a
                // missing tag, all give 0, so such images are left unrotated.
                ExifInterface.ORIENTATION_ROTATE_90 -> { degree = 90f }

                ExifInterface.ORIENTATION_ROTATE_180 -> { degree = 180f }

                ExifInterface.ORIENTATION_ROTATE_270 -> { degree = 270f }

                else -> degree = 0f
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        }

        return degree
    }

    // 旋转图片
    fun rotateImage(orientation: Float, bitmap: Bitmap): Bitmap {

        // postRotate takes clockwise degrees. For 90 or 270 the new bitmap swaps width and height,
        // for example 4000x3000 becomes 3000x4000.
        val matrix = Matrix()
        // 按方向角度旋转
        matrix.postRotate(orientation)
        // 从新生成图片
        val result = Bitmap.createBitmap(
            bitmap, 0, 0, bitmap.width, bitmap.height,
            matrix, true
        )

        return result
    }
}
