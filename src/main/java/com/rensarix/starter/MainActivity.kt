/*
 * The app's home screen, built as one activity. It shows a tab pager of spending categories, a
 * side drawer menu, a bottom navigation bar that switches to a chart fragment or opens the note
 * screen, and a WeChat share action. onCreate fixes the order of work: restore saved state, build
 * views and listeners, then start the category query, version check, fingerprint lock check and
 * launch counting. The chart fragment and the bottom-bar index go through onSaveInstanceState and
 * restoreState under matching bundle keys. The update prompt keys its last-shown time in MMKV by
 * version, so a non-forced update is offered again only after 15 days.
 */
package com.rensarix.starter

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.wechat.friends.Wechat
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.rensarix.base_source.db.beans.CategoryEntity
import com.rensarix.base_source.kv.KV
import com.rensarix.base_source.kv.SettingConfig
import com.rensarix.base_source.net.response.entity.ResponseVersion
import com.rensarix.starter.ui.UserCenterActivity
import com.rensarix.starter.ui.authority.LoginPhoneActivity
import com.rensarix.starter.ui.charts.ChartFragment
import com.rensarix.starter.ui.note.NoteActivity
import com.rensarix.starter.ui.search.SearchActivity
import com.rensarix.starter.ui.setting.SettingActivity
import com.rensarix.starter.widgets.views.TabViewPager
import com.rensarix.starter.widgets.views.swipenavigation.BottomNavigation
import com.tencent.mmkv.MMKV
import unnamed.ApkDownloader
import unnamed.AppStore as AppStoreLauncher
import unnamed.CategoryTabAdapter
import unnamed.CategoryViewModel
import unnamed.DangerDialog
import unnamed.DefaultDownloadListener
import unnamed.FingerprintManager
import unnamed.LaunchCounter
import unnamed.LogUtil
import androidx.lifecycle.Observer
import unnamed.RecordViewModel2
import unnamed.ResultViewModel
import unnamed.StatusLevel
import unnamed.UserViewModel
import unnamed.VersionViewModel
import androidx.lifecycle.ViewModelProvider
import unnamed.bindDangerClick
import java.util.Calendar
import java.util.Date
import java.util.HashMap

class MainActivity : BaseActivity(), View.OnClickListener {
    /**
     * The view models are created lazily without synchronization, so they must only be touched
     * from the main thread, which every caller here is.
     */
    private val userViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(UserViewModel::class.java) }
    private val categoryViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(CategoryViewModel::class.java) }
    private val recordViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(RecordViewModel2::class.java) }
    private val launchViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(ResultViewModel::class.java) }
    private val versionViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(VersionViewModel::class.java) }
    /**
     * This is a var so restoreState can swap in the instance the FragmentManager recreated;
     * otherwise a fresh, unattached fragment would be added a second time.
     */
    private var chartFragment = ChartFragment()
    /**
     * This is lateinit and set by initHomePager, so it must run before loadCategories delivers
     * data, or the callback throws on first access.
     */
    private lateinit var homeAdapter: CategoryTabAdapter

    //初始化沉浸式状态栏,查询按钮事件
    private fun initStatusBarAndSearch() {
        ImmersionBar.with(this).apply { fitsSystemWindows(true) }.init()
        findViewById<View>(R.id.image_search).setOnClickListener {
            startActivity(Intent(this, SearchActivity::class.java))
        }
    }

    private fun initMenu() {
        findViewById<AppCompatImageView>(R.id.image_menu).setOnClickListener(this)
        findViewById<View>(R.id.menu_bank_setting).setOnClickListener(this)
        findViewById<View>(R.id.menu_bank_share).setOnClickListener(this)
        findViewById<View>(R.id.menu_bank_user).setOnClickListener(this)
        // Logout runs only after the user confirms the dialog. The login screen is then opened and
        // this activity finished, so Back cannot return to the logged-in home.
        bindDangerClick(findViewById<AppCompatButton>(R.id.menu_swipe_logout), "提示", "是否登出？") {
            userViewModel.logout2()
            startActivity(Intent(this, LoginPhoneActivity::class.java))
            finish()
        }
    }


    private fun initHomePager() {
        homeAdapter = CategoryTabAdapter(supportFragmentManager, 1)
        // The adapter itself is the Observer, so later changes to categoryList reach it without
        // any code here.
        categoryViewModel.categoryList.observe(this, homeAdapter)
        findViewById<TabViewPager>(R.id.pager_home).adapter = homeAdapter
        findViewById<TabLayout>(R.id.home_tab_layout).setupWithViewPager(findViewById<TabViewPager>(R.id.pager_home))
        // The listener restyles the TextView children of each tab's view. On select it turns
        // fake-bold off and uses black10; on unselect it turns fake-bold on and uses black20. It
        // does not touch non-text children such as icons.
        findViewById<TabLayout>(R.id.home_tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val vg: LinearLayout = tab.view
                val tabsCount = vg.childCount
                for (j in 0 until tabsCount) {
                    val vgTab = vg.getChildAt(j)
                    if (vgTab is TextView) {
                        val tabTextview = vgTab
                        val textPaint = tabTextview.paint
                        textPaint.isFakeBoldText = false
                        tabTextview.setTextColor(resources.getColor(R.color.black10))
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val vg: LinearLayout = tab.view
                val tabsCount = vg.childCount
                for (j in 0 until tabsCount) {
                    val vgTab = vg.getChildAt(j)
                    if (vgTab is TextView) {
                        val tabTextview = vgTab
                        val paint = tabTextview.paint
                        paint.isFakeBoldText = true
                        tabTextview.setTextColor(resources.getColor(R.color.black20))
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

    }

    private fun initBottomNavigation() {
        // Bottom-bar indexes: 0 hides the chart and reveals the pager underneath, 1 launches the
        // note screen with a slide-up animation and leaves the current view as it is, and 2 shows
        // the chart.
        findViewById<BottomNavigation>(R.id.home_bottom_navigation).listener = {
            when (it) {
                0 -> supportFragmentManager.beginTransaction().hide(chartFragment).commitAllowingStateLoss()
                1 -> {
                    val intent = Intent(this, NoteActivity::class.java)
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_bottom_in, R.anim.none)
                }
                2 -> {
                    // isAdded decides between add and show. After a restore, chartFragment is
                    // already the attached instance, so only show runs.
                    if (!chartFragment.isAdded) {
                        supportFragmentManager.beginTransaction().add(R.id.frame_root, chartFragment).show(chartFragment).commitAllowingStateLoss()
                    } else {
                        supportFragmentManager.beginTransaction().show(chartFragment).commitAllowingStateLoss()
                    }
                }
            }
        }
    }

    private fun loadLaunchData() {
        launchViewModel.loadLaunchData()
    }

    private fun loadCategories() {
        // On success the first tab is always a synthetic category with id 0 and label 全部, inserted
        // ahead of the fetched list. For example, fetched [餐饮, 交通] becomes [全部, 餐饮, 交通]. A null
        // result only logs, leaving the tabs unchanged.
        categoryViewModel.queryCategories().observe(this, Observer {
            it.setSuccess { data ->
                if (data != null) {
                    data.add(0, CategoryEntity(0, "全部", "", "", 0, 0))
                    homeAdapter.updateCategories(data)
                } else {
                    LogUtil.logMessage("分类为空", StatusLevel.SUCCESS)
                }
            }
            it.setError { _ ->
                LogUtil.logMessage("请求分类失败", StatusLevel.ERROR)
            }
        })
    }

    private fun showStartupDialog() {
        LaunchCounter().countLaunch(this)
    }

    private fun checkFingerprintLock() {
        // The lock applies only when this user's SettingConfig has isLock set. If the fingerprint
        // hardware is not available, no prompt appears and the screen stays open. A failed or
        // cancelled check closes the activity, and success leaves it as is.
        userViewModel.fetchUserInfo {
            val config = SettingConfig(it.id)
            if (config.isLock) {
                FingerprintManager.getInstance(this@MainActivity).apply {
                    if (this.isAvailable()) {
                        this.authenticate(object : FingerprintManager.AuthCallback {
                            override fun onSucceeded() {

                            }

                            override fun onFailed(errCode: Int, reason: String) {
                                finish()
                            }

                            override fun onCancelled() {
                                finish()
                            }

                        })
                    }
                }
            }
        }
    }


    private fun checkVersion() {
        // Only a successful, non-null version response reaches showUpdateDialog, which decides for
        // itself whether anything is shown.
        versionViewModel.queryVersion().observe(this, Observer {
            it.setSuccess { data ->
                if (data != null) {
                    showUpdateDialog(data)
                }
            }
            it.setError { error ->
                error.msg
            }
        })

    }

    private fun restoreState(savedInstanceState: Bundle?) {
        // A null bundle means a fresh start, so nothing is restored. This runs after
        // setContentView because it looks up the bottom bar, and before initBottomNavigation
        // installs its listener.
        savedInstanceState?.let {
            val fragment: Fragment? = supportFragmentManager.getFragment(it, "BUNDLE_CHART_FRAGMENT")
            if (fragment != null && fragment is ChartFragment) {
                chartFragment = fragment
            }
            val index = savedInstanceState.getInt("BUNDLE_BOTTOM_NAVGATION_INDEX")
            // The range 0..2 matches the three cases the bottom-bar listener handles; any other
            // stored index is ignored.
            if (index <= 2 && index >= 0) {
                findViewById<BottomNavigation>(R.id.home_bottom_navigation).selectItem(index)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.image_menu -> findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(Gravity.LEFT)
            R.id.menu_bank_setting -> startActivity(Intent(this, SettingActivity::class.java))
            R.id.menu_bank_user -> startActivity(Intent(this, UserCenterActivity::class.java))
            // Shares a webpage card to WeChat friends through ShareSDK. The title and target
            // address are fixed.
            R.id.menu_bank_share -> {
                val wechat = Wechat()
                wechat.platformActionListener = object : PlatformActionListener {
                    override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {

                    }

                    override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                        throwable?.toString()
                    }

                    override fun onCancel(platform: Platform?, i: Int) {

                    }
                }
                val shareParams = Platform.ShareParams()
                shareParams.setTitle("今日记账--简洁实用的记账App,快来试试吧")
                shareParams.shareType = Platform.SHARE_WEBPAGE
                shareParams.setUrl("https://www.bookkeeping.example/")
                wechat.share(shareParams)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        restoreState(savedInstanceState)
        initHomePager()
        initMenu()
        initStatusBarAndSearch()
        initBottomNavigation()
        loadCategories()
        checkVersion()
        checkFingerprintLock()
        loadLaunchData()
        showStartupDialog()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after the superclass has written its own state into the same bundle.
        saveState(outState)
    }

    private fun saveState(outState: Bundle) {
        // putFragment needs a fragment the manager currently holds, so a chart that was never
        // added is not saved. The bottom-bar index is always saved.
        if (chartFragment.isAdded) {
            supportFragmentManager.putFragment(outState, "BUNDLE_CHART_FRAGMENT", chartFragment)
        }
        outState.putInt("BUNDLE_BOTTOM_NAVGATION_INDEX", findViewById<BottomNavigation>(R.id.home_bottom_navigation).selectedIndex)
    }

    /**
     * A dialog appears when the installed version is below minVersion (forced) or when
     * shouldShowUpdate allows it. The current time is stored before the dialog shows, which
     * restarts the 15-day wait for this version. Any exception inside the try, such as a
     * non-numeric version part or uninitialized MMKV, ends the method without a dialog.
     */
    private fun showUpdateDialog(res: ResponseVersion) {
        val packageManager = packageManager
        val packInfo = packageManager.getPackageInfo(packageName, 0)
        try {
            val force = compareVersion(res.minVersion, packInfo.versionName) > 0
            val show = shouldShowUpdate(res, packInfo.versionName)
            if (force || show) {
                val calendar = Calendar.getInstance()
                val dt = calendar.time
                val timestamp = dt.time
                // The key drops the dots, so version 2.1.0 uses the key LastVersionAlertDate210.
                // shouldShowUpdate builds the same key to read it back.
                val ver = res.version.replace(".", "")
                val storeKey = "LastVersionAlertDate$ver"
                if (!KV.isKVInit()) {
                    throw Exception("未初始化MMKV")
                }
                MMKV.defaultMMKV().encode(storeKey, timestamp)
                DangerDialog(this).apply {
                    // A forced update hides Cancel, so the only way out of the dialog is the
                    // update action.
                    showCancel = !force
                    showMessage(res.desc) { _ ->
                        try {
                            // If opening an app store throws, the APK is instead downloaded
                            // directly from res.url, named with the remote version.
                            AppStoreLauncher().open(this@MainActivity)
                        } catch (ex: Exception) {
                            showAlert("找不到应用商店,正在从官网下载", BaseActivity.AlertStyle.INFO)
                            val downloader = ApkDownloader.getInstance(this@MainActivity)
                            downloader.setFileName("今日记账" + res.version + ".apk")
                            downloader.setListener(DefaultDownloadListener())
                            downloader.setIcon(R.mipmap.app_icon)
                            downloader.setUrl(res.url)
                            downloader.start()
                        }
                    }
                }
            }
        } catch (ignore: Exception) {
        }

    }

    /**
     * Returns true only when the installed version is older than res.version. It also needs no
     * stored alert time, or a stored time at least 15 days old. The threshold is 15*24*60*60*1000
     * = 1,296,000,000 ms, which fits in an Int.
     */
    private fun shouldShowUpdate(res: ResponseVersion, cVersion: String): Boolean {
        var result = false
        val ver = res.version.replace(".", "")
        try {
            if (compareVersion(cVersion, res.version) < 0) {
                val storeKey = "LastVersionAlertDate$ver"
                if (!KV.isKVInit()) {
                    throw Exception("未初始化MMKV")
                }
                val lastTimestamp = MMKV.defaultMMKV().decodeLong(storeKey, 0L)
                if (lastTimestamp == 0L) {
                    result = true
                } else {
                    var tempTimestamp = lastTimestamp
                    // A 13-digit value is milliseconds and is cut to seconds, then multiplied back
                    // by 1000 below. For example, 1700000000123 becomes 1700000000, then
                    // 1700000000000 ms, so sub-second digits are dropped.
                    if (lastTimestamp.toString().length == 13) tempTimestamp = tempTimestamp.div(1000)
                    val currentTimestamp = Date().time
                    result = currentTimestamp.minus(tempTimestamp * 1000) >= (15 * 24 * 60 * 60 * 1000)
                }
            }
        } catch (ignore: Exception) {

        }
        return result
    }

    /**
     * Compares dot-separated numeric parts left to right, padding the shorter list with zeros. For
     * example, 1.2 vs 1.10 compares 2 with 10 and returns negative, and 1.2 vs 1.2.0 returns 0. A
     * part that is not an integer makes toInt throw.
     */
    private fun compareVersion(a: String, b: String): Int {
        val pa = a.split(".").map { it.toInt() }
        val pb = b.split(".").map { it.toInt() }
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val c = pa.getOrElse(i) { 0 }.compareTo(pb.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }

}
