/*
 * Tests two Kotlin reflection types for strict equality, using the internal strict checker with
 * the classic type-system context.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.AbstractStrictEqualityTypeChecker as EqualityComparator
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType as ValueItem
import kotlin.reflect.jvm.internal.impl.types.checker.SimpleClassicTypeSystemContext as EqualityPolicy

object EqualityHelper {
    fun areEqual(a: ValueItem, b: ValueItem): Boolean = EqualityComparator.INSTANCE.strictEqualTypes(EqualityPolicy.INSTANCE, a, b)
}
