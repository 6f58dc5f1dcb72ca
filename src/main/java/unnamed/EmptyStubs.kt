/*
 * Two top-level functions with empty bodies; calling either one has no effect.
 */
package unnamed

@Suppress("CONFLICTING_OVERLOADS")
@SinceKotlin("1.2")
fun noOp() {
}

@SinceKotlin("1.2")
fun doNothing() {
}
