/*
 * Collects function names across scopes. A scope returning null makes the whole result null and
 * stops the loop.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

// Union of the function name sets of all scopes
fun Iterable<MemberScope>.unionFunctionNames(): Set<Name>? {
    var result: MutableSet<Name>? = HashSet()
    for (memberScope in this) {
        val functionNames = memberScope.getFunctionNames()
        if (functionNames == null) {
            result = null
            break
        }

        // The result is still non-null here, since a null set breaks out first.
        functionNames.let { result?.addAll(it) }
    }

    return result
}
