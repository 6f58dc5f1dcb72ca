/*
 * Describes a Java element carrying type arguments, a classifier and a return type. Implementers
 * must supply those three, while isMarkedNullable and isInline default to false unless overridden.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationArgument as CallableDescriptorBase
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement as AdRenderView
import kotlin.reflect.jvm.internal.impl.name.ClassId as AdQuery

interface TypeWithArguments : AdRenderView {
    val arguments: Collection<CallableDescriptorBase>

    fun isMarkedNullable(): Boolean {
        return false
    }

    val isInline: Boolean
        get() = false

    val classifier: AdQuery?

    val returnType: JavaClass?
}
