/*
 * Holds a closed float interval that follows the standard Kotlin range rules. Every empty range
 * equals every other empty range and hashes to -1, whatever its bounds.
 */
package unnamed

class FloatRange(
    override val start: Float,
    override val endInclusive: Float
): ClosedFloatingPointRange<Float> {

    override fun equals(other: Any?): Boolean {
        return other is FloatRange && (isEmpty() && other.isEmpty() || start == other.start && endInclusive == other.endInclusive)
    }

    override fun hashCode(): Int {
        return if (isEmpty()) -1 else 31 * start.hashCode() + endInclusive.hashCode()
    }

    override fun toString(): String {
        return "$start..$endInclusive"
    }

    override fun isEmpty(): Boolean {
        // Written as a negated comparison, so a NaN bound makes the range empty.
        return !(start <= endInclusive)
    }

    override fun lessThanOrEquals(a: Float, b: Float): Boolean {
        return a <= b
    }

    override fun contains(value: Float): Boolean {
        return value >= start && value <= endInclusive
    }

}
