/*
 * Holds a pair of widget ids together, compared and copied by value.
 */
package unnamed

data class AppWidgetIds constructor(
    val appWidgetId: Int,
    val myAppWidgetPoId: Int)
