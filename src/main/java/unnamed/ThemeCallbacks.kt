/*
 * Callback interfaces for theme, theme-detail, tab and widget loads. Their default methods route
 * the generic names onto each page's own names: loaded tab and theme lists go to setThemeTabs and
 * execThemeListData. A failure that has no code reaches onRequestFailed or onRequestError as -1.
 */
package unnamed

import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/** Result callbacks of ThemeRepository's requests. */
interface ThemeCallback {
    fun onThemesLoaded(list: ArrayList<ThemeBean>)
    fun onLoadFailed() {}
}

/** The theme list page: ThemeRepository's theme callback under the page's own names. */
interface ThemeView : ThemeCallback {
    fun execThemeListData(list: ArrayList<ThemeBean>)
    /**
     * Implementers override only execThemeListData; onThemesLoaded calls it.
     */
    override fun onThemesLoaded(list: ArrayList<ThemeBean>) = execThemeListData(list)
}

interface ThemeDetailCallback {
    fun onThemeDetailLoaded(bean: ThemeBean)
    fun onLoadFailed() {}
}

interface TabCallback {
    fun setThemeTabs(list: ArrayList<ThemeTabBean>)
    fun onRequestFailed(code: Int) {}
    fun onTabsLoaded(list: ArrayList<ThemeTabBean>) = setThemeTabs(list)
    /**
     * Implementers that only handle onRequestFailed also receive load failures here, as code -1.
     */
    fun onLoadFailed() = onRequestFailed(-1)
}

interface WidgetCallback {
    fun onWidgetsLoaded(items: ArrayList<WidgetBean>)
    fun onRequestError(code: Int) {}
    fun onLoadFailed() = onRequestError(-1)
}
