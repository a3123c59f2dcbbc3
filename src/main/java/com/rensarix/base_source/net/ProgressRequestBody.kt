/*
 * Wraps a file as an OkHttp RequestBody that streams it in reads of at most 1024 bytes and reports
 * the running byte count to a callback after each read.
 */
package com.rensarix.base_source.net

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.source
import java.io.File

 object ProgressRequestBody {
    /**
     * 可监听进展的上传
     */
    fun createBody(
        mediaType: MediaType?,
        file:File, callback: (completed:Long,last:Boolean)->Unit) :RequestBody{
        return object:RequestBody(){
            override fun contentLength():Long{
                return file.length()
            }

            override fun contentType():MediaType? {
                return mediaType
            }

            override fun writeTo(sink:BufferedSink) {
                file.source().use {source->
                    var total = 0L
                    var read :Long
                    val buffer = Buffer()
                    var last = false
                    // Each pass calls the callback, and the end-of-file pass reports last=true
                    // with the total unchanged. With full reads, a 2500-byte file reports 1024,
                    // 2048 and 2500, then 2500 again with last set. Each new writeTo call starts
                    // counting from zero.
                    while(!last){
                        read = source.read(buffer,1024)
                        last = read == -1L
                        if(!last){
                            sink.write(buffer,read)
                            total += read
                        }
                        callback.invoke(total,last)
                    }
                }
            }
        }
    }
}
