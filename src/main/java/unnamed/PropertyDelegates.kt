/*
 * Adds two extensions that fetch a property's delegate object by casting the property and calling
 * getDelegate with the extension-property delegate marker.
 */
package unnamed

import kotlin.SinceKotlin
import kotlin.reflect.jvm.internal.KPropertyImpl
import kotlin.reflect.KProperty2 as MemberPropertyDelegate

@SinceKotlin("1.1")
public fun <D> MemberPropertyDelegate<D, *, *>.delegateValueFor(receiver: D): Any? = (this as MemberPropertyDelegate<D, Any?, *>).getDelegate(receiver, KPropertyImpl.EXTENSION_PROPERTY_DELEGATE)
@SinceKotlin("1.1")
public fun PropertyAccessor2<*, *>.delegateValue(): Any? = (this as PropertyAccessor2<Any?, *>).getDelegate(KPropertyImpl.EXTENSION_PROPERTY_DELEGATE)
