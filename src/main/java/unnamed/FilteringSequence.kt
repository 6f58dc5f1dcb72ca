/*
 * Wraps a source sequence so that each call to iterator() opens a fresh source iterator and reads
 * it lazily, one element ahead. The iterator keeps the element it has read in nextItem and a
 * three-valued state. hasNext and next read ahead only when the state is unknown, so calling
 * hasNext many times in a row consumes no extra source elements.
 */
package unnamed

import kotlin.sequences.Sequence as ItemSequence

// Yields elements while the predicate holds and ends at the first element that fails it.
class FilteringSequence<T>(
    private val sequence: ItemSequence<T>,
    private val predicate: (T) -> Boolean
) :
    ItemSequence<T> {
    public override fun iterator(): Iterator<T> {
        return object : Iterator<T> {
            public var nextItem: T? = null

            public val iterator: Iterator<T> = sequence.iterator()

            // -1 for unknown, 0 for done, 1 for continue
            public var state: Int = -1

            /**
             * Reads one source element. State becomes 1 with the element cached, or 0 when the
             * source is exhausted or the element fails the predicate. Once the state is 0 nothing
             * resets it, so a rejected element ends iteration even if later elements would pass.
             */
            private fun tryToComputeNext() {
                val t: T
                if (this.iterator.hasNext()) {
                    val obj = this.iterator.next()
                    if (predicate.invoke(obj)) {
                        t = obj
                        this.state = 1
                        nextItem = t
                        return
                    }
                }
                this.state = 0
            }

            public override operator fun hasNext(): Boolean {
                if (this.state == -1) {
                    this.tryToComputeNext()
                }

                return this.state == 1
            }

            public override operator fun next(): T {
                if (this.state == -1) {
                    this.tryToComputeNext()
                }

                if (this.state == 0) {
                    throw NoSuchElementException()
                } else {
                    // Resetting the state to -1 makes the next hasNext or next read a new element,
                    // and clearing nextItem stops the iterator from holding on to the value it
                    // returned.
                    val result = this.nextItem as T
                    this.nextItem = null
                    this.state = -1
                    return result
                }
            }
        }
    }
}
