package unnamed

import android.app.WallpaperManager
import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingElementBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.core.view.LandingService
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType

/**
 * State of the landing (falling elements) wallpaper: the item and element group being previewed, and the ones
 * saved for the live wallpaper (SPUtils), which LandingService's renderer draws.
 */
object LandingStats {
    const val KEY_ITEM = "landing_set_item"
    const val KEY_GROUP = "landing_set_group"
    private var previewItem: String = ""
    private var previewGroup: LandingElementGroupBean? = null

    fun reportItem(key: String) { previewItem = key }

    fun reportElementGroup(group: LandingElementGroupBean?) { previewGroup = group }

    fun reportClick(context: Context) {
        EventTracker.track("landing_set_click", EventTracker.buildParams(previewItem))
    }

    /** Saves the previewed item as the live wallpaper's item. */
    fun recordClick() = SPUtils.getInstance().put(KEY_ITEM, previewItem)

    /** Saves the previewed element group as the live wallpaper's group. */
    fun recordShow() = SPUtils.getInstance().put(KEY_GROUP, GsonUtils.toJson(previewGroup))

    /** True when the landing wallpaper service is the current live wallpaper. */
    fun isAllowed(context: Context): Boolean {
        val info = WallpaperManager.getInstance(context).wallpaperInfo ?: return false
        return info.packageName == context.packageName && info.serviceName == LandingService::class.java.name
    }

    fun item(type: ShowType): String = if (type == ShowType.preview) previewItem else SPUtils.getInstance().getString(KEY_ITEM, "")

    fun group(type: ShowType): LandingElementGroupBean? = if (type == ShowType.preview) previewGroup
    else SPUtils.getInstance().getString(KEY_GROUP, "").takeIf { it.isNotEmpty() }
        ?.let { GsonUtils.fromJson(it, LandingElementGroupBean::class.java) }

    fun backgroundPath(key: String): String = WallPaperModuleHelper.getCacheFolderPath() + "landing_bg_" + key

    /** The background picture of the item. */
    fun getCommonAddress(type: ShowType): String = backgroundPath(item(type))

    fun getElements(type: ShowType): List<LandingElementBean> = group(type)?.elements ?: emptyList()

    fun getMaterialAddress(materialNo: String): String = WallPaperModuleHelper.getCacheFolderPath() + materialNo

    /** Start x of the i-th element: five columns across the screen. */
    fun getSomePosition(index: Int): Float = -0.8f + (index % 5) * 0.4f

    /** Start y of the i-th element: rows stacked above the top edge, so they fall in. */
    fun getPositionY(index: Int): Float = 2f + (index / 5) * 0.3f
}
