/*
 * Declares the view callback for a loaded widget list, where page-selection handling defaults to
 * doing nothing.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto

interface WidgetListCallback : BaseView {
    fun onWidgetListLoaded(widgetList: WidgetListDto)
    fun onPageSelected(position: Int) {}
}
