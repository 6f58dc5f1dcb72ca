/*
 * Converts a value using the accessed Kotlin property as context.
 */
package unnamed

import kotlin.reflect.KProperty as PropertyReference

interface Converter2<T, V> {
    fun convert(value: T, property: PropertyReference<*>): V
}
