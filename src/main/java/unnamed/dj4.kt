/*
 * Declares getters and setters for descriptor renderer options: rendering format, classifier and
 * parameter name policies, annotation argument policy, a modifier set, an FqName set and several
 * boolean switches. Both default methods read a flag from the AnnotationArgumentsRenderingPolicy
 * returned by 橣灒嬫橣嬫橣橣, so implementers supply only that getter for them.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.renderer.AnnotationArgumentsRenderingPolicy
import kotlin.reflect.jvm.internal.impl.renderer.ClassifierNamePolicy
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererModifier
import kotlin.reflect.jvm.internal.impl.renderer.ParameterNameRenderingPolicy
import kotlin.reflect.jvm.internal.impl.renderer.RenderingFormat

interface dj4 {

    fun 嬫橣橣橣嬫橣嬫灒崈(): Boolean =
        橣灒嬫橣嬫橣橣().includeEmptyAnnotationArguments

    fun 崈嬫嬫嬫橣(): Boolean =
        橣灒嬫橣嬫橣橣().includeAnnotationArguments

    fun 灒灒橣灒嬫(format: RenderingFormat)

    fun 嬫嬫嬫崈(value: Boolean)

    fun 嬫嬫嬫灒橣嬫(value: ClassifierNamePolicy)

    fun 嬫崈灒嬫(value: Boolean)

    fun 嬫橣橣橣嬫橣嬫灒崈(policy: ParameterNameRenderingPolicy)

    fun 嬫灒嬫橣灒橣(): Set<FqName>

    fun 崈嬫嬫嬫橣(value: Boolean)

    fun 崈嬫嬫崈嬫橣崈(value: Boolean)

    fun 崈嬫崈嬫(value: Boolean)

    fun 崈嬫橣崈橣崈嬫崈橣橣(value: Boolean)

    fun 崈橣嬫嬫(value: Set<FqName>)

    fun 崈灒橣嬫崈嬫嬫崈灒(value: Boolean)

    fun 橣橣崈橣嬫橣嬫嬫(value: Boolean)

    fun 橣灒嬫橣嬫橣橣(): AnnotationArgumentsRenderingPolicy

    fun 橣灒橣嬫崈(policy: AnnotationArgumentsRenderingPolicy)

    fun 灒嬫崈橣崈橣崈灒(modifiers: Set<DescriptorRendererModifier>)

    fun 灒嬫橣崈嬫橣(): Boolean

    fun 灒崈灒崈橣灒橣(): Boolean
}
