/*
 * Shows the privacy consent as an AlertDialog and passes the user's choice to a callback.
 */
package unnamed

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * The privacy statement asked for on the first start: 同意 answers true, 不同意 false.
 */
class PrivacyDialog(private val activity: Activity, private val cancelable: Boolean) {

    fun show(call: (Boolean) -> Unit) {
        // A finishing screen gets no dialog, and call is never invoked.
        if (activity.isFinishing) return
        // When cancelable is true, pressing back closes the dialog without invoking call.
        AlertDialog.Builder(activity)
            .setTitle("用户协议与隐私政策")
            .setMessage("欢迎使用今日记账！我们依据《用户协议》和《隐私政策》保护你的个人信息：" +
                    "记账数据只用于为你提供记账、统计和同步服务。请阅读并同意后开始使用。")
            .setCancelable(cancelable)
            .setPositiveButton("同意") { dialog, _ ->
                dialog.dismiss()
                call(true)
            }
            .setNegativeButton("不同意") { dialog, _ ->
                dialog.dismiss()
                call(false)
            }
            .show()
    }
}
