package unnamed

import java.lang.reflect.AnnotatedElement

interface AnnotatedDeclaration : AnnotationOwner {

    val element: AnnotatedElement?

    override val annotations: List<AnnotationDescriptor>
        get() = element?.declaredAnnotations?.mapAnnotations() ?: emptyList()

    override val isIgnored: Boolean
        get() = false

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        return element?.declaredAnnotations?.findAnnotation(fqName)
    }
}
