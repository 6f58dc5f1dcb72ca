/*
 * Holds a pointer's position and id, plus a listener that can only be replaced through
 * updateListener.
 */
package unnamed

class TouchPoint(var posX: Float, var posY: Float, val pointerId: Int) {
    // 监听事件
    var listener: Payload? = null
        private set

    fun updateListener(listener: Payload) {
        this.listener = listener
    }
}
