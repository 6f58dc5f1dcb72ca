/*
 * Constant holding null whose type, taken from the module's built-ins, is the nullable Nothing
 * type.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue as TypeBase2
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class NullableNothingType : TypeBase2<Void?>(null) {
    public override fun getType(module: ModuleDescriptor): KotlinType {
        return module.builtIns.nullableNothingType
    }
}
