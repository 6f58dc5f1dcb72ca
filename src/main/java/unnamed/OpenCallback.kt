/*
 * This is not a fun interface, so Kotlin callers implement onOpen with an object expression rather
 * than a lambda.
 */
package unnamed

/** 用户选择开通 */
interface OpenCallback {
    fun onOpen()
}
