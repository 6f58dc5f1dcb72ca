package unnamed

import kotlin.SinceKotlin
import kotlin.internal.InlineOnly
import kotlin.random.KotlinRandom
import kotlin.random.PlatformRandom
import kotlin.random.Random

/**
 * Returns a [Random] view of this [java.util.Random], unwrapping a [KotlinRandom] wrapper.
 */
@SinceKotlin("1.3")
fun java.util.Random.asKotlinRandom(): Random = (this as? KotlinRandom)?.impl ?: PlatformRandom(this)

/**
 * Returns a [java.util.Random] view of this [Random] instance.
 */
@SinceKotlin("1.3")
fun Random.asJavaRandom(): java.util.Random = (this as? PlatformRandomBase)?.impl ?: KotlinRandom(this)


/**
 * Default random instance of the current platform.
 */
@InlineOnly
internal inline fun defaultRandom(): Random = PlatformRandomProvider.defaultPlatformRandom()


fun doubleFromParts(hi26: Int, lo27: Int): Double {
    return ((hi26.toLong() shl 27) + lo27) / (1L shl 53).toDouble()
}
