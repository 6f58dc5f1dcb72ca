package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key

/**
 * Base class for polymorphic [CoroutineContext.Key] implementations.
 */
@SinceKotlin("1.3")
@ExperimentalStdlibApi
public abstract class AbstractContextKey<B : Element, E : B>(
    baseKey: Key<B>,
    private val safeCast: (element: Element) -> E?
) : Key<E> {
    private val topKey: Key<*> = if (baseKey is AbstractContextKey<*, *>) baseKey.topKey else baseKey

    /**
     * Casts the [element] to an element of this key type.
     * Returns `null` if this key does not match the element.
     */
    public fun tryCast(element: Element): E? = safeCast(element)

    public fun isKey(key: Key<*>): Boolean = this === key || topKey === key
}
