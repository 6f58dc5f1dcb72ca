/*
 * Exposes the Java annotations declared directly on a reflected element through the Kotlin
 * reflection annotation-owner interface, so implementers only supply element and both lookups read
 * its declaredAnnotations.
 */
package unnamed

import java.lang.reflect.AnnotatedElement
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaAnnotation as AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaAnnotationOwnerKt
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationOwner as AnnotationOwner
import kotlin.reflect.jvm.internal.impl.name.FqName

interface AnnotatedDeclaration : AnnotationOwner {

    val element: AnnotatedElement?

    override fun getAnnotations(): List<AnnotationDescriptor>
        = element?.declaredAnnotations?.let { ReflectJavaAnnotationOwnerKt.getAnnotations(it) } ?: emptyList()

    override fun isDeprecatedInJavaDoc(): Boolean
        = false

    /**
     * A null element gives null without searching, and inherited annotations are not consulted.
     */
    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        return element?.declaredAnnotations?.let { ReflectJavaAnnotationOwnerKt.findAnnotation(it, fqName) }
    }
}
