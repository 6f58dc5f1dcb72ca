/*
 * Declares a collection base requiring subclasses to supply size and add.
 */
package unnamed

@SinceKotlin("1.1")
abstract class AbstractCountedCollection<E> : java.util.AbstractCollection<E>(), MutableCollection<E> {
    abstract override val size: Int

    abstract override fun add(element: E): Boolean
}
