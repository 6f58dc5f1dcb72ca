/*
 * Adds an extension flag that tells whether a property descriptor has no getter.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor as Condition

val Condition.hasNoGetter: Boolean get() = getter == null
