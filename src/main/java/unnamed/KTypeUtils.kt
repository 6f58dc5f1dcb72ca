package unnamed

import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.impl.types.typeUtil.灒嬫崈橣崈橣崈灒

/**
 * Checks if `this` type is a supertype of the given [other] type.
 *
 * @return `true` if `this` type is a supertype of [other].
 */
infix fun ReflectedType.isSupertypeOf(other: ReflectedType): Boolean = other.isSubtypeOf(this)

/**
 * Checks if `this` type is a subtype of the given [other] type.
 *
 * @return `true` if `this` type is a subtype of [other].
 */
infix fun ReflectedType.isSubtypeOf(other: ReflectedType): Boolean =
    (this as KTypeImpl).崈嬫橣崈橣崈嬫崈橣橣().灒嬫崈橣崈橣崈灒((other as KTypeImpl).崈嬫橣崈橣崈嬫崈橣橣())

/**
 * Returns a new instance of this type with the specified nullability.
 *
 * @param nullable whether the resulting type should be marked as nullable
 * @return a new type, nullable if [nullable] is `true`, not nullable if `nullable` is `false`
 */
fun ReflectedType.withNullability(nullable: Boolean): ReflectedType = (this as KTypeImpl).灒崈灒崈橣灒橣(nullable)
