package unnamed

interface ClassDescriptorVisitor {
    fun visit(classDescriptor: ClassDescriptor)
    object NoOpVisitor : ClassDescriptorVisitor {
        override fun visit(classDescriptor: ClassDescriptor) { }
    }
}
