package unnamed

/**
 * 将此 [String] 解析为 [Double] 或返回 null。
 *
 * 如果字符串结构无效，则返回 null。
 *
 * @see toDouble
 */
public fun String.toDoubleOrNull(): Double? {
    try {
        // Only strings matching FloatFormat.pattern are parsed; a NumberFormatException still
        // yields null.
        if (FloatFormat.pattern.matches(this)) return this.toDouble()
    } catch (e: NumberFormatException) {
    }
    return null
}

public fun String.toFloatOrNull(): Float? {
    try {
        if (FloatFormat.pattern.matches(this)) return this.toFloat()
    } catch (e: NumberFormatException) {
    }
    return null
}
