package unnamed

/** EventBus: a widget was saved to "My widgets" from a page; the gallery shows the saved-and-guide dialog. */
class WidgetEvent(@JvmField val recordSource: String, @JvmField val widgetCode: String) {
    fun getWidgetName() = recordSource
    fun getWidgetType() = widgetCode
}
