/*
 * Stands for a constant value that could not be produced. It is a ConstantValue holding Unit, and
 * its value cannot be read. The factory wraps a message in MessageErrorType, which uses that
 * message as its string form and as the text of the error type it builds for any module.
 */
package unnamed

import kotlin.Unit as ov3
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor as s64
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue as TypeBase2
import kotlin.reflect.jvm.internal.impl.types.error.ErrorType as ap4
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils as no4

abstract class ErrorTypeBase : TypeBase2<ov3>(ov3) {
    class MessageErrorType(private val message: String) : ErrorTypeBase() {
        override fun toString() = message

        override fun getType(module: s64): ap4 = no4.createErrorType(ErrorTypeKind.ERROR_CONSTANT_VALUE, message)
    }

    companion object Factory
    {
        fun create(message: String): ErrorTypeBase = MessageErrorType(message)
    }

    /**
     * Error constants carry no real value, so reading one always throws.
     */
    override fun getValue(): ov3
        {
            throw UnsupportedOperationException()
        }

}
