/*
 * Android TLS and platform hooks for API 29 and up, obtained through buildIfSupported. Each
 * instance builds its socket adapter list once. configureTls and getSelectedProtocol both hand the
 * socket to the first adapter that matches it. Cleartext checks go to the system network security
 * policy, and certificate cleaning prefers the factory's cleaner.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Build
import android.security.NetworkSecurityPolicy
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager

class AndroidPlatform : Platform2() {
    /**
     * Order matters, because lookups take the first matching adapter: standard, then Conscrypt,
     * then the Play provider, then optional. Null builders are dropped, and so are adapters
     * reporting unsupported.
     */
    private val socketAdapters: List<SocketAdapter> = listOfNotNull(
        StandardSocketAdapter.buildIfSupported(),
        ConscryptSocketAdapter.buildIfSupported(),
        PlayProviderSocketAdapter("com.google.android.gms.org.conscrypt"),
        OptionalSocketAdapter.buildIfSupported()
    )
        .filter(SocketAdapter::isSupported)

    override fun configureTls(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        // No TLS extensions if the socket class is custom.
        socketAdapters.firstOrNull { it.matchesSocket(sslSocket) }
            ?.configureTls(sslSocket, hostname, protocols)
    }

    /**
     * Returns null when no adapter matches the socket.
     */
    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return socketAdapters.firstOrNull { it.matchesSocket(sslSocket) }
            ?.getSelectedProtocol(sslSocket)
    }

    /**
     * The lint suppression relies on instances coming from buildIfSupported, which requires SDK
     * 29.
     */
    @SuppressLint("NewApi")
    override fun isCleartextTrafficPermitted2(hostname: String): Boolean {
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)
    }

    override fun log(message: String, level: Int, t: Throwable?) {
        logChunked(level, message, t)
    }

    /**
     * Falls back to the superclass cleaner when the factory returns null.
     */
    override fun buildCertificateChainCleaner(trustManager: X509TrustManager): CertificateChainCleaner {
        return CertificateChainCleanerFactory.get(trustManager) ?:
            super.buildCertificateChainCleaner(trustManager)
    }

    companion object {
        val isSupported: Boolean = PlatformSupport.instance.isAvailable && Build.VERSION.SDK_INT >= 29

        fun buildIfSupported(): Platform2? {
            return if (isSupported) AndroidPlatform() else null
        }
    }
}
