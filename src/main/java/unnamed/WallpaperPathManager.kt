/*
 * Tracks a static and a live wallpaper name, derives a cache file path for each, and persists the
 * names through BitmapLoader's prefs. setWallpaperNames, or setLiveName for the live path, must
 * run before the path getters are called in preview mode, because they read the paths with !! and
 * throw NullPointerException if they are unset. Outside preview, a non-empty stored name replaces
 * the in-memory path. saveWallpaperPrefs stores the names, and resetWallpaperPrefs blanks them
 * unless this app's MagicService is the active live wallpaper.
 */
package unnamed

import android.app.WallpaperManager
import android.content.Context
import android.text.TextUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType

object WallpaperPathManager {
    private var staticName: String? = null
    private var liveName: String? = null
    private var staticPath: String? = null
    private var livePath: String? = null
    /**
     * True only when wallpaper info exists, its package is this app's package and its service is
     * MagicService; a static wallpaper has no info, which gives false.
     */
    fun isLiveWallpaperActive(context: Context): Boolean {
        val wallpaperManager =
            context.getSystemService(StringCodec.decode(""))
                ?: throw NullPointerException(StringCodec.decode(""))
        val wallpaperInfo = (wallpaperManager as WallpaperManager).wallpaperInfo
        return wallpaperInfo != null && TextUtils.equals(
            context.packageName,
            wallpaperInfo.packageName
        ) && TextUtils.equals(
            wallpaperInfo.serviceName,
            MagicService::class.java.name
        )
    }

    // Outside preview, a persisted name takes precedence over the last selected one.
    fun getStaticPath(showType: ShowType): String {
        if (showType == ShowType.preview) {
            // Preview ignores prefs and returns the path built by the last setStaticName call.
            return staticPath!!
        } else {
            val prefs = BitmapLoader.getPrefs()
            val decode = StringCodec.decode("")
            val string =
                prefs.getString(StringCodec.decode(""))
            // A stored name is joined as cache root, then name, then suffix, the same order
            // setStaticName uses, so a persisted name yields a full path just as a selected one
            // does.
            return if (TextUtils.isEmpty(string)) staticPath!! else StringBuffer(
                WallPaperModuleHelper.getCacheRootPath()
            ).append(string).append(decode).toString()
        }
    }

    /**
     * Mirrors getStaticPath but builds on the cache folder path, matching setLiveName.
     */
    fun getLivePath(showType: ShowType): String {
        if (showType == ShowType.preview) {
            return livePath!!
        } else {
            val prefs = BitmapLoader.getPrefs()
            val decode = StringCodec.decode("")
            val string =
                prefs.getString(StringCodec.decode(""))
            return if (TextUtils.isEmpty(string)) livePath!! else StringBuffer(
                WallPaperModuleHelper.getCacheFolderPath()
            ).append(string).append(decode).toString()
        }
    }

    fun setWallpaperNames(
        wallpaperNameStatic: String,
        wallpaperNameLive: String
    ) {
        setStaticName(wallpaperNameStatic)
        setLiveName(wallpaperNameLive)
    }

    private fun setStaticName(wallpaperNameStatic: String) {
        // Name and path are updated together, so the preview branch of getStaticPath returns the
        // path for the latest name.
        staticName = wallpaperNameStatic
        val wallPaperName = wallpaperNameStatic
        val stringBuffer = StringBuffer(WallPaperModuleHelper.getCacheRootPath())
            .append(wallPaperName)
            .append(StringCodec.decode(""))
        staticPath = stringBuffer.toString()
    }

    fun setLiveName(wallpaperNameLive: String) {
        liveName = wallpaperNameLive
        livePath = StringBuffer(WallPaperModuleHelper.getCacheFolderPath())
            .append(wallpaperNameLive)
            .append(StringCodec.decode("")).toString()
    }

    /**
     * Prefs stay untouched while this app's live wallpaper is showing; otherwise two entries are
     * overwritten with empty strings.
     */
    fun resetWallpaperPrefs(context: Context) {
        if (isLiveWallpaperActive(context)) {
            return
        }
        BitmapLoader.getPrefs().put(
            StringCodec.decode(""),
            ""
        )
        BitmapLoader.getPrefs().put(
            StringCodec.decode(""),
            ""
        )
    }

    fun saveWallpaperPrefs() {
        // Null or empty names are skipped, so an unset name never overwrites a stored one.
        if (!TextUtils.isEmpty(staticName)) {
            BitmapLoader.getPrefs().put(
                StringCodec.decode(""),
                staticName
            )
        }
        if (!TextUtils.isEmpty(liveName)) {
            BitmapLoader.getPrefs().put(
                StringCodec.decode(""),
                liveName
            )
        }
    }
}
