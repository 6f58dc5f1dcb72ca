package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/** The widget detail screen as IslandWidgetController reports to it (sibling widgets loaded, saves, errors);
 * the controller's result code is the action the user chose (0 save, 1 add to desktop). */
interface WidgetDetailCallback : BaseView {
    fun onWidgetsLoaded(list: List<WidgetInfoBean>)
    fun onLoadError(errorCode: Int)
    fun onWidgetChanged(widget: WidgetConfig)
    fun onWidgetConfirmed(widget: WidgetConfig, scene: Int)
    fun onActionSelected(actionType: Int) {}

    fun onWidgetInfoListLoaded(list: List<WidgetInfoBean>) = onWidgetsLoaded(list)
    fun onErrorCode(code: Int) = onActionSelected(code)
    fun onWidgetReady(widget: WidgetConfig) = onWidgetChanged(widget)
    fun onWidgetLoaded(widget: WidgetConfig, position: Int) = onWidgetConfirmed(widget, position)
    fun showEmptyState() = onLoadError(0)
    fun showState(state: Int) = onLoadError(state)
}
