package unnamed

import kotlin.jvm.functions.Function2

public interface PropertyAccessor<T, V>: ReceiverProperty<T, V>, MutableProperty<V> {
    val setter: Setter<T, V>
    fun set(receiver: T, value: V): Unit

    interface Setter<T, V>: MutableProperty.Setter<V>, Function2<T, V, VoidResult>
}
