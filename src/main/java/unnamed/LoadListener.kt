/*
 * Callback for a load that reports progress against a total, delivers a T, or is cancelled.
 */
package unnamed

interface LoadListener<T> {
    fun onCancel()
    fun onProgress(progress: Int, total: Int)
    fun onSuccess(t: T)
}
