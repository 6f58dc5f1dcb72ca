/*
 * Declares a top-level function that takes no arguments and does nothing.
 */
package unnamed

@Suppress("CONFLICTING_OVERLOADS")
public fun noOp() { }
