/*
 * Holds the mutable drawing state of one stroked path: progress with its label and unit, start and
 * current points, the Path, its length and a shared paint.
 */
package unnamed

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path

class StrokePathState {
    var progress: Float = 0f
    var label: String = ""
    var unit: String = ""

    /**
     * 开始位置
     */
    var startPoint: FloatArray = floatArrayOf(0f, 0f)

    /**
     * 当前位置
     */
    var endPoint: FloatArray = floatArrayOf(0f, 0f)

    var path: Path = Path()

    var length: Float = 0f

    /**
     * 绘制路径的画笔
     */
    val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLUE
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }


}
