/*
 * Private inline shorthand that returns compareTo's result for this value against other.
 */
package unnamed

import kotlin.SinceKotlin
import kotlin.internal.InlineOnly

@SinceKotlin("1.6")
@InlineOnly
private inline fun <T> Comparable<T>.compare(other: T): Int = compareTo(other)
