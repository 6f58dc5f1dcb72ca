/*
 * Lets a page ask its host to exit and passes a mode number with the request.
 */
package unnamed

/** 页面退出请求 */
interface ExitCallback {
    fun onExitRequested(mode: Int)
}
