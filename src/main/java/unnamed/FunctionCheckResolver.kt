/*
 * Resolves a function descriptor to a check result by asking each entry of the subclass-supplied
 * checks list, in list order, whether it applies.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor as Deferred
import kotlin.reflect.jvm.internal.impl.util.CheckResult
import kotlin.reflect.jvm.internal.impl.util.Checks

abstract class FunctionCheckResolver {
    abstract val checks: List<Checks>

    // The first applicable check decides the result.
    fun resolveFunction(
        functionDescriptor: Deferred
    ): CheckResult {
        for (check in checks) {
            if (check.isApplicable(functionDescriptor)) {
                return check.checkAll(functionDescriptor)
            }
        }
        // Reached only when no check applies, including when checks is empty, so an unmatched
        // descriptor is reported as an illegal function name.
        return CheckResult.IllegalFunctionName.INSTANCE
    }
}
