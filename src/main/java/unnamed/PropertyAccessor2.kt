package unnamed

import kotlin.reflect.KProperty
import kotlin.SinceKotlin

public interface PropertyAccessor2<in T, out V> : KProperty<V>, Function1<T, V> {
    public fun get(`receiver`: T): V

    public interface Getter<in T, out V> : Function1<T, V>, KProperty.Getter<V> {}

    /**
     * Returns the property getter.
     */
    override 
    public abstract val getter: Getter<T, V>

    /**
     * Returns the property delegate, or null.
     */
    @SinceKotlin(version = "1.1") 
    public abstract fun getDelegate(`receiver`: T): Any?
}
