package com.rensarix.base_source.net.request

import com.rensarix.base_source.net.ProgressRequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import java.io.File

class FileRequest {
    companion object {

        /**
         * Compresses the image into cacheString/upload first. The original file is used only when
         * that returns null.
         */
        fun createFormPart(
            cacheString: String,
            fileName: String,
            filePath: String,
            progress: (Int) -> Unit
        ): MultipartBody.Part {
            val targetImageFile =
                FileCompressUtil().getTargetImageFile(File(filePath), cacheString)
                    ?: File(filePath)
            val countLength = targetImageFile.length()
            var haveReadLength = 0L
            val fileBody = ProgressRequestBody.createBody(
                "image/jpg".toMediaTypeOrNull(),
                targetImageFile
            ) { currentWriteLength, done ->
                val progressLength = (haveReadLength + currentWriteLength) * 1.0f / countLength
                progress((progressLength * 100).toInt())
                if (done && haveReadLength >= targetImageFile.length()) {
                    targetImageFile.delete()
                }
            }
            // Sent under the form field "file", with fileName as the part's filename.
            return MultipartBody.Part.createFormData(
                "file", fileName,
                fileBody
            )
        }

    }
}
