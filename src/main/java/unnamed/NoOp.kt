/*
 * Declares a top-level function that takes no arguments and does nothing.
 */
package unnamed

@Suppress("CONFLICTING_OVERLOADS")
@SinceKotlin("1.6") fun noOp(): Unit {}
