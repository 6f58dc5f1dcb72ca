/*
 * Builds the widget that shows the current date, time and weekday beside three picture slots, plus
 * a button that opens MyLauncherActivity. bindData writes the clock text after refreshing the
 * calendar in SystemInfoProvider. loadData fills the picture slots from the widget's custom data,
 * attaches the click intent, and then pushes the views with updateWidget. Both methods write into
 * the same remoteViews object inherited from BaseRemoteViews, so each push sends whatever was set
 * on it last.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import unnamed.AppConfig
import unnamed.StringCodec
import unnamed.SystemInfoProvider

class DynamicWallpaperRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun getLayoutId(): Int {
        return BaseRemoteViews.defaultLayoutId()
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(
            context.packageName,
            R.layout.layout_rv_dynamic_wallpaper
        )
    }

    override fun getViewCount(): Int {
        return 4
    }

    override fun getPreviewLayoutId(): Int {
        return 2
    }

    override fun bindData() {
        // The calendar is refreshed before any getter is read, so the year, month, day, hour and
        // minute below come from one fresh reading rather than a stale one.
        SystemInfoProvider.refreshCalendar()
        remoteViews.setTextViewText(
            R.id.ymd,
            "" + SystemInfoProvider.getYear() + "/" + SystemInfoProvider.getMonth() + "/" + SystemInfoProvider.getDayOfMonth()
        )
        remoteViews.setTextViewText(
            R.id.hms,
            "" + SystemInfoProvider.getHour() + ":" + SystemInfoProvider.getMinute()
        )
        remoteViews.setTextViewText(R.id.week, SystemInfoProvider.getWeekdayName())
    }

    /**
     * Each setImageN puts the bundled default picture into its slot. It is used both as the
     * fallback given to loadImageWithFallback and directly when no URL exists for that slot.
     */
    private fun setImage1() {
        remoteViews.setImageViewResource(R.id.img1, R.mipmap.img_widget_dynamic_wallpaper_1)
    }

    private fun setImage2() {
        remoteViews.setImageViewResource(R.id.img2, R.mipmap.img_widget_dynamic_wallpaper_2)
    }

    private fun setImage3() {
        remoteViews.setImageViewResource(R.id.img3, R.mipmap.img_widget_dynamic_wallpaper_3)
    }

    override fun loadData() {
        Tag.logWithTag(
            StringCodec.decode("") + widgetBean.appWidgetId + StringCodec.decode("") + widgetBean.customBean
        )
        widgetBean.customBean?.let { customBean ->
            // Each image slot falls back to its default picture when no URL is present or loading fails
            if (customBean.imageArrList.size > 0) {
                loadImageWithFallback(
                    customBean.imageArrList[0],
                    R.id.img1,
                    3
                ) {
                    setImage1()
                }
            } else {
                setImage1()
            }
            // List positions map one-to-one onto slots. For example, a list of size 2 fills img1
            // and img2 from its URLs and gives img3 its default.
            if (customBean.imageArrList.size > 1) {
                loadImageWithFallback(
                    customBean.imageArrList[1],
                    R.id.img2,
                    3
                ) {
                    setImage2()
                }
            } else {
                setImage2()
            }
            if (customBean.imageArrList.size > 2) {
                loadImageWithFallback(
                    customBean.imageArrList[2],
                    R.id.img3,
                    3
                ) {
                    setImage3()
                }
            } else {
                setImage3()
            }
        } ?: run {
            // When there is no custom data at all, every slot shows its default picture.
            setImage1()
            setImage2()
            setImage3()
        }

        // The request code is offset by the widget id, so widget 5 uses 1005. Each widget instance
        // gets its own PendingIntent, and FLAG_UPDATE_CURRENT then replaces only that instance's
        // extras.
        remoteViews.setOnClickPendingIntent(
            com.strawberry.cmbz.R.id.imgSet,
            PendingIntent.getActivity(
                AppConfig.context,
                widgetBean.appWidgetId + 1000,
                Intent().apply {
                    putExtra(StringCodec.decode(""), true)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // The custom data is serialized to JSON, so the launcher activity receives the
                    // same image list this widget was built from.
                    putExtra(
                        StringCodec.decode(""),
                        GsonUtils.toJson(widgetBean.customBean)
                    )
                    setClass(
                        AppConfig.context,
                        MyLauncherActivity::class.java
                    )
                },
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        // The push happens after the click intent is set, so the click target is part of this
        // update.
        updateWidget()
    }
}
