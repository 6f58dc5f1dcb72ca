/*
 * Declares the view callback that receives a loaded list of widget info beans.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

import java.util.ArrayList

interface WidgetInfosCallback : BaseView {
    fun onWidgetInfosLoaded(widgetInfos: ArrayList<WidgetInfoBean>)
}
