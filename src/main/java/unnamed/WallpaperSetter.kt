/*
 * Saves a gravity wallpaper's detail, config and themes path as one JSON string in SPUtils under
 * KEY, then opens the system live-wallpaper chooser for GravityWallpaperService unless that
 * service already is the app's live wallpaper. saved() reads the same string back, giving null
 * when it is missing or malformed.
 */
package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.gravity.GravityWallpaperService
import org.json.JSONObject

/** Sets a gravity wallpaper: keeps its detail/config for GravityWallpaperService and opens the live wallpaper chooser. */
object WallpaperSetter {
    const val KEY = "gravity_setter_params"

    /**
     * toJson stores themesPath under the key "path", which is the name fromJson reads it back by.
     */
    class SetterParams(val detail: JSONObject, val config: JSONObject, val themesPath: String) {
        fun toJson(): String = JSONObject().put("detail", detail).put("config", config).put("path", themesPath).toString()

        companion object {
            // A null string becomes "", which JSONObject rejects. A missing "detail", "config" or
            // "path" key throws from the getters. Both cases are caught and give null.
            fun fromJson(json: String?): SetterParams? = try {
                val o = JSONObject(json ?: "")
                SetterParams(o.getJSONObject("detail"), o.getJSONObject("config"), o.getString("path"))
            } catch (e: Exception) {
                null
            }
        }
    }

    /** True when the gravity service already is the live wallpaper, so a new theme only needs saving. */
    fun needsVerification(context: Context): Boolean {
        // With no live wallpaper set, wallpaperInfo is null, so this gives false and launch goes
        // on to the chooser.
        val info = WallpaperManager.getInstance(context).wallpaperInfo ?: return false
        return info.packageName == context.packageName && info.serviceName == GravityWallpaperService::class.java.name
    }

    fun saved(): SetterParams? = SetterParams.fromJson(SPUtils.getInstance().getString(KEY, ""))

    fun launch(activity: Activity, requestCode: Int, params: SetterParams) {
        // Written before the check, so the new params are stored on both paths, including when no
        // chooser is opened.
        SPUtils.getInstance().put(KEY, params.toJson())
        if (needsVerification(activity)) return
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).putExtra(
            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
            ComponentName(activity, GravityWallpaperService::class.java)
        )
        AppForegroundAdManager.markSkipNextAd()
        // The chooser's answer comes back to the activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode)
    }
}
