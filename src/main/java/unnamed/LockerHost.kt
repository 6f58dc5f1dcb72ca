package unnamed

/** Colours and line width that TextLockerView hands to its cell and line drawers. */
data class LockerHost(
    val lineColor: Int,
    val fillColor: Int,
    val lineSelectedColor: Int,
    val lineErrorColor: Int,
    val lineWidth: Float
)
