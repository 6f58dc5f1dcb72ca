package unnamed

import com.dalritro.pipi.wallpaper.assorted.theme.AssortedThemeSetIconAndWidgetDialog
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager

/** Assorted set: uses the video as the charging animation. */
class ChargeWallpaperManager(private val activity: BaseActivity) {
    fun setWallpaper(bean: WallPaperBean?) {
        bean ?: return
        ChargeManager.start(activity, bean)
    }
}

/** Assorted set: the featured theme's icons and widgets (pinned shortcuts through ShortcutsManager). */
class ThemeWallpaperManager(private val activity: BaseActivity) : ThemeCallback {
    private val repository = ThemeRepository().withThemeCallback(this)

    fun resume() = ShortcutsManager.register(activity)

    fun pause() = ShortcutsManager.unregister(activity)

    /** Loads the featured theme, then offers its icons and widgets. */
    fun requestKey03() = repository.requestThemePage(1, 1, ThemeRepository.defaultText)

    override fun onThemesLoaded(list: ArrayList<ThemeBean>) {
        val theme = list.firstOrNull() ?: return
        if (activity.isFinishing) return
        DialogFactory.DialogBuilder(activity).asCustom(AssortedThemeSetIconAndWidgetDialog(activity, theme)).show()
    }
}
