@file:JvmName("IntrinsicStubs")

package unnamed

import kotlin.reflect.KType as TypeReference

/** Always throws; calls are meant to be replaced by the compiler. */
@SinceKotlin("1.6")
fun <T> unsupportedPlaceholder(): TypeReference =
    throw UnsupportedOperationException("This function is implemented as an intrinsic on all supported platforms.")
