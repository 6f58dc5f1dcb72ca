package unnamed

import kotlin.SinceKotlin
import kotlin.reflect.jvm.internal.KPropertyImpl

@SinceKotlin("1.1")
public fun <D> MemberPropertyDelegate<D, *, *>.delegateValueFor(receiver: D): Any? = getDelegate(receiver, KPropertyImpl.崈嬫嬫嬫橣())
@SinceKotlin("1.1")
public fun PropertyAccessor2<*, *>.delegateValue(): Any? = getDelegate(KPropertyImpl.崈嬫嬫嬫橣())
