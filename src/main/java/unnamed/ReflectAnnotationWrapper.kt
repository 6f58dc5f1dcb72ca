package unnamed

import java.lang.annotation.Annotation

/**
 * Value that wraps a runtime [Annotation] instance.
 *
 * @param annotation the wrapped annotation.
 */
class ReflectAnnotationWrapper(
    constantValue: ConstantValue?,
    private val annotation: Annotation
) : AnnotationValue(constantValue), DescriptorResolver {
    override fun resolve(): AnnotationDescriptor {
        return ReflectAnnotationDescriptor(annotation)
    }
}
