/*
 * Each iteration wraps a fresh source iterator and the key selector in a new KeyedIterator.
 */
package unnamed

internal class DistinctByIterable<T, K>(
    private val source: Sequence<T>,
    private val keySelector: (T) -> K
) : Sequence<T> {
    override fun iterator(): Iterator<T> =
        KeyedIterator(source.iterator(), keySelector)
}
