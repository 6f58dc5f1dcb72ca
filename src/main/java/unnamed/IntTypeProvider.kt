/*
 * Wraps an Int as an integer constant whose type always resolves to the given module's built-in
 * Int type.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor as s64
import kotlin.reflect.jvm.internal.impl.resolve.constants.IntegerValueConstant as ik4
import kotlin.reflect.jvm.internal.impl.types.SimpleType as ap4

class IntTypeProvider(value: Int) : ik4<Int>(value) {
    override fun getType(module: s64): ap4 {
        return module.builtIns.intType
    }
}
