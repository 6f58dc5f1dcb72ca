/*
 * Builds the week-calendar widget from the shared WidgetUpdater.timeWidgetsInfo. loadData copies
 * its non-empty week, date and copy text into labels, then hands the cover image to
 * loadCopywritingImage. That method writes either the loaded bitmap or a default mipmap through
 * callbacks and calls updateWidget after each outcome. The whole root area opens the launcher
 * activity aimed at the daily-recommendation page, and loadData ends with one more updateWidget.
 * When the info is null, the labels keep their layout text and the default cover is shown.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import unnamed.StringCodec
import unnamed.WidgetManager
import unnamed.WidgetUpdater

/**
 *周日历桌面小组件
 */
class WeekRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(
    context, widgetBean
) {

    override fun getLayoutId(): Int {
        return 0
    }

    override fun getViewCount(): Int {
        return 4
    }

    override fun isAutoRefresh(): Boolean {
        return true
    }

    override fun bindData() {
    }

    /**
     * Null or empty text is skipped, so the label keeps whatever the layout or an earlier update
     * put there.
     */
    private fun setTextIfNotEmpty(viewId: Int, text: String?) {
        if (!TextUtils.isEmpty(text)) {
            remoteViews.setTextViewText(viewId, text)
        }
    }

    /**
     * Null info, an empty image URL and a failed load all call onError. A loaded bitmap calls
     * onSuccess instead. Each outcome is followed by updateWidget, since the Glide result can
     * arrive after loadData has returned.
     */
    private fun loadCopywritingImage(
        timeWidgetsInfo: TimeWidgetsInfo?,
        onSuccess: (Bitmap) -> Unit,
        onError: () -> Unit
    ) {
        if (timeWidgetsInfo == null) {
            onError()
            updateWidget()
            return
        }
        val copywritingImage = timeWidgetsInfo.copywritingImage
        if (!TextUtils.isEmpty(copywritingImage)) {
            Glide.with(MainApplication.getCurrentApplication())
                .asBitmap()
                .load(copywritingImage)
                .into(object : ImageTarget<Bitmap?>() {
                    override fun onLoadCleared(placeholder: Drawable?) {}
                    override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap?>?) {
                        onSuccess(resource)
                        updateWidget()
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        onError()
                        updateWidget()
                    }
                })
        } else {
            onError()
            updateWidget()
        }
    }

    override fun loadData() {
        val timeWidgetsInfo = WidgetUpdater.timeWidgetsInfo
        // With no info, all three labels are left untouched.
        if (timeWidgetsInfo != null) {
            setTextIfNotEmpty(R.id.tvWeekDay, timeWidgetsInfo.week)
            setTextIfNotEmpty(R.id.tvWeekDayEn, timeWidgetsInfo.ymd)
            setTextIfNotEmpty(com.strawberry.cmbz.R.id.tvDes, timeWidgetsInfo.copywritingContent)
        }
        loadCopywritingImage(
            timeWidgetsInfo,
            { bitmap -> remoteViews.setImageViewBitmap(com.strawberry.cmbz.R.id.imgCover, bitmap) },
            { remoteViews.setImageViewResource(com.strawberry.cmbz.R.id.imgCover, R.mipmap.img_default_week_widget) })
        // The request code appWidgetId plus 4000 keeps each widget instance's PendingIntent
        // separate under FLAG_UPDATE_CURRENT.
        remoteViews.setOnClickPendingIntent(
            com.strawberry.cmbz.R.id.rootView,
            PendingIntent.getActivity(
                context,
                widgetBean.appWidgetId + 4000, WidgetManager.createLauncherIntent(context)
                    .apply {
                        // These extras ride on the launcher intent. The second one names
                        // PageTag.DAY_RECOMMEND as the page to open.
                        putExtra(StringCodec.decode(""), true)
                        putExtra(StringCodec.decode(""), PageTag.DAY_RECOMMEND.id)
                    },
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        // Pushes the labels and click intent even while the cover image is still loading.
        updateWidget()
    }

    override fun getPreviewLayoutId(): Int {
        return 2
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_week_widget)
    }
}
