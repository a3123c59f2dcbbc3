/*
 * Opens MainActivity under Robolectric as a freshly registered user, against the local server that
 * StandIn starts. Checks the fingerprint prompt with the lock setting on, the new-version offer
 * and its forced form, the rating request on the thirtieth launch, and the share menu item. The
 * version the server reports comes from standin system properties, which tests set and reset
 * clears. Opened keeps track of every opened activity so that all of them are closed after each
 * test.
 */
package com.rensarix.starter

import android.app.Dialog
import android.app.DownloadManager
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.view.View
import android.widget.TextView
import cn.sharesdk.framework.Platform
import com.rensarix.base_source.kv.SettingConfig
import com.rensarix.starter.ui.home.Opened
import com.rensarix.starter.ui.setting.Screens
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowFingerprintManager

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private var userId = 0

    @Before
    fun start() {
        StandIn.start()
        // Every test logs in as a new account, so SettingConfig, which is keyed by this id, starts
        // without values left by earlier tests.
        userId = StandIn.login(RuntimeEnvironment.getApplication()).id
    }

    private val screens = Opened()

    @After
    fun reset() {
        screens.closeAll()
        System.clearProperty("standin.version")
        System.clearProperty("standin.minVersion")
        System.clearProperty("standin.versionUrl")
    }

    private fun open(): MainActivity = screens.open(MainActivity::class.java)

    /** The dialog shown with this view in it, once the main looper has run the queued answers. */
    private fun dialogWith(id: Int): Dialog? {
        // Forty rounds of idling, each with a short sleep, let answers posted from the app's IO
        // thread reach the main looper before dialogs are looked up.
        repeat(40) { StandIn.idle() }
        return ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }
    }

    @Test
    fun lockOnAsksForTheFingerprintOnOpen() {
        val fingerprints = Shadow.extract<ShadowFingerprintManager>(
            RuntimeEnvironment.getApplication().getSystemService(FingerprintManager::class.java))
        fingerprints.setIsHardwareDetected(true)
        fingerprints.setDefaultFingerprints(1)
        open()
        // authenticationSucceeds throws when no scan was requested, which shows that opening with
        // the lock off did not prompt.
        assertTrue(runCatching { fingerprints.authenticationSucceeds() }.isFailure) // lock off: no scan asked

        SettingConfig(userId).isLock = true
        open()
        fingerprints.authenticationSucceeds()
    }

    @Test
    fun newerVersionIsOfferedOnceInFifteenDaysAndAHigherMinimumForcesIt() {
        // Compared part by part, 10 is greater than 8. Compared as text, 1.10.0 would sort before
        // 1.8.0.
        System.setProperty("standin.version", "1.10.0") // 1.10.0 > 1.8.0: compared part by part
        val activity = open()
        val offer = dialogWith(R.id.danger_message)!!
        assertEquals("发现新版本 1.10.0", offer.findViewById<TextView>(R.id.danger_message).text.toString())
        assertEquals(View.VISIBLE, offer.findViewById<View>(R.id.cancel).visibility)
        offer.findViewById<View>(R.id.ok).performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.rensarix.starter", store.dataString)

        ShadowDialog.reset()
        open()
        // The first offer recorded when it was shown, so another open within 15 days shows
        // nothing.
        assertNull(dialogWith(R.id.danger_message)) // shown at most once in 15 days

        System.setProperty("standin.version", "1.8.0")
        ShadowDialog.reset()
        open()
        assertNull(dialogWith(R.id.danger_message)) // the same version

        System.setProperty("standin.version", "2.1.0")
        System.setProperty("standin.minVersion", "2.0.0")
        System.setProperty("standin.versionUrl", StandIn.server.baseUrl() + "book-2.1.0.apk")
        // Records 2.1.0 as offered just now. The dialog is still expected, because a minimum above
        // the installed version forces it.
        MMKV.defaultMMKV().encode("LastVersionAlertDate210", System.currentTimeMillis())
        ShadowDialog.reset()
        val updating = open()
        val forced = dialogWith(R.id.danger_message)!!
        assertEquals(View.GONE, forced.findViewById<View>(R.id.cancel).visibility)
        // The forced form has no cancel button and cannot be cancelled.
        assertFalse(shadowOf(forced).isCancelable)

        // no app store on the device: the new version is downloaded from the site
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        // Because checkActivities(true) is on and nothing handles the store intent, the app falls
        // back to downloading versionUrl. The alert text and the single download request show
        // this.
        forced.findViewById<View>(R.id.ok).performClick()
        assertEquals("找不到应用商店,正在从官网下载", Screens.alert(updating))
        val downloads = Shadow.extract<ShadowDownloadManager>(RuntimeEnvironment.getApplication().getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
    }

    @Test
    fun aNewerVersionWithFewerPartsIsOffered() {
        // 1.9 against 1.8.0: a missing third part does not stop it counting as newer.
        System.setProperty("standin.version", "1.9")
        open()
        assertEquals("发现新版本 1.9", dialogWith(R.id.danger_message)!!.findViewById<TextView>(R.id.danger_message).text.toString())
    }

    @Test
    fun thirtiethLaunchAsksForARatingThatOnlyTheStoreButtonCloses() {
        // Starting from 29, this open raises the count to 30 without asking. The next open shows
        // the rating dialog and raises the count to 31.
        MMKV.defaultMMKV().encode("Book_LaunchTimes", 29)
        open()
        assertNull(dialogWith(R.id.appstore_message_ok))
        assertEquals(30, MMKV.defaultMMKV().decodeInt("Book_LaunchTimes", 0))

        val activity = open()
        val rating = dialogWith(R.id.appstore_message_ok)!!
        assertFalse(shadowOf(rating).isCancelable)
        rating.findViewById<View>(R.id.appstore_message_ok).performClick()
        assertEquals("market://details?id=com.rensarix.starter", shadowOf(activity).nextStartedActivity.dataString)
        assertEquals(31, MMKV.defaultMMKV().decodeInt("Book_LaunchTimes", 0))
    }

    @Test
    fun shareSendsTheAppPageToWechat() {
        val activity = open()
        val before = Platform.shares.size
        activity.findViewById<View>(R.id.menu_bank_share).performClick()
        // Platform.shares records every share, and the tap must add exactly one.
        val share = Platform.shares.drop(before).single()
        assertEquals("今日记账--简洁实用的记账App,快来试试吧", share.title)
        assertEquals(Platform.SHARE_WEBPAGE, share.shareType)
        assertEquals("https://www.bookkeeping.example/", share.url)
    }
}
