/*
 * Builds the multipart "file" part for an image upload. It compresses the image first and falls
 * back to the original file when decoding fails.
 */
package com.rensarix.base_source.net.request

import com.rensarix.base_source.net.ProgressRequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import java.io.File

class FileRequest {
    companion object {

        fun createFormPart(
            cacheString: String,
            fileName: String,
            filePath: String,
            progress: (Int) -> Unit
        ): MultipartBody.Part {
            val targetImageFile =
                FileCompressUtil().getTargetImageFile(File(filePath), cacheString)
                    ?: File(filePath)
            // This total is the denominator for progress. It is the compressed file's size, not
            // the original's.
            val countLength = targetImageFile.length()
            var haveReadLength = 0L
            var finishedWrites = 0
            val fileBody = ProgressRequestBody.createBody(
                "image/jpg".toMediaTypeOrNull(),
                targetImageFile
            ) { currentWriteLength, done ->
                val progressLength = (haveReadLength + currentWriteLength) * 1.0f / countLength
                progress((progressLength * 100).toInt())
                // The BODY logger writes the body into memory before the network write, so the
                // compressed copy goes once the second write has finished.
                if (done && ++finishedWrites == 2 && targetImageFile.absolutePath != File(filePath).absolutePath) {
                    targetImageFile.delete()
                }
            }
            return MultipartBody.Part.createFormData(
                "file", fileName,
                fileBody
            )
        }

    }
}
