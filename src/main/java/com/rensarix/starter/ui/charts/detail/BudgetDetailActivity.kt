/*
 * Shows a budget chart for one month or one year: onCreate reads the period from intent extras,
 * labels it, shows a loading state and observes ChartViewModel.number. On success the chart feeds
 * both a BudgetAdapter list and showProgress, which animates and tints the large progress bar and
 * prints cost over total. On failure the StateLayout switches to an empty state with a message.
 */
package com.rensarix.starter.ui.charts.detail

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rensarix.base_source.net.response.entity.ResponseBudgetChart
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import com.rensarix.starter.widgets.views.StateLayout

import unnamed.BudgetAdapter
import unnamed.ChartViewModel
import unnamed.ColorMapper
import unnamed.MathUtils
import unnamed.ProgressBarAnimation

class BudgetDetailActivity : BaseActivity() {
    /**
     * Created on first access in onCreate on the main thread, so the lazy delegate skips
     * synchronization.
     */
    private val viewModel: ChartViewModel by lazy(mode = LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(ChartViewModel::class.java)
    }

    /**
     * Needs setContentView to have run so that progress_include and budget_number exist; it is
     * called from the success callback.
     */
    fun showProgress(chart: ResponseBudgetChart) {
        val progressBar = findViewById<View>(R.id.progress_include)
            .findViewById<ProgressBar>(R.id.progress_bar_large)
        // One integer drives both the animation target and the color lookup, so the bar length and
        // its tint stay consistent.
        val progressInt = MathUtils.progressValue(chart.progress())
        val colorId = progressColors.colorFor(progressInt)
        val color = resources.getColor(colorId)
        // Animates from 0 to progressInt over 800 ms, so every new result restarts the bar from
        // empty.
        val pa = ProgressBarAnimation(
            progressBar,
            0,
            progressInt
        ).apply {
            duration = 800L
        }
        progressBar.startAnimation(pa)
        // API 29 and later use BlendModeColorFilter with SRC_ATOP, while older versions use the
        // PorterDuff overload with SRC_IN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            progressBar.progressDrawable.colorFilter =
                BlendModeColorFilter(color, BlendMode.SRC_ATOP)
        } else {
            progressBar.progressDrawable.setColorFilter(
                color, PorterDuff.Mode.SRC_IN
            )
        }
        // For example, cost 300 and total 1000 display as "300 / 1000".
        findViewById<TextView>(R.id.budget_number).text =
            "${chart.cost} / ${chart.total}"
    }

    private var progressColors: ColorMapper = ColorMapper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.budget_detail_activity)
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        // Missing extras fall back to year "2020" and month "01". Only an isYear value of exactly
        // "1" selects the yearly view.
        val year = intent.getStringExtra("year") ?: "2020"
        val month = intent.getStringExtra("month") ?: "01"
        val isYear = intent.getStringExtra("isYear") == "1"
        if (isYear) {
            findViewById<AppCompatTextView>(R.id.detail_time).text = year
        } else {
            // The monthly label puts spaces around the dash, for example "2020 - 01".
            findViewById<AppCompatTextView>(R.id.detail_time).text =
                StringBuilder("$year - $month")
        }

        findViewById<StateLayout>(R.id.list_state_layout).showLoading()

        viewModel.number(
            year,
            month,
            isYear
        ).observe(this, Observer { result ->
            result.success = {
                it?.let {
                    // When the data is null, no adapter is set, yet the layout still switches to
                    // content.
                    findViewById<RecyclerView>(R.id.list).adapter =
                        BudgetAdapter(
                            it,
                            this@BudgetDetailActivity
                        )
                    showProgress(it)
                }
                findViewById<StateLayout>(R.id.list_state_layout).showContent()
            }
            // Both branches put the StateLayout into its empty state, and the last expression,
            // it.msg, is the lambda's return value.
            result.error = {
                when (it.code) {
                    // Code 20801 shows the budget_setting string, while any other code shows its
                    // msg or a fixed fallback text.
                    20801 -> {
                        findViewById<StateLayout>(R.id.list_state_layout).showEmpty(
                            resources.getString(
                                R.string.budget_setting
                            )
                        )
                    }
                    else -> {
                        findViewById<StateLayout>(R.id.list_state_layout).showEmpty(
                            it.msg ?: "加载失败"
                        )
                    }
                }
                it.msg
            }
        })
        findViewById<AppCompatImageView>(R.id.detail_close).setOnClickListener {
            finish()
        }
    }
}
