package unnamed

/** A "My widgets" list screen: shows the saved widgets IslandWidgetController loads. */
interface WidgetView : BaseView {
    fun showWidgets(list: ArrayList<WidgetConfig>)
    fun onItemsLoaded(items: ArrayList<WidgetConfig>) = showWidgets(items)
}
