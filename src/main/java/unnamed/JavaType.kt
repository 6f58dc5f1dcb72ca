/*
 * Wraps java.lang.reflect types so the reflection data structures can handle them. The companion's
 * create picks the wrapper kind from the runtime shape of a type. Instances compare, hash and
 * print by the wrapped type alone.
 */
package unnamed

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaArrayType as JavaArrayType
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClassifierType as JavaClassifierType
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaPrimitiveType as JavaPrimitiveType
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaType
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaWildcardType as JavaWildcardType
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotation as TypeWithArguments
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaType as AnnotationOwner
import kotlin.reflect.jvm.internal.impl.load.java.structure.ListBasedJavaAnnotationOwner
import kotlin.reflect.jvm.internal.impl.name.FqName

/**
 * Base class for all types used in java reflection data structures.
 * Subclasses of this class loosely correspond to descendants of [java.lang.reflect.Type].
 */
abstract class JavaType : AnnotationOwner {
    /**
     * This is the wrapped type that equals, hashCode and toString are derived from.
     */
    abstract val reflectType: Type

    /**
     * Uses the shared list-based lookup, passing this object as the owner.
     */
    override fun findAnnotation(fqName: FqName): TypeWithArguments? = ListBasedJavaAnnotationOwner.DefaultImpls.findAnnotation(this, fqName)

    companion object {
        fun create(type: Type): ReflectJavaType {
            return when {
                // The primitive test runs first, so int.class becomes a primitive type, while
                // IntArray::class.java fails this test and falls through to the array branch.
                type is Class<*> && type.isPrimitive -> JavaPrimitiveType(type)
                type is GenericArrayType || type is Class<*> && type.isArray -> JavaArrayType(type)
                type is WildcardType -> JavaWildcardType(type)
                else -> JavaClassifierType(type)
            }
        }
    }

    /**
     * Any two JavaType instances, even of different subclasses, are equal when they wrap equal
     * types, and hashCode follows the same rule.
     */
    override fun equals(other: Any?): Boolean = other is JavaType && reflectType == other.reflectType
    override fun hashCode(): Int = reflectType.hashCode()
    override fun toString() = this::class.java.name + ": " + reflectType

}
