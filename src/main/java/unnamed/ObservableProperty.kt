package unnamed

import kotlin.properties.ReadWriteProperty as PropertyDelegate
import kotlin.reflect.KProperty as PropertyMetadata

/**
 * Implements the core logic of observable properties interface.
 *
 * @param V the type of property value.
 * @param initialValue the initial value of the property.
 */
public abstract class ObservableProperty<V>(initialValue: V) : PropertyDelegate<Any?, V> {
    private var value = initialValue

    /**
     * The callback which is called before the property changes.
     *
     * @param property   the metadata for the property.
     * @param oldValue   the property value before the change.
     * @param newValue   the new value of property assigned.
     * @return `true` if the property change value should be applied, `false` if it should be vetoed.
     */
    public open fun beforeChange(property: PropertyMetadata<*>, oldValue: V, newValue: V): Boolean = true

    /**
     * The callback which is called after the property changes.
     *
     * @param property   the metadata for the property.
     * @param oldValue   the property value before the change.
     * @param newValue   the new value of property assigned.
     */
    public open fun afterChange(property: PropertyMetadata<*>, oldValue: V, newValue: V): Unit {}

    public override fun getValue(thisRef: Any?, property: PropertyMetadata<*>): V {
        return value
    }

    public override fun setValue(thisRef: Any?, property: PropertyMetadata<*>, newValue: V) {
        val oldValue = value
        if (!beforeChange(property, oldValue, newValue)) {
            return
        }
        this.value = newValue
        afterChange(property, oldValue, newValue)
    }
}
