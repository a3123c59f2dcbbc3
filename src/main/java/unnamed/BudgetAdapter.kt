/*
 * RecyclerView adapter with one row per budget in the chart. Each row shows the tag icon, loaded
 * through Glide, the tag name and "cost / total" text. It also holds a progress bar that animates
 * from 0 to the rounded percentage. The bar is tinted with the colour that ColorMapper picks for
 * that percentage, and the activity supplies only the resources used to resolve it. Every bind
 * rebuilds all of this, so a recycled row restarts its animation.
 */
package unnamed

import android.annotation.SuppressLint
import com.bumptech.glide.Glide
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.base_source.net.response.entity.ResponseBudgetChart
import com.rensarix.starter.R
import com.rensarix.starter.ui.charts.detail.BudgetDetailActivity
import kotlin.math.roundToInt

class BudgetAdapter(
    private val chart: ResponseBudgetChart,
    private val activity: BudgetDetailActivity
) : RecyclerView.Adapter<BudgetAdapter.BudgetViewHolder>() {

    /**
     * colorFor returns a colour resource id, which onBindViewHolder resolves through the
     * activity's resources.
     */
    private val colorMapper = ColorMapper()

    inner class BudgetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return chart.budgets.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BudgetViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.lay_budget_progressbar_item, parent, false)

        return BudgetViewHolder(itemView)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BudgetViewHolder, position: Int) {
        holder.itemView.apply {
            // The position indexes chart.budgets directly and matches getItemCount, so both rely
            // on the same list.
            val budget = chart.budgets[position]
            Glide.with(this)
                .load(budget.tag.icon)
                .into(findViewById<ImageView>(R.id.icon))

            val title = findViewById<TextView>(R.id.title)
            title.text = budget.tag.name

            val number = findViewById<TextView>(R.id.number)
            number.text = "${budget.cost} / ${budget.total}"

            val parent = findViewById<View>(R.id.budget_bar) as FrameLayout
            val progressBar = parent.findViewById<View>(R.id.progress_bar) as ProgressBar

            // progress() is scaled by 100 and rounded. If it returns 0.456, that gives 45.6 and
            // then 46.
            val realPercent = budget.progress() * 100
            val progress = realPercent.roundToInt()
            // A new animation starting at 0 is made on every bind.
            val anim: Animation = ProgressBarAnimation(progressBar, 0, progress)
            anim.duration = 800
            progressBar.startAnimation(anim)

            // The rounded integer percent, not the raw value, chooses the colour.
            val color = activity.resources.getColor(colorMapper.colorFor(progress))
            // BlendModeColorFilter exists only from API 29 (Q). Older versions use the PorterDuff
            // overload, which here uses SRC_IN where the newer path uses SRC_ATOP.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val tintGrayForProgress = BlendModeColorFilter(Color.GRAY, BlendMode.SRC_ATOP)
                val tintForProgress = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
                // The indeterminate drawable is always gray; only the progress drawable takes the
                // mapped colour.
                progressBar.indeterminateDrawable.colorFilter = tintGrayForProgress
                progressBar.progressDrawable.colorFilter = tintForProgress
            } else {
                progressBar.indeterminateDrawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN)
                progressBar.progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
        }
    }
}
