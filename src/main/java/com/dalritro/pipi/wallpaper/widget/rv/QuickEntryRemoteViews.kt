/*
 * Builds the quick-entry home-screen widget, and all its work happens in loadData. loadData first
 * wires six tap areas to broadcasts sent only within the app's own package, each carrying an
 * AppQuickEntryWidget event code. It then fills the recommendation count label and two wallpaper
 * slots from DailyRecommendationStore. Each image loads asynchronously through Glide, and
 * whichever result arrives (the bitmap or a default mipmap) is written into the shared remoteViews
 * and followed by updateWidget. createRemoteViews supplies the widget layout, while bindData stays
 * empty.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.AppQuickEntryWidget
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.DailyRecommendationStore
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import unnamed.StringCodec

/**
 * 快速入口桌面小组件
 */
class QuickEntryRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun getLayoutId(): Int {
        // Integer division, so an odd value rounds down: 7 gives 3.
        return BaseRemoteViews.getSecondUnit() / 2
    }

    override fun getViewCount(): Int {
        return 4
    }

    override fun isAutoRefresh(): Boolean {
        return true
    }

    /**
     * Intentionally empty: every view is filled in loadData.
     */
    override fun bindData() {

    }

    /**
     * Request codes are appWidgetId plus distinct offsets 1000 to 1005, so widget id 12 gets 1012
     * to 1017. Intents that differ only in extras count as the same PendingIntent, and
     * FLAG_UPDATE_CURRENT would then overwrite one with another. Distinct codes keep each button,
     * and each widget instance, separate.
     */
    override fun loadData() {
        //专题
        remoteViews.setOnClickPendingIntent(
            R.id.llSubject,
            PendingIntent.getBroadcast(
                context,
                widgetBean.appWidgetId + 1000, Intent(StringCodec.decode("")).apply {
                    // Restricts delivery of the broadcast to this app's own package.
                    setPackage(context.packageName)
                    // The receiver tells taps apart by this event code, since every button's
                    // intent is built the same way otherwise.
                    putExtra(StringCodec.decode(""), AppQuickEntryWidget.EventType.CLICK_SUBJECT.code)
                },
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        //历史记录
        remoteViews.setOnClickPendingIntent(
            R.id.llHistory,
            PendingIntent.getBroadcast(
                context,
                widgetBean.appWidgetId + 1001, Intent(StringCodec.decode("")).apply {
                    setPackage(context.packageName)
                    putExtra(StringCodec.decode(""), AppQuickEntryWidget.EventType.CLICK_RECORDING.code)
                },
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        //搜索
        remoteViews.setOnClickPendingIntent(
            R.id.llSearch,
            PendingIntent.getBroadcast(
                context,
                widgetBean.appWidgetId + 1002, Intent(StringCodec.decode("")).apply {
                    setPackage(context.packageName)
                    putExtra(StringCodec.decode(""), AppQuickEntryWidget.EventType.CLICK_SEARCH.code)
                },
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        //收藏
        remoteViews.setOnClickPendingIntent(
            R.id.llCol,
            PendingIntent.getBroadcast(
                context,
                widgetBean.appWidgetId + 1003, Intent(StringCodec.decode("")).apply {
                    setPackage(context.packageName)
                    putExtra(StringCodec.decode(""), AppQuickEntryWidget.EventType.CLICK_COLLECTION.code)
                },
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        //换一换
        remoteViews.setOnClickPendingIntent(
            com.strawberry.cmbz.R.id.tvChange,
            PendingIntent.getBroadcast(
                context,
                widgetBean.appWidgetId + 1004, Intent(StringCodec.decode("")).apply {
                    setPackage(context.packageName)
                    putExtra(StringCodec.decode(""), AppQuickEntryWidget.EventType.CLICK_CHANGE.code)
                    // The change action also carries the widget id, so the receiver knows which
                    // instance was tapped.
                    putExtra(StringCodec.decode(""), widgetBean.appWidgetId)
                },
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        //壁纸图片展示区域
        remoteViews.setOnClickPendingIntent(
            R.id.imgLinearLayout,
            PendingIntent.getBroadcast(
                context,
                widgetBean.appWidgetId + 1005, Intent(StringCodec.decode("")).apply {
                    setPackage(context.packageName)
                    putExtra(StringCodec.decode(""), AppQuickEntryWidget.EventType.CLICK_IMG_LAYOUT.code)
                    // As with the change button, the tapped widget's id travels with the event
                    // code.
                    putExtra(StringCodec.decode(""), widgetBean.appWidgetId)
                },
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        //设置日推数量
        val count = DailyRecommendationStore.getRecommendCount()
        // Only a positive count replaces the label; zero or a negative value leaves the layout's
        // existing text.
        if (count > 0) {
            remoteViews.setTextViewText(com.strawberry.cmbz.R.id.tvContent, count.toString() + StringCodec.decode(""))
        }
        val wallpaperItems = DailyRecommendationStore.getWallpaperItems()
        // Takes the first two recommended items. With fewer items the missing URL becomes empty,
        // which later selects that slot's default image; one item fills only slot 1.
        val imgUrl1 = wallpaperItems.let {
            if (it.size >= 1) {
                wallpaperItems[0].imgUrl
            } else {
                ""
            }
        }
        val imgUrl2 = wallpaperItems.let {
            if (it.size >= 2) {
                wallpaperItems[1].imgUrl
            } else {
                ""
            }
        }

        //设置日推图片1
        if (!TextUtils.isEmpty(imgUrl1)) {
            // Loading with the application context ties the request to the application lifecycle
            // rather than to any screen.
            Glide.with(MainApplication.getCurrentApplication())
                .asBitmap()
                .load(imgUrl1)
                .into(object : ImageTarget<Bitmap?>() {
                    override fun onLoadCleared(placeholder: Drawable?) {}

                    // A failed load falls back to the bundled default for slot 1 and still pushes
                    // the update.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        remoteViews.setImageViewResource(
                            R.id.imgWallpaper1,
                            R.mipmap.img_default_quick_entry_widget_1
                        )
                        updateWidget()
                    }

                    override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap?>?) {
                        // This callback can arrive after loadData has returned, so the widget is
                        // pushed again here.
                        remoteViews.setImageViewBitmap(R.id.imgWallpaper1, resource)
                        updateWidget()
                    }

                })
        } else {
            // No URL means no request at all; the default image is set immediately.
            remoteViews.setImageViewResource(R.id.imgWallpaper1, R.mipmap.img_default_quick_entry_widget_1)
            updateWidget()
        }

        //设置日推图片2
        if (!TextUtils.isEmpty(imgUrl2)) {
            Glide.with(MainApplication.getCurrentApplication())
                .asBitmap()
                .load(imgUrl2)
                .into(object : ImageTarget<Bitmap?>() {
                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // Slot 2 has its own default image, distinct from slot 1's.
                        remoteViews.setImageViewResource(
                            R.id.imgWallpaper2,
                            R.mipmap.img_default_quick_entry_widget_2
                        )
                        updateWidget()
                    }

                    override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap?>?) {
                        remoteViews.setImageViewBitmap(R.id.imgWallpaper2, resource)
                        updateWidget()
                    }

                })
        } else {
            remoteViews.setImageViewResource(R.id.imgWallpaper2, R.mipmap.img_default_quick_entry_widget_2)
            updateWidget()
        }

        // Publishes the click intents and count text right away, without waiting for either image
        // request.
        updateWidget()
    }

    override fun getPreviewLayoutId(): Int {
        return 2
    }

    override fun createRemoteViews(): RemoteViews {
        // Inflates this widget's own layout; every view id used in loadData must exist in it.
        return RemoteViews(context.packageName, R.layout.layout_rv_quick_entry_widget)
    }
}
