/*
 * Defines a coroutine context element that wraps continuations and is found in a context under its
 * companion Key. Lookups and removals also accept a polymorphic AbstractContextKey, matching it
 * through isKey and tryCast.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.EmptyCoroutineContext

@SinceKotlin("1.3")
@OptIn(ExperimentalStdlibApi::class)
public interface ContinuationInterceptor : Element {
    public companion object Key : CoroutineContext.Key<ContinuationInterceptor>

    public fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>
    /**
     * No-op by default, so implementations only override it when they need cleanup.
     */
    public fun releaseInterceptedContinuation(continuation: Continuation<*>) {}
    /**
     * A polymorphic key matches only if it accepts this element's key and the cast succeeds; any
     * other key must be the companion itself.
     */
    public override operator fun <E : Element> get(key: CoroutineContext.Key<E>): E? {
        if (key is AbstractContextKey<*, *>) {
            @Suppress("UNCHECKED_CAST")
            return if (key.isKey(this.key)) key.tryCast(this) as? E else null
        }
        @Suppress("UNCHECKED_CAST")
        return if (ContinuationInterceptor === key) this as E else null
    }
    /**
     * Removing a matching key leaves an empty context, because this element is the only entry.
     */
    public override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        if (key is AbstractContextKey<*, *>) {
            return if (key.isKey(this.key) && key.tryCast(this) != null) EmptyCoroutineContext else this
        }
        return if (ContinuationInterceptor === key) EmptyCoroutineContext else this
    }
}
