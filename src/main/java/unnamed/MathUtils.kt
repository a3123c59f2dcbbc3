package unnamed

import kotlin.math.roundToInt

object MathUtils {

    /**
     * A percentage as a progress bar's whole-number value: 30.83 gives 31.
     */
    fun progressValue(percent: Double): Int = percent.roundToInt()
}
