/*
 * Robolectric tests of the record editor, NoteActivity, and of the monthly-bill screen it opens,
 * AutomaticActivity. setUp logs a user in through StandIn, and each test seeds accounts, tags or
 * members through the Depository. A test opens the editor either directly or from MainActivity's
 * button, then drives it the way a user would: taps found by visible text, calculator keys, wheel
 * turns, permission dialogs and forwarded activity results. Outcomes are read back through
 * loadRecords, queryCategory and queryAutomatics. Every screen is registered in screens so that
 * tearDown destroys it.
 */
package com.rensarix.starter.ui.note

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.model.LatLng
import com.contrarywind.view.WheelView
import com.rensarix.base_source.db.beans.CategoryEntity
import com.rensarix.base_source.db.beans.MemberEntity
import com.rensarix.base_source.db.beans.SecondaryTagEntity
import com.rensarix.base_source.net.request.RequestCategoryInsert
import com.rensarix.base_source.net.request.RequestRecords
import com.rensarix.base_source.net.response.entity.ResponseRecords
import com.rensarix.base_source.structs.Depository
import com.rensarix.starter.MainActivity
import com.rensarix.starter.R
import com.rensarix.starter.StandIn
import com.rensarix.starter.StandIn.payload
import com.rensarix.starter.ui.detail.DetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL
import java.time.Duration
import java.util.Calendar
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class NoteActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the instance is looked up on each access.
     */
    private val depository get() = Depository.instance(app)

    private val screens = ArrayList<ActivityController<out Activity>>()

    /**
     * setup() brings the screen to resumed. Registering the controller first lets tearDown destroy
     * the screen even if a later step fails.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).also { screens.add(it) }.setup().get()

    /** The app's data are shared by the tests of the JVM: no screen of a test outlives it. */
    @After
    fun tearDown() = screens.forEach { it.pause().stop().destroy() }

    @Before
    fun setUp() {
        StandIn.start()
        // The user is kept so account() can tell this test's accounts from those left by an
        // earlier login.
        user = StandIn.login(app)
    }

    private lateinit var user: com.rensarix.base_source.db.beans.UserEntity

    /**
     * The insert must return code 0. The account is then taken from the live category list, not
     * from the insert's reply.
     */
    private fun account(name: String, amount: String): CategoryEntity {
        check(StandIn.await(depository.insertCategory(RequestCategoryInsert(name, amount, "￥", 1))).code == 0)
        // the accounts of this test's user (the app's list may still hold an earlier user's a moment)
        StandIn.until { depository.liveDataCategories.value?.any { it.name == name && it.userID == user.id } == true }
        return depository.liveDataCategories.value!!.first { it.name == name && it.userID == user.id }
    }

    /**
     * The server's figure comes back formatted differently from the live list. For 100 less 25,
     * the server gives "75.00" while liveDataCategories gives "75".
     */
    private fun serverBalance(account: CategoryEntity) =
        StandIn.await(depository.queryCategory()).payload()!!.first { it.id == account.id }.amount

    /** The editor as MainActivity's middle button opens it. */
    private fun open(): NoteActivity {
        val note = start(NoteActivity::class.java, Intent(app, NoteActivity::class.java))
        // 餐饮 showing means the tag list has loaded, so taps on tags can find their views.
        StandIn.until { find(note.window.decorView, "餐饮") != null }
        return note
    }

    /**
     * Set only by openFromHome, which backHome needs to have run first.
     */
    private lateinit var home: ActivityController<out Activity>

    /** The editor as the app opens it: MainActivity's middle bottom button (记一笔). */
    private fun openFromHome(): NoteActivity {
        val main = start(MainActivity::class.java, Intent(app, MainActivity::class.java))
        home = screens.last()
        main.findViewById<View>(R.id.navigationItem2).performClick()
        val opened = shadowOf(main).nextStartedActivity
        // Home is paused and stopped, as it would be behind the editor it started.
        home.pause().stop()
        assertEquals(Intent(app, NoteActivity::class.java).component, opened.component)
        return start(NoteActivity::class.java, opened).also { note ->
            StandIn.until { find(note.window.decorView, "餐饮") != null }
        }
    }

    /** Back on the home screen once the editor has closed. */
    private fun backHome(note: NoteActivity): MainActivity {
        StandIn.until { note.isFinishing }
        // Home returns to the foreground only after the editor finishes, which is the order a real
        // back navigation follows.
        home.restart().start().resume()
        StandIn.idle()
        return home.get() as MainActivity
    }

    private fun find(view: View, text: String): View? = when {
        // EditTexts are skipped so typed text never matches a label. The search is depth-first in
        // child order and returns the first shown view whose text equals the target exactly, or
        // null.
        view is TextView && view !is EditText && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun Activity.tap(text: String, root: View = window.decorView) {
        // Labels are often plain TextViews inside a clickable row, so the walk climbs to the
        // nearest ancestor that has a click listener.
        var view: View = find(root, text) ?: throw AssertionError("no $text on the screen")
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        // a tab tells its listener when its indicator has moved
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /**
     * Each character is tapped as a key label within the calculator only. "C2000×1000" taps C, 2,
     * 0, 0, 0, ×, 1, 0, 0 and 0.
     */
    private fun NoteActivity.type(keys: String) = keys.forEach { tap(it.toString(), findViewById(R.id.calculator)) }

    private fun NoteActivity.save() {
        findViewById<View>(R.id.note_tool_btn).performClick()
        StandIn.idle()
    }

    /** The message of the latest slide-in alert. */
    private fun Activity.alert(): String = StandIn.alert(this)!!

    private fun records(): List<ResponseRecords> =
        StandIn.await(depository.loadRecords(RequestRecords(20, 0, 0))).payload()!!

    private fun saved(note: NoteActivity): ResponseRecords {
        // The editor finishing signals that the save has gone through, so the newest record is the
        // one just saved.
        StandIn.until { note.isFinishing }
        return records().first()
    }

    /** Turns a wheel down to the row as a user does, a row a D-pad press on the picker. */
    private fun WheelView.turnTo(row: Int) {
        // One key press per row below the current one, each followed by 20 steps of 50 ms, about 1
        // s, with computeScroll advancing the wheel's scroller. turnTo(1) from row 0 is one press.
        // A row at or above the current one sends no press, and then the assertion decides.
        repeat(row - value) {
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
            repeat(20) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                computeScroll()
            }
        }
        assertEquals(row, value)
    }

    @Test
    fun addsAnExpenseAndTheHomeListAndTheAccountBalanceFollow() {
        // The expense of 25 on 100 should leave 75. The home list shows it as "￥-25.00" with the
        // label "现金 餐饮".
        val cash = account("现金", "100")
        val note = openFromHome()
        note.type("25")
        note.tap("现金")
        note.tap("餐饮")
        note.save()

        val main = backHome(note)
        StandIn.until { find(main.window.decorView, "￥-25.00") != null }
        assertNotNull(find(main.window.decorView, "现金 餐饮"))
        val record = records().first()
        assertEquals("25.00", record.amount)
        assertEquals(cash.id, record.categoryID)
        assertEquals(listOf("餐饮"), record.tags.map { it.name })
        assertEquals("75", depository.liveDataCategories.value!!.first { it.id == cash.id }.amount)
        assertEquals("75.00", serverBalance(cash))
    }

    @Test
    fun addsAnIncome() {
        val cash = account("现金", "100")
        val note = open()
        // 收入 switches the editor to income, so 30 on 100 gives 130.
        note.tap("收入")
        note.type("30")
        note.tap("现金")
        note.tap("工资")
        note.save()

        val record = saved(note)
        assertTrue(record.isIncoming)
        assertEquals(listOf("工资"), record.tags.map { it.name })
        assertEquals("130", depository.liveDataCategories.value!!.first { it.id == cash.id }.amount)
        assertEquals("130.00", serverBalance(cash))
    }

    @Test
    fun transfersBetweenTwoAccountsButNotToTheSameOne() {
        val cash = account("现金", "100")
        val card = account("银行卡", "500")
        val note = open()
        note.tap("转账")
        note.type("40")
        note.save()
        // Both wheels start on the same account, so the first save is refused with the
        // TransferEqual alert.
        assertEquals(app.getString(R.string.Note_TransferEqual), note.alert())

        // Row 1 of the right wheel is 银行卡. The transfer of 40 leaves 60 on 现金 and 540 on 银行卡.
        note.findViewById<WheelView>(R.id.wheelView_right).turnTo(1)
        note.save()
        val record = saved(note)
        assertTrue(record.isTransfer)
        assertEquals(cash.id, record.categoryID)
        assertEquals(card.id, record.toCategoryID)
        assertEquals("60.00", serverBalance(cash))
        assertEquals("540.00", serverBalance(card))
    }

    /** The editor with 12 typed and the tag picked, then a new secondary tag of it. */
    private fun pickSecondaryTag(tagName: String, secondary: String): NoteActivity {
        // The secondary tag is inserted under the named tag's id. The wait on queryLocalSecTags
        // holds off the taps until it is stored locally. The secondary tag then appears in
        // note_tag_view once its parent tag is tapped.
        val tag = StandIn.await(depository.loadAllTags()).payload()!!.first { it.name == tagName }
        check(StandIn.await(depository.insertSecTag(SecondaryTagEntity(0, secondary, tag.id, 0, "", ""))).code == 0)
        val note = open()
        StandIn.until { StandIn.await(depository.queryLocalSecTags(tag.id)).isNotEmpty() }
        note.type("12")
        note.tap(tagName)
        StandIn.until { find(note.findViewById(R.id.note_tag_view), secondary) != null }
        note.tap(secondary)
        return note
    }

    @Test
    fun picksASecondaryTag() {
        val note = pickSecondaryTag("餐饮", "午餐")
        note.save()

        assertEquals(listOf("午餐"), saved(note).secondaryTags!!.map { it.name })
    }

    @Test
    fun aSecondaryTagOfAnotherTagIsNotSaved() {
        // Tapping 餐饮 after 地铁 of 交通 must drop the secondary tag: only 餐饮 is saved.
        val note = pickSecondaryTag("交通", "地铁")
        note.tap("餐饮")
        note.save()

        val record = saved(note)
        assertEquals(listOf("餐饮"), record.tags.map { it.name })
        assertTrue(record.secondaryTags.isNullOrEmpty())
    }

    @Test
    fun assignsFamilyMembers() {
        check(StandIn.await(depository.insertMember(MemberEntity(0, "小明", 0, ""))).code == 0)
        check(StandIn.await(depository.insertMember(MemberEntity(0, "小红", 0, ""))).code == 0)
        val note = open()
        // The member button becomes visible only once the members have loaded.
        StandIn.until { note.findViewById<View>(R.id.member_button).visibility == View.VISIBLE }
        note.findViewById<View>(R.id.member_button).performClick()
        StandIn.idle()
        // The tap is scoped to member_list so that only a row in the list matches.
        note.tap("小红", note.findViewById(R.id.member_list))
        note.type("12")
        note.tap("餐饮")
        note.save()

        assertEquals(listOf("小红"), saved(note).members!!.map { it.name })
    }

    @Test
    fun addsADescription() {
        val note = open()
        // 备注 switches the input to the description field. tag_text turns visible once text is set,
        // and 金额 switches back to the calculator.
        note.tap("备注")
        note.findViewById<TextView>(R.id.input_text).text = "和同事午饭"
        assertEquals(View.VISIBLE, note.findViewById<View>(R.id.tag_text).visibility)
        note.tap("金额")
        note.type("12")
        note.tap("餐饮")
        note.save()

        assertEquals("和同事午饭", saved(note).description)
    }

    @Test
    fun setsTheRecordDateFromTheCalendar() {
        val note = open()
        note.tap("日期")
        // The tap is scoped to calender_days, so "1" is the first day of the shown month and not
        // the calculator key.
        note.tap("1", note.findViewById(R.id.calender_days))
        note.tap("金额")
        note.type("12")
        note.tap("餐饮")
        note.save()

        // The saved date is in seconds. Year and month must be today's and the day 1.
        val date = Calendar.getInstance().apply { timeInMillis = saved(note).date * 1000 }
        val today = Calendar.getInstance()
        assertEquals(listOf(today[Calendar.YEAR], today[Calendar.MONTH], 1),
            listOf(date[Calendar.YEAR], date[Calendar.MONTH], date[Calendar.DAY_OF_MONTH]))
    }

    /** Answers the editor's permission explanation with 权限申请, and the system's request with allow. */
    private fun NoteActivity.allow() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The positive button of the editor's own explanation dialog triggers the system request.
        // The shadow app grants what was asked, and the grant result is delivered by hand, as the
        // system would deliver it.
        StandIn.idle()
        val request = shadowOf(this).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        StandIn.idle()
    }

    /** A picture file as the camera or the gallery holds it. */
    private fun picture(file: File): File {
        // A 40 by 30 PNG. Parent folders are created first so that the write succeeds.
        file.parentFile!!.mkdirs()
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** The device's gallery: a picture saved through the media store, as a camera app saves one. */
    private fun galleryHolds() {
        // The media store picks the file path. It is read back from the DATA column and the
        // picture is written there, so the gallery sees a real image.
        val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_1.png")
            put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        })!!
        picture(File(app.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)!!
            .use { it.moveToFirst(); it.getString(0) }))
    }

    private fun NoteActivity.galleryTiles(): RecyclerView {
        // The grid is measured and laid out at 400 by 400 so that its tiles exist as children for
        // getChildAt.
        StandIn.until { findViewById<ViewPager>(R.id.gallery_pager).childCount > 0 }
        return (findViewById<ViewPager>(R.id.gallery_pager).getChildAt(0) as RecyclerView).also {
            it.measure(0, 0); it.layout(0, 0, 400, 400)
        }
    }

    private fun uploaded(record: ResponseRecords): ByteArray = URL(record.imageURL).readBytes()

    @Test
    fun attachesAPhotoFromTheGalleryThatTheDetailShows() {
        val note = openFromHome()
        galleryHolds()
        note.tap("照片")
        note.allow()
        // Tile 1 is the gallery picture; the camera test uses tile 0. tag_camera turning visible
        // marks the attachment.
        note.galleryTiles().getChildAt(1).performClick()
        assertEquals(View.VISIBLE, note.findViewById<View>(R.id.tag_camera).visibility)
        note.tap("金额")
        note.type("12")
        note.tap("餐饮")
        note.save()

        val main = backHome(note)
        StandIn.until { find(main.window.decorView, "￥-12.00") != null }
        main.tap("￥-12.00")
        // The detail screen is started for a result with the intent home sent. The test then waits
        // for the uploaded image to be drawn and checks that the stored bytes decode as a bitmap.
        val detail = start(DetailActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent)
        val image = detail.findViewById<ImageView>(R.id.detail_image)
        StandIn.until { image.drawable is BitmapDrawable }
        val picture = uploaded(records().first())
        assertNotNull(BitmapFactory.decodeByteArray(picture, 0, picture.size))
    }

    @Test
    fun attachesAPhotoFromTheCamera() {
        File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs()
        // Registering a handler for ACTION_IMAGE_CAPTURE lets the camera intent resolve; the DCIM
        // folder is created beforehand.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera.app"; name = "Camera" } })
        val note = open()
        galleryHolds()
        note.tap("照片")
        note.allow()
        note.galleryTiles().getChildAt(0).performClick()
        note.allow()
        val shot = shadowOf(note).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.action)
        // The photo is written where the editor's helper expects it before RESULT_OK is delivered,
        // as a camera app would do.
        picture(File(note.cameraHelper!!.photoPath!!))
        shadowOf(note).receiveResult(shot.intent, Activity.RESULT_OK, null)
        assertEquals(View.VISIBLE, note.findViewById<View>(R.id.tag_camera).visibility)
        note.tap("金额")
        note.type("12")
        note.tap("餐饮")
        note.save()

        val picture = uploaded(saved(note))
        assertNotNull(BitmapFactory.decodeByteArray(picture, 0, picture.size))
        assertEquals(0, File(note.externalCacheDir, "upload").list()?.size ?: 0) // the compressed copy is gone once sent
    }

    @Test
    fun attachesAPlaceFromTheMap() {
        // The property is set for the whole JVM, so the finally block clears it for the tests that
        // follow.
        System.setProperty("standin.location", "31.2304,121.4737,上海市黄浦区人民广场,上海市")
        try {
            val note = open()
            note.tap("位置")
            note.allow()
            StandIn.until { note.findViewById<TextView>(R.id.map_location_text).text.startsWith("上海市黄浦区人民广场") }
            // The place name comes from the first fix, while latitude and longitude come from the
            // map click at 31.25, 121.5.
            note.findViewById<MapView>(R.id.map).map.clickMap(LatLng(31.25, 121.5))
            StandIn.idle()
            assertEquals(View.VISIBLE, note.findViewById<View>(R.id.tag_map).visibility)
            note.tap("金额")
            note.type("12")
            note.tap("餐饮")
            note.save()

            val place = saved(note).location!!
            assertEquals(listOf("上海市黄浦区人民广场", "31.25", "121.5"), listOf(place.name, place.latitude, place.longitude))
        } finally {
            System.clearProperty("standin.location")
        }
    }

    @Test
    fun turnsTheDraftIntoAMonthlyBill() {
        val cash = account("现金", "100")
        val note = open()
        note.type("88")
        note.tap("现金")
        note.tap("通讯")
        // With an amount, account and tag set, radio_robot opens AutomaticActivity for a result
        // instead of saving a record.
        note.findViewById<View>(R.id.radio_robot).performClick()
        val started = shadowOf(note).nextStartedActivityForResult
        val automatic = start(AutomaticActivity::class.java, started.intent)
        automatic.findViewById<TextView>(R.id.automatic_name).text = "话费"
        automatic.findViewById<View>(R.id.automatic_time).performClick()
        // Confirming each picker with its defaults gives the frequency "每月1号".
        automatic.tap("确定", ShadowDialog.getLatestDialog().window!!.decorView)
        automatic.findViewById<View>(R.id.automatic_frequency).performClick()
        automatic.tap("确定", ShadowDialog.getLatestDialog().window!!.decorView)
        assertEquals("每月1号", automatic.findViewById<TextView>(R.id.automatic_frequency).text.toString())
        automatic.findViewById<View>(R.id.automatic_save).performClick()
        StandIn.until { automatic.isFinishing }
        // AutomaticActivity's result code and intent are handed to the editor as the system would,
        // which then shows the recurring_saved alert.
        shadowOf(note).receiveResult(started.intent, shadowOf(automatic).resultCode, shadowOf(automatic).resultIntent)
        assertEquals(app.getString(R.string.note_recurring_saved), note.alert())

        val bill = StandIn.await(depository.queryAutomatics()).payload()!!.single()
        // A single bill holds the name, the amount "88", the account, 3 and 1 for timeOption and
        // day, and the 通讯 tag.
        assertEquals(listOf("话费", "88", cash.id, 3, 1), listOf(bill.name, bill.amount, bill.categoryID, bill.timeOption, bill.day))
        assertEquals(listOf("通讯"), bill.tags!!.map { it.name })
    }

    @Test
    fun theEditorsChecksStopASaveWithTheirAlerts() {
        account("现金", "100")
        val note = open()
        fun saveGives(alert: Int) {
            note.save()
            assertEquals(app.getString(alert), note.alert())
        }
        // The checks run in this order: account, tag, amount, division by zero, negative result
        // and too large a result. Each one stops the save with its alert until it is met.
        saveGives(R.string.Note_CategoryNone)
        note.tap("现金")
        saveGives(R.string.Note_TagNonAlert)
        note.tap("餐饮")
        saveGives(R.string.Note_AmountNotNull)
        note.type("5÷0")
        saveGives(R.string.Note_ZeroError)
        // C clears the input, so 1-5 gives -4 and 2000×1000 gives 2000000.
        note.type("C1-5")
        saveGives(R.string.Note_NegativeError)
        note.type("C2000×1000")
        saveGives(R.string.Note_OverflowError)
        // radio_robot runs the same checks and opens no screen. Nothing is saved and the editor
        // stays open.
        note.findViewById<View>(R.id.radio_robot).performClick()
        assertEquals(app.getString(R.string.Note_OverflowError), note.alert())
        assertNull(shadowOf(note).nextStartedActivity)
        assertFalse(note.isFinishing)
        assertTrue(records().isEmpty())
    }

    @Test
    fun aMonthlyBillNeedsANameOfAtMost15CharactersATimeAndAFrequency() {
        val note = open()
        note.type("88")
        note.tap("通讯")
        note.findViewById<View>(R.id.radio_robot).performClick()
        val automatic = start(AutomaticActivity::class.java, shadowOf(note).nextStartedActivityForResult.intent)
        val name = automatic.findViewById<TextView>(R.id.automatic_name)
        fun saveGives(alert: Int) {
            automatic.findViewById<View>(R.id.automatic_save).performClick()
            assertEquals(app.getString(alert), automatic.alert())
        }
        // The order is name, name length, time, then frequency. The 16-character name fails the
        // length check and "话费" passes it.
        saveGives(R.string.input_name)
        name.text = "一二三四五六七八九十一二三四五六"
        saveGives(R.string.input_name_length)
        name.text = "话费"
        saveGives(R.string.select_time)
        automatic.findViewById<View>(R.id.automatic_time).performClick()
        automatic.tap("确定", ShadowDialog.getLatestDialog().window!!.decorView)
        saveGives(R.string.select_frequency)
        // After each refusal the screen stays open and no bill is stored.
        assertFalse(automatic.isFinishing)
        assertTrue(StandIn.await(depository.queryAutomatics()).payload()!!.isEmpty())
    }
}
