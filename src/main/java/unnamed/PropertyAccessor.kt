/*
 * Describes a property that is read from a receiver and can also be written, either by set or by a
 * setter called with a receiver and a value.
 */
package unnamed

import kotlin.reflect.KMutableProperty as MutableProperty
import kotlin.reflect.KProperty1 as ReceiverProperty
import kotlin.jvm.functions.Function2

public interface PropertyAccessor<T, V>: ReceiverProperty<T, V>, MutableProperty<V> {
    override val setter: Setter<T, V>
    fun set(receiver: T, value: V): Unit

    interface Setter<T, V>: MutableProperty.Setter<V>, Function2<T, V, Unit>
}
