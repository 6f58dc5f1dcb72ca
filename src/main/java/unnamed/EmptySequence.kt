package unnamed

object EmptySequence : Sequence<Nothing>, SliceableSequence<Nothing> {
    override fun iterator(): kotlin.collections.Iterator<Nothing> = NoElementsIterator

    // Slicing an empty sequence yields the same empty sequence.
    override fun take(n: Int): EmptySequence = EmptySequence
    override fun drop(n: Int): EmptySequence = EmptySequence
}
