/*
 * Callback receiving a count together with an optional error message.
 */
package unnamed

interface ResultListener {
    fun onResult(currentCount: Int, error: String?)
}
