@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

internal fun numberFormatError(input: String): Nothing =
    throw NumberFormatException("Invalid number format: '$input'")

/**
 * Parses the string as a signed [Byte] number using the specified [radix].
 *
 * @param radix the radix to be used to interpret the [String] characters as a number.
 * @return The parsed number if the string is not blank and is a valid representation of a number, `null` otherwise.
 */
@SinceKotlin("1.1")
public fun String.toByteOrNull(radix: Int): Byte? {
    val int = this.toIntOrNull(radix) ?: return null
    if (int < Byte.MIN_VALUE || int > Byte.MAX_VALUE) return null
    return int.toByte()
}

/**
 * Parses the string as a signed [Short] number using the specified [radix].
 *
 * @param radix the radix to be used to interpret the [String] characters as a number.
 * @return The parsed number if the string is not blank and is a valid representation of a number, `null` otherwise.
 */
@SinceKotlin("1.1")
public fun String.toShortOrNull(radix: Int): Short? {
    val int = this.toIntOrNull(radix) ?: return null
    if (int < Short.MIN_VALUE || int > Short.MAX_VALUE) return null
    return int.toShort()
}

/**
 * Parses the string as an [Int] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 *
 * @param radix the radix to be used to interpret the [String] characters as a number.
 */
@SinceKotlin("1.1")
public fun String.toIntOrNull(radix: Int): Int? {
    checkRadix(radix)

    val length = this.length
    if (length == 0) return null

    var start: Int
    val isNegative: Boolean
    val limit: Int

    val firstChar = this[0]
    if (firstChar < '0') { // Possible leading sign
        if (length == 1) return null // non-digit single char

        start = 1

        if (firstChar == '-') {
            isNegative = true
            limit = Integer.MIN_VALUE
        } else if (firstChar != '+') {
            return null
        } else {
            isNegative = false
            limit = -Integer.MAX_VALUE
        }
    } else {
        start = 0
        isNegative = false
        limit = -Integer.MAX_VALUE
    }

    val limitForMaxRadix = -59652323 //limit / 36
    var limitBeforeMul = limitForMaxRadix

    var result = 0

    while (start < length) {
        val digitChar = this[start++]
        val digit = digitOf(digitChar, radix)
        if (digit < 0) return null
        if (result < limitBeforeMul) {
            if (limitBeforeMul == limitForMaxRadix) {
                limitBeforeMul = limit / radix // 1-time lazy init in case we don't need it
                if (result < limitBeforeMul) {
                    return null
                }
            } else return null
        }

        result *= radix
        if (result < limit + digit) return null
        result -= digit
    }

    return if (isNegative) result else -result
}

/**
 * Parses the string as a [Long] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 *
 * @param radix the radix to be used to interpret the [String] characters as a number.
 */
@SinceKotlin("1.1")
public fun String.toLongOrNull(radix: Int): Long? {
    checkRadix(radix)

    val length = this.length
    if (length == 0) return null

    var start: Int
    val isNegative: Boolean
    val limit: Long

    val firstChar = this[0]
    if (firstChar < '0') { // Possible leading sign
        if (length == 1) return null // non-digit single char

        start = 1

        if (firstChar == '-') {
            isNegative = true
            limit = Long.MIN_VALUE
        } else if (firstChar != '+') {
            return null
        } else {
            isNegative = false
            limit = -Long.MAX_VALUE
        }
    } else {
        start = 0
        isNegative = false
        limit = -Long.MAX_VALUE
    }

    val limitForMaxRadix = -256204778801521550L //limit / 36
    var limitBeforeMul = limitForMaxRadix

    var result = 0L

    while (start < length) {
        val digitChar = this[start++]
        val digit = digitOf(digitChar, radix)
        if (digit < 0) return null
        if (result < limitBeforeMul) {
            if (limitBeforeMul == limitForMaxRadix) {
                limitBeforeMul = limit / radix // 1-time lazy init in case we don't need it
                if (result < limitBeforeMul) {
                    return null
                }
            } else return null
        }

        result *= radix
        if (result < limit + digit) return null
        result -= digit
    }

    return if (isNegative) result else -result
}

/**
 * Parses the string as a signed [Byte] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 */
@SinceKotlin("1.1")
public inline fun String.toByteOrNull(): Byte? = toByteOrNull(10)

/**
 * Parses the string as a signed [Short] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 */
@SinceKotlin("1.1")
public inline fun String.toShortOrNull(): Short? = toShortOrNull(10)

/**
 * Parses the string as an [Int] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 */
@SinceKotlin("1.1")
public inline fun String.toIntOrNull(): Int? = toIntOrNull(10)

/**
 * Parses the string as a [Long] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 */
@SinceKotlin("1.1")
public inline fun String.toLongOrNull(): Long? = toLongOrNull(10)
