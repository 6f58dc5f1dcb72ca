/*
 * Makes a fresh IslandWidgetController for each load and hands it a callback that turns the loaded
 * widget list into one onWidgetLoaded or onLoadFailed call on the attached DialogCallback. Call
 * attach before load; without it, results are dropped by the null-safe calls.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/** Loads one widget's detail (the super-widget screen) through IslandWidgetController and reports it to the screen. */
class WidgetPresenter {
    private var view: DialogCallback? = null

    fun attach(view: DialogCallback): WidgetPresenter {
        this.view = view
        return this
    }

    fun load(widgetCode: String) {
        val controller = IslandWidgetController()
        controller.setWidgetDetailView(object : WidgetDetailCallback {
            override fun onWidgetsLoaded(list: List<WidgetInfoBean>) {
                // Takes the entry whose widgetCode matches, else the first one. An empty list
                // reports onLoadFailed(0).
                val bean = list.firstOrNull { it.widgetCode == widgetCode } ?: list.firstOrNull()
                if (bean != null) view?.onWidgetLoaded(bean) else view?.onLoadFailed(0)
            }

            override fun onLoadError(errorCode: Int) {
                view?.onLoadFailed(errorCode)
            }

            override fun onWidgetChanged(widget: WidgetConfig) {}
            override fun onWidgetConfirmed(widget: WidgetConfig, scene: Int) {}
        })
        controller.loadWidgetDetail(widgetCode)
    }
}
