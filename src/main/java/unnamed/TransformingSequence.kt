@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

internal class TransformingSequence<T, R>
/**
 * Creates a sequence that returns the results of applying the given [transformer] function to the underlying elements.
 *
 * Note that the resulting sequence may provide elements using an expensive transformation operation every time the returned sequence iterates.
 * The [Sequence.iterator] method may be called multiple times on different iterators of the same sequence, and the transformation is fused into every iterator.
 */(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R
) : Sequence<R> {
    override fun iterator(): Iterator<R> = object : Iterator<R> {
        val iterator = sequence.iterator()
        override fun next(): R {
            return transformer(iterator.next())
        }

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }
    }

    /**
     * Creates a sequence which after calling [TransformingSequence.iterator] gives elements
     * of the given sequence returned by the [iterator]  function applied to each element of the underlying sequence
     */
    internal fun <E> flatMap(iterator: (R) -> Iterator<E>): Sequence<E> {
        return FlatteningSequence(sequence, transformer, iterator)
    }
}
