/*
 * Wraps an annotation descriptor as a constant value whose type is the annotation's own type.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor as ModuleDescriptor2
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor as Annotation2
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue as TypeBase2
import kotlin.reflect.jvm.internal.impl.types.KotlinType as KotlinType2

class TypedValueWrapper(value: Annotation2) : TypeBase2<Annotation2>(value) {
    /**
     * The module argument is ignored; the type comes straight from the wrapped annotation.
     */
    override fun getType(module: ModuleDescriptor2): KotlinType2 {
        return value.type
    }
}
