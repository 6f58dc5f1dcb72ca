/*
 * Wraps an integer app widget identifier in a value-compared data class.
 */
package unnamed

data class AppWidgetId constructor(val appWidgetId: Int)
