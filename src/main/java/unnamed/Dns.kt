package unnamed

import java.net.InetAddress
import java.net.UnknownHostException

internal fun interface Dns {

    /** Returns the IP addresses of `hostname`. */
    fun lookup(hostname: String): List<InetAddress>

    companion object {
        /** A DNS that uses [InetAddress.getAllByName] to ask the underlying operating system to lookup
         * the IP addresses. */
        val instance: Dns = SystemDns()
    }
}

private class SystemDns : Dns {
    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        try {
            // 此处逻辑：如果拿不到，就抛异常……
            return InetAddress.getAllByName(hostname).toList()
        } catch (e: NullPointerException) {
            val unknownHostException = UnknownHostException("Broken system behaviour for dns lookup of $hostname")
            unknownHostException.initCause(e)
            throw unknownHostException
        }
    }
}
