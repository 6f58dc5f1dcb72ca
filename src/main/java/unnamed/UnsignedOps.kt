package unnamed

import kotlin.ExperimentalUnsignedTypes
import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.internal.InlineOnly

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
public inline operator fun ULong.div(other: ULong): ULong =
    UnsignedMath.divideLong(this, other)

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
public inline operator fun UInt.div(other: UInt): UInt =
    UnsignedMath.divideInt(this, other)

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
public inline operator fun UInt.rem(other: UInt): UInt =
    UnsignedMath.remainderInt(this, other)

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
public inline operator fun ULong.rem(other: ULong): ULong =
    UnsignedMath.remainderLong(this, other)
