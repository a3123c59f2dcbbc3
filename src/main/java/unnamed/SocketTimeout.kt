/*
 * Ties an AsyncTimeout to a socket. When the timeout fires, the socket is closed so that blocked
 * reads and writes on it stop, and the timeout is reported as a SocketTimeoutException carrying
 * any cause.
 */
package unnamed

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level
import java.util.logging.Logger

internal class SocketTimeout(private val socket: Socket) : AsyncTimeout() {
    private val logger = Logger.getLogger("okio.Okio") // Share a logger with Okio.

    override fun newTimeoutException(cause: IOException?): IOException {
        val ioe = SocketTimeoutException("timeout")
        if (cause != null) {
            ioe.initCause(cause)
        }
        return ioe
    }

    override fun timedOut() {
        try {
            socket.close()
        } catch (e: Exception) {
            logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e)
        } catch (e: AssertionError) {
            // Only an AssertionError for which isAndroidGetsocknameError is true is logged and
            // swallowed. Any other is rethrown.
            if (!e.isAndroidGetsocknameError) throw e
            logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e)
        }
    }
}
