/*
 * A single close() callback. This is not a fun interface, so Kotlin callers use an object
 * expression.
 */
package unnamed

interface PaySuccessCallback {
    fun close()
}
