/*
 * Defines division and remainder operators for ULong and UInt that pass both operands to unsigned
 * helpers in the kotlin package.
 */
package unnamed

import kotlin.ExperimentalUnsignedTypes
import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.internal.InlineOnly

/**
 * Operands are read as unsigned, so 0xFFFFFFFFFFFFFFFFuL / 2uL gives 9223372036854775807uL, not
 * the signed result.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
public inline operator fun ULong.div(other: ULong): ULong =
    kotlin.ulongDivide(this, other)

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
public inline operator fun UInt.div(other: UInt): UInt =
    kotlin.uintDivide(this, other)

/**
 * Remainder follows the same unsigned rule, for example 7u % 3u gives 1u.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
public inline operator fun UInt.rem(other: UInt): UInt =
    kotlin.uintRemainder(this, other)

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
public inline operator fun ULong.rem(other: ULong): ULong =
    kotlin.ulongRemainder(this, other)
