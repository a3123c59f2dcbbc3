/*
 * A menu of tiles that each open one screen for importing, exporting, deleting, rules or
 * tutorials. The Wechat, Alipay and Others import tiles all start LoadRecordActivity with a "way"
 * extra set to that PayWay's value, under request code 4001. Export starts CSVExportActivity under
 * 4002. onActivityResult maps these two codes, when paired with RESULT_OK, to success alerts. The
 * tutorial tiles pass a "style" string that TutorialActivity turns into a page URL.
 */
package com.rensarix.starter.ui.setting.loadrecord

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView

import com.rensarix.base_source.net.request.PayWay
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R

import unnamed.applyPressEffect

class RecordTypeSelectedActivity : BaseActivity() {

    /**
     * Only RESULT_OK for 4001 or 4002 shows an alert; a cancel or any other request code falls
     * through with no message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 4001 && resultCode == RESULT_OK) {
            showAlert(R.string.import_done, AlertStyle.SECCUESS)
        } else if (requestCode == 4002 && resultCode == RESULT_OK) {
            showAlert(R.string.export_done, AlertStyle.SECCUESS)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        useDarkTheme = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_type_selected)

        findViewById<AppCompatImageView>(R.id.setting_close).setOnClickListener {
            finish()
        }

        // Started without a result, so nothing is shown here when the rule screen closes.
        findViewById<FrameLayout>(R.id.type_rule).setOnClickListener {
            val intent = Intent(this@RecordTypeSelectedActivity, CSVRuleActivity::class.java)
            startActivity(intent)
        }

        findViewById<FrameLayout>(R.id.type_wechat).setOnClickListener {
            val intent = Intent(this@RecordTypeSelectedActivity, LoadRecordActivity::class.java)
            // The import screen gets the source as the numeric PayWay value under the key "way".
            intent.putExtra("way", PayWay.Wechat.value)
            startActivityForResult(intent, 4001)
        }

        findViewById<FrameLayout>(R.id.type_pay).setOnClickListener {
            val intent = Intent(this@RecordTypeSelectedActivity, LoadRecordActivity::class.java)
            intent.putExtra("way", PayWay.Alipay.value)
            startActivityForResult(intent, 4001)
        }

        findViewById<FrameLayout>(R.id.type_tutorial_wechat).setOnClickListener {
            val intent = Intent(this@RecordTypeSelectedActivity, TutorialActivity::class.java)
            // "wechat" matches a named branch in TutorialActivity's when and loads the Android
            // WeChat tutorial page.
            intent.putExtra("style", "wechat")
            startActivity(intent)
        }
        findViewById<FrameLayout>(R.id.type_tutorial_alipay).setOnClickListener {
            val intent = Intent(this@RecordTypeSelectedActivity, TutorialActivity::class.java)
            intent.putExtra("style", "alipay")
            startActivity(intent)
        }

        // Started without a result; the delete screen shows its own success or failure alerts.
        findViewById<FrameLayout>(R.id.type_delete_csv).setOnClickListener {
            val intent = Intent(this@RecordTypeSelectedActivity, DeleteRecordsActivity::class.java)
            startActivity(intent)
        }

        findViewById<FrameLayout>(R.id.type_export_csv).setOnClickListener {
            val intent = Intent(this@RecordTypeSelectedActivity, CSVExportActivity::class.java)
            // 4002 is the code onActivityResult maps to the export_done alert.
            startActivityForResult(intent, 4002)
        }

        findViewById<FrameLayout>(R.id.type_others).setOnClickListener {
            val intent = Intent(this@RecordTypeSelectedActivity, LoadRecordActivity::class.java)
            intent.putExtra("way", PayWay.Others.value) //OTHER
            // Shares code 4001 with the Wechat and Alipay tiles, so all three imports end in the
            // same import_done alert.
            startActivityForResult(intent, 4001)
        }
        findViewById<FrameLayout>(R.id.type_tutorial_others).setOnClickListener {
            val intent = Intent(this@RecordTypeSelectedActivity, TutorialActivity::class.java)
            // Matches the "others" branch in TutorialActivity.
            intent.putExtra("style", "others")
            startActivity(intent)
        }

        // Every clickable tile above also gets applyPressEffect.
        findViewById<FrameLayout>(R.id.type_tutorial_alipay).applyPressEffect()
        // Each id here matches one listener above; a new tile needs its own entry both there and
        // here.
        findViewById<FrameLayout>(R.id.type_tutorial_wechat).applyPressEffect()
        findViewById<FrameLayout>(R.id.type_pay).applyPressEffect()
        findViewById<FrameLayout>(R.id.type_wechat).applyPressEffect()
        findViewById<FrameLayout>(R.id.type_delete_csv).applyPressEffect()
        findViewById<FrameLayout>(R.id.type_tutorial_others).applyPressEffect()
        findViewById<FrameLayout>(R.id.type_others).applyPressEffect()
        findViewById<FrameLayout>(R.id.type_export_csv).applyPressEffect()
        findViewById<FrameLayout>(R.id.type_rule).applyPressEffect()
    }
}
