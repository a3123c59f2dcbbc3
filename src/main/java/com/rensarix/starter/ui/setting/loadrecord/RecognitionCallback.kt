/*
 * Observes the recognition call started by LoadRecordActivity.saveRecords. On success it passes
 * the results, with the descriptions it was built with, to applyRecognition. On error it alerts
 * and shows the error state. The loading indicator is hidden after either outcome.
 */
package com.rensarix.starter.ui.setting.loadrecord

import androidx.lifecycle.Observer
import com.rensarix.base_source.net.response.ApiResult
import com.rensarix.starter.R
import com.rensarix.starter.widgets.views.StateLayout
import com.rensarix.starter.BaseActivity

internal class RecognitionCallback(
    private val activity: LoadRecordActivity,
    private val descs: ArrayList<String>
) : Observer<ApiResult<ArrayList<String>>> {

    override fun onChanged(result: ApiResult<ArrayList<String>>) {
        result.setSuccess { results ->
            activity.applyRecognition(results, descs)
        }
        result.setError {
            activity.showAlert(
                R.string.record_analysis_failed,
                BaseActivity.AlertStyle.ERROR,
                3000
            )
            activity.findViewById<StateLayout>(R.id.state_layout).showError()
        }
        // Runs after both handlers, so loading is hidden whatever the outcome.
        activity.hideLoading()
    }
}
