package unnamed

import java.util.NoSuchElementException
import kotlin.collections.IntIterator as PrimitiveIntIterator

/**
 * An iterator over a progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 */
@SinceKotlin("1.3")
internal class IntProgressionIterator
    constructor (
        first: Int,
        private val last: Int,
        step: Int
) : PrimitiveIntIterator() {
    private var hasMore = if (step > 0) IntComparison.compare(first, last) <= 0 else IntComparison.compare(first, last) >= 0
    private val step = IntWrap.wrap(step)
    private var next = if (hasMore) first else last

    override fun hasNext(): Boolean = hasMore

    override fun nextInt(): Int {
        val value = next
        if (value == last) {
            if (!hasMore) throw NoSuchElementException()
            hasMore = false
        } else {
            this.next = IntWrap.wrap(this.next + step)
        }
        return value
    }
}
