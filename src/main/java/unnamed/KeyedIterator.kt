package unnamed

// The distinct-by iterator that DistinctByIterable (a kotlin-stdlib copy) calls; the stdlib's own one is private.
internal class KeyedIterator<T, K>(private val source: Iterator<T>, private val keySelector: (T) -> K) : AbstractIterator<T>() {
    private val observed = HashSet<K>()

    override fun computeNext() {
        while (source.hasNext()) {
            val next = source.next()
            if (observed.add(keySelector(next))) return setNext(next)
        }
        done()
    }
}
