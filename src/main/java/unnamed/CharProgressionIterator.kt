/*
 * Walks chars from first to last by step, counting up or down, and ends after yielding last; a
 * range that starts empty yields nothing.
 */
package unnamed

class CharProgressionIterator(first: Char, last: Char, val step: Int) : CharIterator() {
    private val last: Int = last.toInt()
    private var remaining: Boolean = if (step > 0) first <= last else first >= last
    private var nextValue: Int = if (remaining) first.toInt() else this.last

    override fun hasNext(): Boolean = remaining

    override fun nextChar(): Char {
        val value = nextValue
        // The walk stops on equality with last, so 'a' to 'c' with step 1 yields a, b, c.
        if (value == last) {
            if (!remaining) throw NoSuchElementException()
            remaining = false
        } else {
            nextValue += step
        }
        return value.toChar()
    }
}
