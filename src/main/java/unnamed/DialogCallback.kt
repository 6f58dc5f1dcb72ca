package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/** The super-widget screen as IslandWidgetController reports to it: reward result, widget loaded or saved, errors. */
interface DialogCallback : BaseView {
    fun onRewardFinished(code: Int)
    fun onWidgetLoaded(it: WidgetInfoBean)
    fun onLoadFailed(code: Int)
    fun onSaveResult(config: WidgetConfig)

    /** IslandWidgetController.dispatchCallback's result once the widget is granted (free, VIP or reward): save it. */
    fun onErrorCode(code: Int) = onRewardFinished(code)
    fun onWidgetSelected(config: WidgetConfig) = onSaveResult(config)
}
