/*
 * A single callback, onIndexChanged, delivers the index moved to.
 */
package unnamed

interface PositionListener {
    fun onIndexChanged(indexTo: Int)
}
