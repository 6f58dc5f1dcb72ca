/*
 * Yields Ints from first by step. A returned value equal to last makes hasNext false, and a
 * further nextInt call throws.
 */
package unnamed

import java.util.NoSuchElementException
import kotlin.collections.IntIterator as BaseIntIterator

class IntRangeIterator(first: Int, private val last: Int, val step: Int) : BaseIntIterator() {
    /**
     * Empty when step points away from last. For example, first 3, last 1, step 1 starts false,
     * and nextInt then throws at once.
     */
    private var hasNextValue: Boolean = if (step > 0) first <= last else first >= last
    private var nextValue: Int = if (hasNextValue) first else last

    override fun hasNext(): Boolean = hasNextValue

    override fun nextInt(): Int {
        val value = nextValue
        if (value == last) {
            if (!hasNextValue) throw NoSuchElementException()
            hasNextValue = false
        }
        else {
            nextValue += step
        }
        return value
    }
}
