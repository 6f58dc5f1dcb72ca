package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum

/** One AirPods pop-up style offered by the server, with its built-in look. */
class AirpodsItem(@JvmField val config: WidgetInfoBean, @JvmField val style: AirpodsStyleEnum) {
    fun getBean() = config
    fun getStyle() = style
}
