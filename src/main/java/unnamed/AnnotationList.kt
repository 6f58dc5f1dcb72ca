package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor as Annotation2
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations as y74

class AnnotationList(private val annotations: List<Annotation2>) : y74 {
    override fun isEmpty(): Boolean = annotations.isEmpty()
    override fun iterator(): Iterator<Annotation2> = annotations.iterator()
    override fun toString(): String = annotations.toString()
}
