package unnamed

// Renders a JavaTypeDescriptor (a kotlin-reflect JvmType copy) as a JVM descriptor; the library's renderer only takes its own JvmType.
internal object TypeRenderer {
    fun render(type: JavaTypeDescriptor): String = when (type) {
        is JavaTypeDescriptor.ArrayType -> "[" + render(type.elementType)
        is JavaTypeDescriptor.PrimitiveType -> type.primitiveType?.desc ?: "V"
        is JavaTypeDescriptor.ClassType -> "L" + type.internalName + ";"
    }
}
