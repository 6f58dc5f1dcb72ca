/*
 * Models an inclusive range of unsigned longs on a step-1 ULongProgression, taking start and end
 * from its first and last.
 */
package unnamed

import kotlin.ExperimentalUnsignedTypes
import kotlin.SinceKotlin
import kotlin.WasExperimental

/**
 * A range of values of type [UnsignedLong].
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
public class LongRange2 internal constructor(start: ULong, endInclusive: ULong) : ULongProgression(start, endInclusive, 1), ClosedRange<ULong> {
    override val start: ULong get() = first
    override val endInclusive: ULong get() = last

    override fun contains(value: ULong): Boolean = first <= value && value <= last

    override fun equals(other: Any?): Boolean =
            other is LongRange2 && (isEmpty() && other.isEmpty() ||
                    first == other.first && last == other.last)

    /**
     * Folds each bound's high 32 bits into its low bits by xor; every empty range hashes to -1,
     * matching equals.
     */
    override fun hashCode(): Int =
            if (isEmpty()) -1 else (31 * (first xor (first shr 32)).toInt() + (last xor (last shr 32)).toInt())

    override fun isEmpty(): Boolean = first > last

    public override fun toString(): String = "$first..$last"

    /**
     * EMPTY has first at the ULong maximum (from -1L) and last at 0, so first > last makes it
     * empty.
     */
    companion object {
        /** An empty range of values of type UnsignedLong. */
        public val EMPTY: LongRange2 = LongRange2(ULong(-1L), ULong(0L))
    }
}
