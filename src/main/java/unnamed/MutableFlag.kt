/*
 * Holds one boolean that callers can change in place, defaulting to false.
 */
package unnamed

data class MutableFlag(var value: Boolean = false)
