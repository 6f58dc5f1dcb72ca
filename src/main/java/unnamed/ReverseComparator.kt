package unnamed

/**
 * Swaps the arguments to invert the order, and reversed returns the wrapped comparator.
 */
class ReverseComparator<T>(val comparator: Comparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int = comparator.compare(b, a)
    override fun reversed(): Comparator<T> = comparator
}
