/*
 * Declares a hook that takes a chain and a response and may return a pm0. The companion's shared
 * instance always returns null. When the companion is first initialized, begun calls an0() and
 * then holds true.
 */
package unnamed

interface ResponseInterceptor {
    fun intercept(chain: tm0?, response: rm0): pm0?

    companion object {
        val instance: ResponseInterceptor = createInstance()

        val begun: Boolean = checkBegin()

        private fun createInstance(): ResponseInterceptor {
            return NoOpInterceptor()
        }

        private fun checkBegin(): Boolean {
            an0()
            return true
        }

        // Never produces a follow-up request
        class NoOpInterceptor : ResponseInterceptor {
            override fun intercept(chain: tm0?, response: rm0): pm0? {
                return null
            }
        }
    }
}
