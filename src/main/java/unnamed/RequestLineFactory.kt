/*
 * Builds the HTTP/1.1 request line: the method, a space, a target and the protocol. Plain-HTTP
 * requests through an HTTP proxy get the full URL as target; every other case gets only the path
 * with its query.
 */
package unnamed

import unnamed.HttpUrl
import unnamed.Request
import java.net.Proxy

object RequestLineFactory {
    /**
     * @return 构建请求行
     */
    fun buildRequestLine(request: Request, proxyType: Proxy.Type): String {
        return buildString {
            append(request.method)
            append(' ')
            if (shouldUseAbsoluteForm(request, proxyType)) {
                append(request.url)
            } else {
                append(buildRequestTarget(request.url))
            }
            append(" HTTP/1.1")
        }
    }

    /**
     * @return 在非 Https 请求且使用 HTTP 代理的情况下，使用绝对地址形式的请求行
     */
    fun shouldUseAbsoluteForm(request: Request, proxyType: Proxy.Type): Boolean {
        // HTTPS through a proxy, and any direct or SOCKS connection, fall back to the path form.
        return !request.isHttps && proxyType === Proxy.Type.HTTP
    }

    /**
     * @return 构建绝对路径形式 URI
     */
    fun buildRequestTarget(url: HttpUrl): String {
        // ?id=1&name=1
        val path = url.encodedPath
        var query: String? = url.encodedQuery
        // The "?" is added only when the URL has a query, so a URL without one gives just the
        // path.
        return if (query != null) {
            "$path?$query"
        } else {
            path
        }
    }
}
