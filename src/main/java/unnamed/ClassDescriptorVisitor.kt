/*
 * Declares a visitor contract for class descriptors, plus a shared visitor that does nothing.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor

interface ClassDescriptorVisitor {
    fun visit(classDescriptor: ClassDescriptor)
    object NoOpVisitor : ClassDescriptorVisitor {
        override fun visit(classDescriptor: ClassDescriptor) { }
    }
}
