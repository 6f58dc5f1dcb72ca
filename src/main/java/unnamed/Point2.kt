/*
 * Holds a mutable pair of integer coordinates that can be reset together.
 */
package unnamed

data class Point2(var x: Int, var y: Int) {
    fun setPosition(newX: Int, newY: Int) {
        x = newX
        y = newY
    }
}
