/*
 * Counts app launches under Book_LaunchTimes in the default MMKV store and throws if KV is not
 * initialized. When the stored count is exactly 30, it shows an AppStoreDialog and writes 31 from
 * the show2 callback instead of right away.
 */
package unnamed

import android.app.Activity
import com.rensarix.base_source.kv.KV
import com.tencent.mmkv.MMKV

/**
 * describe : App启动计数器，第30次启动时弹出对话框
 */
class LaunchCounter {

    fun countLaunch(activity: Activity) {
        if (!KV.isKVInit()) {
            throw Exception("未初始化MMKV")
        }

        val mmKv = MMKV.defaultMMKV()
        var launchTimes = mmKv.decodeInt("Book_LaunchTimes", 0)

        // The stored count stays 30 until the show2 callback runs, so the dialog shows again on
        // each launch before that.
        if (launchTimes == 30) {
            val appStoreDialog = AppStoreDialog(activity)
            appStoreDialog.show2 {
                launchTimes++
                if (!KV.isKVInit()) {
                    throw Exception("未初始化MMKV")
                }
                MMKV.defaultMMKV().encode("Book_LaunchTimes", launchTimes)
            }
            return
        }

        launchTimes++
        if (!KV.isKVInit()) {
            throw Exception("未初始化MMKV")
        }
        MMKV.defaultMMKV().encode("Book_LaunchTimes", launchTimes)
    }
}
