package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean

/** The edit panel, told when the quick-launch app being edited changes. */
interface WidgetEditListener {
    fun onQuickStartAppChanged(bean: QuickStartAppBean)
    fun onQuickStartAppSelected(bean: QuickStartAppBean) = onQuickStartAppChanged(bean)
    fun onAppSelected(bean: QuickStartAppBean) = onQuickStartAppChanged(bean)
}
