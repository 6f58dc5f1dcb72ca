package unnamed

/** One of the nine cells of the text lock grid, laid out by CellFactory. */
data class Cell(
    val index: Int,
    val column: Int,
    val row: Int,
    val centerX: Float,
    val centerY: Float,
    val radius: Float,
    var isSelected: Boolean,
    var text: String
) {
    val label: String get() = text

    fun contains(x: Float, y: Float): Boolean {
        val dx = centerX - x
        val dy = centerY - y
        return Math.sqrt((dx * dx + dy * dy).toDouble()) <= radius
    }
}
