package unnamed

/** Two-digit date parts for the clock widgets (month, day: 07, 12). */
object DateTextHelper {
    fun formatNumber(value: Int): String = if (value in 0..9) "0$value" else value.toString()
}
