package unnamed

import kotlin.SinceKotlin
import kotlin.coroutines.CoroutineContext

/**
 * Base class for coroutine context elements that are identified by a fixed [key].
 */
@SinceKotlin("1.3")
public abstract class KeyedContextElement(public override val key: CoroutineContext.Key<*>) : CoroutineContext.Element
