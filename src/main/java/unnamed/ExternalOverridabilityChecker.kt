/*
 * Decides whether one Condition can override another for the Kotlin reflection descriptor
 * resolver, looking only at the names and hasNoGetter. With equal names, the result is OVERRIDABLE
 * when both sides have hasNoGetter, INCOMPATIBLE when exactly one does, and UNKNOWN otherwise.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor as UserDataHolder
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor as Condition
import kotlin.reflect.jvm.internal.impl.resolve.ExternalOverridabilityCondition

class ExternalOverridabilityChecker : ExternalOverridabilityCondition {

    override fun isOverridable(
        superDescriptor: UserDataHolder,
        subDescriptor: UserDataHolder,
        clazz: ClassDescriptor?
    ): ExternalOverridabilityCondition.Result {
        // Pairs where either side is not a Condition, or where the names differ, are not judged
        // and give UNKNOWN.
        return if (superDescriptor !is Condition || subDescriptor !is Condition) {
            ExternalOverridabilityCondition.Result.UNKNOWN
        } else if (subDescriptor.getName() != superDescriptor.getName()) {
            ExternalOverridabilityCondition.Result.UNKNOWN
        } else if (subDescriptor.hasNoGetter && superDescriptor.hasNoGetter) {
            ExternalOverridabilityCondition.Result.OVERRIDABLE
        } else if (subDescriptor.hasNoGetter || superDescriptor.hasNoGetter) {
            ExternalOverridabilityCondition.Result.INCOMPATIBLE
        } else {
            ExternalOverridabilityCondition.Result.UNKNOWN
        }
    }

    override fun getContract(): ExternalOverridabilityCondition.Contract =
        ExternalOverridabilityCondition.Contract.BOTH
}
