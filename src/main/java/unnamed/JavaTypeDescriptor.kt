/*
 * Models a JVM type as one of three cases: a primitive, a class named by its internal name, or an
 * array of another descriptor. Any of them prints through TypeRenderer. Arrays nest, so a
 * two-dimensional int array is ArrayType(ArrayType(intType)).
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType

sealed class JavaTypeDescriptor {
    override fun toString(): String {
        return TypeRenderer.render(this)
    }

    class PrimitiveType(val primitiveType: JvmPrimitiveType?) : JavaTypeDescriptor() {
    }

    class ClassType(val internalName: String) : JavaTypeDescriptor() {
    }

    class ArrayType(val elementType: JavaTypeDescriptor) : JavaTypeDescriptor() {
    }

    /**
     * These are shared instances. The subclasses define no equals, so a new
     * PrimitiveType(JvmPrimitiveType.INT) is not equal to intType; comparisons must use these
     * values or check primitiveType.
     */
    companion object {
        val booleanType: PrimitiveType = PrimitiveType(JvmPrimitiveType.BOOLEAN)
        val charType: PrimitiveType = PrimitiveType(JvmPrimitiveType.CHAR)
        val byteType: PrimitiveType = PrimitiveType(JvmPrimitiveType.BYTE)
        val shortType: PrimitiveType = PrimitiveType(JvmPrimitiveType.SHORT)
        val intType: PrimitiveType = PrimitiveType(JvmPrimitiveType.INT)
        val floatType: PrimitiveType = PrimitiveType(JvmPrimitiveType.FLOAT)
        val longType: PrimitiveType = PrimitiveType(JvmPrimitiveType.LONG)
        val doubleType: PrimitiveType = PrimitiveType(JvmPrimitiveType.DOUBLE)
    }
}
