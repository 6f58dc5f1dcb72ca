/*
 * Presents a filtered view of another annotation set, where an annotation is visible only when it
 * has a qualified name that passes fqNameFilter. Lookups by name test the filter before asking the
 * delegate. Iteration returns a fresh copy of the matching annotations.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor as Annotation2
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.name.FqName

class FilteredPackageFragmentProvider(private val delegate: Annotations, private val invert: Boolean, private val fqNameFilter: (FqName) -> Boolean) : Annotations {
    constructor(delegate: Annotations, fqNameFilter: (FqName) -> Boolean) : this(delegate, false, fqNameFilter) {
    }

    /**
     * An annotation whose getFqName() returns null never matches, whatever the filter does.
     */
    private fun matchesFilter(annotation: Annotation2): Boolean {
        val fqName = annotation.getFqName()
        return fqName != null && fqNameFilter(fqName)
    }

    override fun isEmpty(): Boolean {
        // With invert false, this reports empty when no annotation passes the filter; invert flips
        // the result, so a delegate with one matching annotation gives false, or true when
        // inverted.
        return delegate.none { matchesFilter(it) } xor invert
    }

    override fun iterator(): MutableIterator<Annotation2> {
        // The iterator walks a snapshot list, so calling remove on it changes only that copy,
        // never the delegate.
        val mutableList = mutableListOf<Annotation2>()
        for (annotation in delegate) {
            if (matchesFilter(annotation)) {
                mutableList.add(annotation)
            }
        }
        return mutableList.iterator()
    }

    /**
     * Names rejected by the filter answer false without querying the delegate.
     */
    override fun hasAnnotation(fqName: FqName): Boolean =
        if (fqNameFilter(fqName)) delegate.hasAnnotation(fqName) else false

    override fun findAnnotation(fqName: FqName): Annotation2? =
        if (fqNameFilter(fqName)) delegate.findAnnotation(fqName) else null
}
