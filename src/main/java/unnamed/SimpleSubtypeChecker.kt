/*
 * Reports whether a type has a non-null supertype, using a fresh classic type-checker state on
 * every call so no state carries between calls.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.AbstractNullabilityChecker
import kotlin.reflect.jvm.internal.impl.types.FlexibleTypesKt
import kotlin.reflect.jvm.internal.impl.types.TypeCheckerState
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType as ValueItem
import kotlin.reflect.jvm.internal.impl.types.checker.ClassicTypeCheckerStateKt
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypePreparator
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner
import kotlin.reflect.jvm.internal.impl.types.checker.SimpleClassicTypeSystemContext

object SimpleSubtypeChecker {

    /**
     * Flexible types are cut to their lower bound, for both the input and the supertypes walked,
     * so a platform String! is checked as String.
     */
    fun isSubtype(type: ValueItem): Boolean {
        return AbstractNullabilityChecker.INSTANCE.hasNotNullSupertype(
                ClassicTypeCheckerStateKt.createClassicTypeCheckerState(false, true, SimpleClassicTypeSystemContext.INSTANCE, KotlinTypePreparator.Default.INSTANCE, KotlinTypeRefiner.Default.INSTANCE),
                FlexibleTypesKt.lowerIfFlexible(type),
                TypeCheckerState.SupertypesPolicy.LowerIfFlexible.INSTANCE
        )
    }
}
