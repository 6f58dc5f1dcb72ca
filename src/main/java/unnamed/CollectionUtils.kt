/*
 * Thin wrappers over listOf and toList; of copies the vararg array into a new list.
 */
package unnamed

/** Small list builders. */
object CollectionUtils {
    fun <T> singletonList(item: T): List<T> = listOf(item)
    fun <T> of(vararg items: T): List<T> = items.toList()
}
