package unnamed

import com.rensarix.starter.R

/**
 * The colour of a budget's progress bar by how much of it is spent, in percent: green below 60,
 * orange below 90, red from 90.
 */
class ColorMapper {
    fun colorFor(percent: Int) = when {
        percent < 60 -> R.color.dot_1
        percent < 90 -> R.color.alert_warn
        else -> R.color.red_color
    }
}
