/*
 * Long constant whose type is the module's built-in long type and whose text prints as a toLong
 * call, such as 5.toLong() for 5.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.IntegerValueConstant

class LongValue(value: Long) : IntegerValueConstant<Long>(value) {
    override fun getType(module: ModuleDescriptor) = module.builtIns.longType
    override fun toString() = "$value.toLong()"
}
