/*
 * Tells whether a type is built on an error type constructor.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.KotlinType as KotlinType2
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeConstructor as ErrorType

fun KotlinType2.isErrorType(): Boolean = constructor is ErrorType
