package unnamed

/**
 * Parses the string as an [Int] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 */
public fun String.toIntOrNull(): Int? = toIntOrNull(radix = 10)

/**
 * Parses the string as an [Int] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 *
 * @param radix the radix to be used to interpret the string
 */
public fun String.toIntOrNull(radix: Int): Int? {
    cg0.a(radix)

    val length = this.length
    if (length == 0) return null

    var start: Int
    var isNegative: Boolean
    var limit: Int

    val firstChar = this[0]
    // Signs sort below '0'; a lone sign returns null.
    if (firstChar < '0') { // Possible leading sign
        if (length == 1) return null

        start = 1
        if (firstChar == '-') {
            isNegative = true
            limit = Int.MIN_VALUE
        } else if (firstChar != '+')
            return null
        else {
            isNegative = false
            // Digits are accumulated as a negative number so Int.MIN_VALUE, one larger in
            // magnitude than MAX_VALUE, fits; positives are negated at the end.
            limit = -Int.MAX_VALUE
        }
    } else {
        start = 0
        isNegative = false
        limit = -Int.MAX_VALUE
    }

    var limitBeforeMul = -59652323        // -Int.MAX_VALUE / 36, the bound for the largest radix
    var result = 0

    for (i in start until length) {
        val digit = cg0.a(this[i], radix)
        // Any negative digit rejects the whole string.
        if (digit < 0) return null
        if (result < limitBeforeMul) {
            // The first time the generic bound is crossed, narrow it to limit / radix; e.g. radix
            // 10 for a positive number gives -214748364.
            if (limitBeforeMul == -59652323) {
                limitBeforeMul = limit / radix
                if (result < limitBeforeMul) return null
            } else {
                return null
            }
        }


        result *= radix
        // Subtracting would pass the limit; e.g. "2147483648": -2147483640 < -2147483647 + 8, so
        // null.
        if (result < limit + digit) return null

        result -= digit
    }
    return if (isNegative)
        result
    else
        -result
}

/**
 * Parses the string as a [Long] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 */
public fun String.toLongOrNull(): Long? = toLongOrNull(radix = 10)

/**
 * Parses the string as a signed [Long] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 *
 * @param radix the radix to be used to interpret the string
 */
public fun String.toLongOrNull(radix: Int): Long? {
    // Same scheme as the Int version, with Long bounds.
    cg0.a(radix)

    val length = this.length
    if (length == 0) return null

    var start: Int
    var isNegative: Boolean
    var limit: Long

    val firstChar = this[0]
    if (firstChar < '0') { // Possible leading sign
        if (length == 1) return null

        start = 1
        if (firstChar == '-') {
            isNegative = true
            limit = Long.MIN_VALUE
        } else if (firstChar != '+')
            return null
        else {
            isNegative = false
            limit = -Long.MAX_VALUE
        }
    } else {
        start = 0
        isNegative = false
        limit = -Long.MAX_VALUE
    }

    var limitBeforeMul = -256204778801521550L        // -Long.MAX_VALUE / 36, the bound for the largest radix
    var result = 0L

    for (i in start until length) {
        val digit = cg0.a(this[i], radix)
        if (digit < 0) return null
        if (result < limitBeforeMul) {
            if (limitBeforeMul == -256204778801521550L) {
                limitBeforeMul = limit / radix
                if (result < limitBeforeMul) return null
            } else {
                return null
            }
        }


        result *= radix
        if (result < limit + digit) return null

        result -= digit
    }
    return if (isNegative)
        result
    else
        -result
}
