package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.ExternalOverridabilityCondition

class ExternalOverridabilityChecker : ExternalOverridabilityCondition {

    override fun isOverridable(
        superDescriptor: UserDataHolder,
        subDescriptor: UserDataHolder,
        clazz: ClassDescriptor?
    ): ExternalOverridabilityCondition.Result {
        return if (superDescriptor !is Condition || subDescriptor !is Condition) {
            ExternalOverridabilityCondition.Result.UNKNOWN
        } else if (subDescriptor.getName() != superDescriptor.getName()) {
            ExternalOverridabilityCondition.Result.UNKNOWN
        } else if (hasNoGetter(subDescriptor) && hasNoGetter(superDescriptor)) {
            ExternalOverridabilityCondition.Result.OVERRIDABLE
        } else if (hasNoGetter(subDescriptor) || hasNoGetter(superDescriptor)) {
            ExternalOverridabilityCondition.Result.INCOMPATIBLE
        } else {
            ExternalOverridabilityCondition.Result.UNKNOWN
        }
    }

    override fun getContract(): ExternalOverridabilityCondition.Contract =
        ExternalOverridabilityCondition.Contract.BOTH
}
