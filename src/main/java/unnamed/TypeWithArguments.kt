package unnamed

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
