/*
 * Each guide flag reads false in SPUtils until its log call stores true, so the matching
 * should-show check holds only until then. Theme-tab views are reported through EventTracker.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils

/** Show-once flags of the theme guides (kept in SPUtils) and the theme-tab view report. */
object AnalyticsHelper {
    private const val THEME_LIST = "guide_theme_list_shown"
    private const val THEME_DETAILS = "guide_theme_details_shown"
    private const val CUSTOMIZE_ICON = "guide_customize_icon_shown"

    fun shouldShowThemeListHint() = !SPUtils.getInstance().getBoolean(THEME_LIST, false)
    /**
     * Reads the customize-icon flag, so it turns false once logCustomizeIconShown has run.
     */
    fun shouldShowGuide() = !SPUtils.getInstance().getBoolean(CUSTOMIZE_ICON, false)
    fun logThemeListShown() = SPUtils.getInstance().put(THEME_LIST, true)
    fun logThemeDetailsShown() = SPUtils.getInstance().put(THEME_DETAILS, true)
    fun logCustomizeIconShown() = SPUtils.getInstance().put(CUSTOMIZE_ICON, true)

    fun reportThemeView() {
        EventTracker.track("theme_tab_view", EventTracker.buildParams("theme", "view"))
    }
}
