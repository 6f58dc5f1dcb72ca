/*
 * Random helpers: inclusive-range draws for Int and Long, bound checks that throw
 * IllegalArgumentException with one shared message, XorWowRandom seeding from an Int or a Long,
 * and bit helpers. The suppression gives access to the internal XorWowRandom.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.random.Random
import kotlin.random.XorWowRandom

fun Random.nextLongInRange(range: LongRange): Long {
    if (range.isEmpty()) {
        throw IllegalArgumentException("Cannot get random in empty range: $range")
    }
    // A half-open nextLong can't reach Long.MAX_VALUE, so 5..Long.MAX_VALUE draws from [4, MAX)
    // and adds 1. Only the full Long range falls back to the unbounded nextLong.
    return if (range.last < Long.MAX_VALUE) nextLong(range.first, range.last + 1)
    else if (range.first > Long.MIN_VALUE) nextLong(range.first - 1, range.last) + 1
    else nextLong()
}

fun checkDoubleRange(from: Double, until: Double) {
    // Written as a negation so that NaN bounds also fail the check.
    if (!(until > from)) {
        val message = buildEmptyRangeMessage(from, until)
        throw IllegalArgumentException(message.toString())
    }
}

/**
 * The low and high 32 bits of the seed become the two seed words.
 */
fun createRandomFromLong(seed: Long): Random = XorWowRandom(seed.toInt(), (seed shr 32).toInt())

/**
 * The shift fills the high word with the sign: 0 for non-negative seeds and -1 for negative ones.
 */
fun createRandomFromInt(seed: Int): Random = XorWowRandom(seed, seed shr 31)

// Upper [bitCount] bits of this value; 0 when bitCount is 0.
fun Int.takeUpperBits(bitCount: Int): Int =
    (this ushr (32 - bitCount)) and (-bitCount shr 31)

fun checkIntRange(from: Int, until: Int) {
    if (!(until > from)) {
        val message = buildEmptyRangeMessage(from, until)
        throw IllegalArgumentException(message.toString())
    }
}

fun Random.nextIntInRange(range: IntRange): Int {
    if (range.isEmpty()) {
        throw IllegalArgumentException("Cannot get random in empty range: $range")
    }
    return if (range.last < Int.MAX_VALUE) nextInt(range.first, range.last + 1)
    else if (range.first > Int.MIN_VALUE) nextInt(range.first - 1, range.last) + 1
    else this.nextInt()
}

fun checkLongRange(from: Long, until: Long) {
    if (!(until > from)) {
        val message = buildEmptyRangeMessage(from, until)
        throw IllegalArgumentException(message.toString())
    }
}

fun buildEmptyRangeMessage(from: Any, until: Any): String =
    "Random range is empty: [$from, $until)."

/**
 * For example, 10 gives 31 - 28 = 3, and 0 gives -1.
 */
fun log2Floor(value: Int): Int = 31 - Integer.numberOfLeadingZeros(value)
