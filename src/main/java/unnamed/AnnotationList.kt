/*
 * Wraps a fixed list of annotation descriptors as a y74 container. Emptiness, iteration and
 * printing come straight from the list. Lookup by fully qualified name goes to the interface's
 * default implementations, which scan this object's iterator.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor as Annotation2
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations as y74
import kotlin.reflect.jvm.internal.impl.name.FqName

class AnnotationList(private val annotations: List<Annotation2>) : y74 {
    override fun isEmpty(): Boolean = annotations.isEmpty()
    override fun iterator(): MutableIterator<Annotation2> = annotations.iterator() as MutableIterator<Annotation2>
    override fun findAnnotation(fqName: FqName): Annotation2? = y74.DefaultImpls.findAnnotation(this, fqName)
    override fun hasAnnotation(fqName: FqName): Boolean = y74.DefaultImpls.hasAnnotation(this, fqName)
    override fun toString(): String = annotations.toString()
}
