/*
 * Checks that process start reads the backend address from the app.baseUrl property, derives the
 * book URL from it and opens the key-value store.
 */
package com.rensarix.starter

import com.rensarix.base_source.kv.KV
import com.rensarix.base_source.net.Environment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ApplicationImplTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun pointAtThisMachine() {
            // This is set before any test runs, because the application reads the property when
            // Robolectric creates it for a test.
            System.setProperty("app.baseUrl", "http://127.0.0.1:8123/")
        }

        @AfterClass
        @JvmStatic
        fun forget() {
            System.clearProperty("app.baseUrl")
            Environment.baseURL = ""
        }
    }

    @Test
    fun processStartTakesTheBackendFromAppBaseUrlAndOpensTheStore() {
        assertTrue(RuntimeEnvironment.getApplication() is ApplicationImpl)
        assertEquals("http://127.0.0.1:8123/", Environment.baseURL)
        assertEquals("http://127.0.0.1:8123/book", Environment.URL)
        assertTrue(KV.isKVInit)
    }
}
