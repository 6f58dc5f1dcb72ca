package unnamed

import kotlin.reflect.jvm.internal.impl.types.TypeCheckerState

object SimpleSubtypeChecker {

    fun isSubtype(type: ValueItem): Boolean {
        return SubtypeChecker.isSubtypeOf(
                EqualityPolicy.createState(allowedTypeWidening = false, useCorrectedNullabilityForFlexibleTypes = true),
                type.toKotlinType(),
                TypeCheckerState.SupertypesPolicy.LowerIfFlexible
        )
    }
}
