/*
 * Turns a WidgetBean into the BaseRemoteViews subclass that renders it, chosen by the bean's code
 * string. createRemoteViews logs the code and widget id, then tests the code against decoded keys
 * from top to bottom. The first match wins, and an unknown code falls back to DefaultRemoteViews.
 * Two branches overwrite the bean's name before building, so the caller's bean is changed.
 * createDynamicRemoteViews skips the lookup and always builds the dynamic wallpaper views.
 */
package unnamed

import android.content.Context

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.DynamicWallpaperRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.IconRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.QuickEntryRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.WeekRemoteViews

/**
 * 小部件远程视图工厂类
 * 负责根据小部件编码创建对应的远程视图实例
 */
object WidgetRemoteViewsFactory {

    /**
     * Each call builds a new views object; nothing is cached between calls.
     */
    fun createRemoteViews(context: Context, bean: WidgetBean): BaseRemoteViews {

        Tag.logWithTag("${StringDecoder.decode("")}${bean.code}${StringDecoder.decode("")}${bean.appWidgetId} ")
        // The when subject is compared with equals against each decoded key in order, so matching
        // is exact and case-sensitive. If two keys decoded to the same string, only the earlier
        // branch could ever be taken.
        return when (bean.code) {
            // 通过不同的小部件编码创建不同的远程视图对象
            StringDecoder.decode("") -> ClockWidgetViews(context, bean)
            StringDecoder.decode("") -> IconRemoteViews(context, bean)
            StringDecoder.decode("") -> ImageWidgetRemoteViews(context, bean)
            // apply changes the passed bean itself and returns it, so the new name stays on the
            // caller's bean after this call.
            StringDecoder.decode("") -> QuickEntryRemoteViews(context, bean.apply {
                name = StringDecoder.decode("")
            })

            StringDecoder.decode("") -> MoodWidgetRemoteViews(context, bean)
            // Like the quick-entry branch, this sets the bean's name in place before the week
            // views are built.
            StringDecoder.decode("") -> WeekRemoteViews(context, bean.apply {
                name = StringDecoder.decode("")
            })

            StringDecoder.decode("") -> NoteRemoteViews(context, bean)
            StringDecoder.decode("") -> TodoRemoteViews(context, bean)
            StringDecoder.decode("") -> DayWidgetRemoteViews(context, bean)
            StringDecoder.decode("") -> MusicRemoteViews(context, bean)
            StringDecoder.decode("") -> DayWidgetRemoteViews2(context, bean)
            StringDecoder.decode("") -> BatteryMemoryRemoteViews(context, bean)
            StringDecoder.decode("") -> NewsRemoteViews(context, bean)
            StringDecoder.decode("") -> StepsRemoteViews(context, bean)
            StringDecoder.decode("") -> DayWidgetRemoteViews3(context, bean)
            StringDecoder.decode("") -> SearchRemoteViews(context, bean)
            StringDecoder.decode("") -> CalendarStripRemoteViews(context, bean)
            StringDecoder.decode("") -> ClockSmallRemoteViews(context, bean)
            StringDecoder.decode("") -> ClockLargeRemoteViews(context, bean)
            StringDecoder.decode("") -> CalendarRemoteViews(context, bean)
            StringDecoder.decode("") -> CalendarWidgetRemoteViews(context, bean)
            StringDecoder.decode("") -> ClockWordRemoteViews(context, bean)
            StringDecoder.decode("") -> ShortcutRemoteViews(context, bean)
            StringDecoder.decode("") -> ShortcutGridRemoteViews(context, bean)
            StringDecoder.decode("") -> ShortcutListRemoteViews(context, bean)
            StringDecoder.decode("") -> ShortcutBarRemoteViews(context, bean)
            StringDecoder.decode("") -> PictureFrameRemoteViews(context, bean)
            StringDecoder.decode("") -> PictureSlideRemoteViews(context, bean)
            StringDecoder.decode("") -> WallpaperThumbRemoteViews(context, bean)
            StringDecoder.decode("") -> CalendarRemoteViews2(context, bean)
            StringDecoder.decode("") -> WallpaperListRemoteViews(context, bean)
            StringDecoder.decode("") -> DateTimeRemoteViews(context, bean)
            // A second code that also builds ClockWidgetViews.
            StringDecoder.decode("") -> ClockWidgetViews(context, bean)
            StringDecoder.decode("") -> CalendarWidgetRemoteViews2(context, bean)
            // 默认远程视图
            else -> DefaultRemoteViews(context, bean)
        }
    }

    /**
     * Ignores bean.code and logs nothing; the caller decides when the dynamic wallpaper views
     * apply.
     */
    fun createDynamicRemoteViews(context: Context, bean: WidgetBean): BaseRemoteViews {
        return DynamicWallpaperRemoteViews(context, bean)
    }
}
