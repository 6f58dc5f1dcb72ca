package unnamed

object EmptySequence : Sequence<Nothing>, kotlin.sequences.DropTakeSequence<Nothing> {
    override fun iterator(): kotlin.collections.Iterator<Nothing> = kotlin.collections.EmptyIterator

    // Slicing an empty sequence yields the same empty sequence.
    override fun take(n: Int): EmptySequence = EmptySequence
    override fun drop(n: Int): EmptySequence = EmptySequence
}
