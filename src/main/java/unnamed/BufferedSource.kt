/*
 * Declares a buffered reader contract that is also a Source and a ReadableByteChannel, with
 * methods for fixed-size reads, lines, strings, skipping, peeking, option selection and draining
 * into a Sink. It also exposes its Buffer through both buffer() and getBuffer().
 */
package unnamed

import okio.Buffer
import unnamed.ByteString
import unnamed.Options
import okio.Sink
import unnamed.Source
import java.io.EOFException
import java.io.InputStream
import java.nio.channels.ReadableByteChannel
import java.nio.charset.Charset

interface BufferedSource : Source, ReadableByteChannel {
    fun buffer(): Buffer

    fun exhausted(): Boolean

    @Throws(EOFException::class)
    fun require(byteCount: Long)

    /**
     * Unlike require, this reports the outcome as a Boolean instead of declaring an exception.
     */
    fun request(byteCount: Long): Boolean

    fun readByte(): Byte

    fun readShort(): Short

    fun readInt(): Int

    fun readByteString(byteCount: Long): ByteString

    fun readByteArray(byteCount: Long): ByteArray

    fun skip(byteCount: Long)

    @Throws(EOFException::class)
    fun readUtf8(byteCount: Long): String

    fun readString(charset: Charset): String

    @Throws(EOFException::class)
    fun readUtf8Line(): String?

    fun peek(): BufferedSource

    fun bytesAvailable(): Long

    fun readAll(sink: Sink): Long

    fun inputStream(): InputStream

    fun select(options: Options): Int

    fun getBuffer(): Buffer
}
