package unnamed

/**
 * A progression of values of type `Char`.
 */
public open class CharProgression
internal constructor
/**
 * Creates range of values of type `Char`.
 *
 * @param start first value of the range.
 * @param endInclusive last value of the range.
 * @param step increment, or difference of successive values in the range.
 */
(start: Char, endInclusive: Char, step: Int) : Iterable<Char> {

    public companion object {
        public fun of(start: Char, endInclusive: Char, step: Int): CharProgression =
            CharProgression(start, endInclusive, step)
    }

    init {
        if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
        if (step == Int.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
    }

    /**
     * The first element in the progression.
     */
    public val first: Char = start

    /**
     * The last element in the progression.
     */
    public val last: Char = getProgressionLastElementInt(start.toInt(), endInclusive.toInt(), step).toChar()

    /**
     * The step of the progression.
     */
    public val step: Int = step

    override fun iterator(): CharIterator = CharProgressionIterator(first, last, step)

    /** Checks if the progression is empty. */
    public open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    override fun equals(other: Any?): Boolean {
        return other is CharProgression && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last && step == other.step)
    }

    override fun hashCode(): Int {
        return if (isEmpty()) -1 else (31 * (31 * first.toInt() + last.toInt()) + step)
    }

    override fun toString(): String = if (step > 0) "$first..$last step $step" else "$first downTo $last step ${-step}"
}
