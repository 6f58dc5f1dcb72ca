/*
 * Wraps JVM boxed-type static methods as Kotlin extensions on Double, Float, Int and Long:
 * converting floating values to and from their IEEE 754 bit patterns, rotating bits, isolating or
 * counting set bits and zeros, and testing for NaN or infinity. Every function is private and
 * inline-only, so each call becomes the single Java call it forwards to.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

@kotlin.internal.InlineOnly
@SinceKotlin("1.2")
private
/**
 * Reinterprets the 64 bits without numeric conversion, e.g. 0x3FF0000000000000 gives 1.0.
 */
inline fun Double.Companion.fromBits(bits: Long): Double =
    java.lang.Double.longBitsToDouble(bits)

@kotlin.internal.InlineOnly
@SinceKotlin("1.2")
private
inline fun Float.Companion.fromBits(bits: Int): Float =
    java.lang.Float.intBitsToFloat(bits)

@kotlin.internal.InlineOnly
@SinceKotlin("1.2")
private
/**
 * Keeps a NaN's exact bit pattern, unlike toBits.
 */
inline fun Double.toRawBits(): Long = java.lang.Double.doubleToRawLongBits(this)

@kotlin.internal.InlineOnly
@SinceKotlin("1.2")
private
/**
 * Collapses every NaN to one canonical pattern, so all NaNs give equal bits.
 */
inline fun Double.toBits(): Long = java.lang.Double.doubleToLongBits(this)

@kotlin.internal.InlineOnly
@SinceKotlin("1.2")
private
inline fun Float.toRawBits(): Int = java.lang.Float.floatToRawIntBits(this)

@kotlin.internal.InlineOnly
@SinceKotlin("1.2")
private
inline fun Float.toBits(): Int = java.lang.Float.floatToIntBits(this)

@kotlin.internal.InlineOnly
@SinceKotlin("1.6")
@WasExperimental(ExperimentalStdlibApi::class)
private
/**
 * Bits pushed out on the left re-enter on the right; only the low five bits of bitCount matter, so
 * 33 acts as 1.
 */
inline fun Int.rotateLeft(bitCount: Int): Int = Integer.rotateLeft(this, bitCount)

@kotlin.internal.InlineOnly
@SinceKotlin("1.6")
@WasExperimental(ExperimentalStdlibApi::class)
private
/**
 * For Long only the low six bits of bitCount matter, so 65 acts as 1.
 */
inline fun Long.rotateLeft(bitCount: Int): Long = java.lang.Long.rotateLeft(this, bitCount)

@kotlin.internal.InlineOnly
@SinceKotlin("1.6")
@WasExperimental(ExperimentalStdlibApi::class)
private
inline fun Int.rotateRight(bitCount: Int): Int = Integer.rotateRight(this, bitCount)

@kotlin.internal.InlineOnly
@SinceKotlin("1.6")
@WasExperimental(ExperimentalStdlibApi::class)
private
inline fun Long.rotateRight(bitCount: Int): Long = java.lang.Long.rotateRight(this, bitCount)

@kotlin.internal.InlineOnly
@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
private
/**
 * Keeps only the highest set bit, e.g. 0b1011 gives 0b1000; zero gives zero.
 */
inline fun Int.takeHighestOneBit(): Int = Integer.highestOneBit(this)

@kotlin.internal.InlineOnly
@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
private
inline fun Long.takeHighestOneBit(): Long = java.lang.Long.highestOneBit(this)

@kotlin.internal.InlineOnly
@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
private
/**
 * Keeps only the lowest set bit, e.g. 12 (0b1100) gives 4; zero gives zero.
 */
inline fun Int.takeLowestOneBit(): Int = Integer.lowestOneBit(this)

@kotlin.internal.InlineOnly
@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
private
inline fun Long.takeLowestOneBit(): Long = java.lang.Long.lowestOneBit(this)

@kotlin.internal.InlineOnly
@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
private
/**
 * The sign bit counts too, so -1 gives 32.
 */
inline fun Int.countOneBits(): Int = Integer.bitCount(this)

@kotlin.internal.InlineOnly
@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
private
inline fun Long.countOneBits(): Int = java.lang.Long.bitCount(this)

@kotlin.internal.InlineOnly
@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
private
/**
 * Zero gives 32, since no bit is set.
 */
inline fun Int.countLeadingZeroBits(): Int = Integer.numberOfLeadingZeros(this)

@kotlin.internal.InlineOnly
@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
private
inline fun Long.countLeadingZeroBits(): Int = java.lang.Long.numberOfLeadingZeros(this)

@kotlin.internal.InlineOnly
@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
private
inline fun Int.countTrailingZeroBits(): Int = Integer.numberOfTrailingZeros(this)

@kotlin.internal.InlineOnly
@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
private
/**
 * Zero gives 64.
 */
inline fun Long.countTrailingZeroBits(): Int = java.lang.Long.numberOfTrailingZeros(this)

/**
 * True only when the value is neither infinite nor NaN.
 */
@kotlin.internal.InlineOnly
private inline fun Float.isFinite(): Boolean = !isInfinite() && !isNaN()

@kotlin.internal.InlineOnly
private inline fun Float.isInfinite(): Boolean = java.lang.Float.isInfinite(this)

@kotlin.internal.InlineOnly
private inline fun Float.isNaN(): Boolean = java.lang.Float.isNaN(this)

@kotlin.internal.InlineOnly
private inline fun Double.isFinite(): Boolean = !isInfinite() && !isNaN()

@kotlin.internal.InlineOnly
private inline fun Double.isInfinite(): Boolean = java.lang.Double.isInfinite(this)

@kotlin.internal.InlineOnly
private inline fun Double.isNaN(): Boolean = java.lang.Double.isNaN(this)
