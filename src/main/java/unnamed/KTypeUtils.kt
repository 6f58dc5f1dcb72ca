package unnamed

import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt
import kotlin.reflect.KType as ReflectedType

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
    TypeUtilsKt.isSubtypeOf((this as KTypeImpl).type, (other as KTypeImpl).type)

/**
 * Returns a new instance of this type with the specified nullability.
 *
 * @param nullable whether the resulting type should be marked as nullable
 * @return a new type, nullable if [nullable] is `true`, not nullable if `nullable` is `false`
 */
fun ReflectedType.withNullability(nullable: Boolean): ReflectedType = (this as KTypeImpl).makeNullableAsSpecified(nullable)
