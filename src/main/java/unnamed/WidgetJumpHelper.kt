/*
 * Parses widget content from JSON and pushes it to all widgets. When a widget launches the app, it
 * routes to the page named in the intent's JSON payload. openTargetPage marks the outgoing intent
 * with EXTRA_FROM_WIDGET, and isOpenedFromWidget reads that flag later.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.push.WidgetCustomBean
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

object WidgetJumpHelper {

    @JvmField
    val EXTRA_FROM_WIDGET = StringDecoder.decode("")

    fun showWidgetFromJson(context: Context, content: String) {
        val customBean = GsonUtils.fromJson(content, WidgetCustomBean::class.java)

        // A fresh WidgetBean is created and carries only the parsed custom bean.
        Widget4DynamicWallpaperManager.updateAllWidgets(context, WidgetBean().also {
            it.customBean = customBean
        })
    }

    fun isOpenedFromWidget(intent: Intent): Boolean {
        return intent.getBooleanExtra(EXTRA_FROM_WIDGET, false)
    }

    fun openTargetPage(activity: Activity, intent: Intent) {
        val content = intent.getStringExtra(StringDecoder.decode(""))
        var targetType: PageTag? = null
        try {
            GsonUtils.fromJson(
                content,
                WidgetCustomBean::class.java
            )?.let { widgetCustomBean ->
                targetType = widgetCustomBean.targetPage_2
            }

        } catch (e: Exception) {
        }
        // If the content is missing or fails to parse, targetType stays null and falls back to the
        // main page.
        if (targetType == null) {
            targetType = PageTag.MAIN
        }
        // The handler runs first, but the launch below still happens either way.
        if (targetType == PageTag.MAIN && MainActivity.shouldIntercept()) {
            CustomMessageHandler.handle()
        }
        val intentObj = BackNavigator.intentFor(activity, targetType!!.id)
        intentObj.putExtra(EXTRA_FROM_WIDGET, true)
        intentObj.putExtra(StringDecoder.decode(""), true)
        // This assignment replaces any flags that intentFor had set.
        intentObj.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intentObj)
    }
}
