/*
 * Builds a single-icon widget that shows a title and a picture from the current entry in
 * IconTimeWidgetsStore and opens the launcher's day-recommend page when tapped. loadData sets the
 * title, starts the picture load, sets the click intent and pushes the views. When Glide finishes,
 * its callback writes into the same remoteViews and pushes again, so one load can update the
 * widget twice.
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
import com.dalritro.pipi.wallpaper.widget.WidgetPendingEnum
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.Glide
import unnamed.IconTimeWidgetsStore
import unnamed.StringCodec
import com.bumptech.glide.request.transition.Transition
import unnamed.WidgetManager

class IconRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    /**
     * A null or empty value leaves the view's existing text untouched instead of clearing it.
     */
    private fun setTextIfNotEmpty(viewId: Int, value: String?) {
        if (!TextUtils.isEmpty(value)) {
            remoteViews.setTextViewText(viewId, value)
        }
    }

    /**
     * Every path calls exactly one callback and then updateWidget. The bitmap can arrive after
     * loadData has already pushed its views, and without this second push the picture would never
     * reach the widget.
     */
    private fun loadCopywritingImage(
        info: TimeWidgetsInfo?,
        onSuccess: (Bitmap) -> Unit,
        onFailure: () -> Unit
    ) {
        // A missing entry is handled the same way as a failed load, so the default icon is shown.
        if (info == null) {
            onFailure.invoke()
            updateWidget()
            return
        }
        val imageUrl = info.copywritingImage
        if (!TextUtils.isEmpty(imageUrl)) {
            // The request is made with the application context, so it is not tied to any activity
            // lifecycle.
            Glide.with(MainApplication.getCurrentApplication())
                .asBitmap()
                .load(imageUrl)
                .into(object : CustomTarget<Bitmap>() {
                    // There is nothing to undo on clear, because the bitmap has already been
                    // handed to the callback.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        onSuccess.invoke(resource)
                        updateWidget()
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        onFailure.invoke()
                        updateWidget()
                    }
                })
        } else {
            onFailure.invoke()
            updateWidget()
        }
    }

    private fun getFallbackText(context: Context): String {
        return StringCodec.decode("")
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(
            context.packageName,
            R.layout.layout_rv_icon_widget
        )
    }

    override fun getViewCount(): Int {
        return 1
    }

    override fun getPreviewLayoutId(): Int {
        return 1
    }

    override fun bindData() {

    }

    override fun loadData() {
        val info = IconTimeWidgetsStore.currentInfo()
        info?.let {
            // The title is used only when it is non-empty. Otherwise, and also when there is no
            // current entry, the fallback text is shown.
            setTextIfNotEmpty(com.strawberry.cmbz.R.id.tvName, if (!TextUtils.isEmpty(it.title)) it.title else getFallbackText(context))
        } ?: setTextIfNotEmpty(com.strawberry.cmbz.R.id.tvName, getFallbackText(context))

        loadCopywritingImage(
            info,
            onSuccess = { resource ->
                remoteViews.setImageViewBitmap(com.strawberry.cmbz.R.id.imgIcon, resource)
            },
            onFailure = {
                remoteViews.setImageViewResource(com.strawberry.cmbz.R.id.imgIcon, R.mipmap.icon_default_icon_widget)
            }
        )

        // Unlike the dynamic wallpaper widget, this request code does not depend on the widget id,
        // so every instance asks for the same request code.
        remoteViews.setOnClickPendingIntent(
            R.id.llRootView,
            PendingIntent.getActivity(
                context,
                WidgetPendingEnum.ICON_WIDGET_ACTIVITY_DAY_RECOMMEND.code,
                WidgetManager.createLauncherIntent(context).apply {
                    putExtra(StringCodec.decode(""), true)
                    putExtra(StringCodec.decode(""), PageTag.DAY_RECOMMEND.id)
                },
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        // When the entry or URL is missing, the default icon was already set synchronously and is
        // included in this push. Otherwise the picture arrives with a later push from the Glide
        // callback.
        updateWidget()
    }

    override fun isAutoRefresh(): Boolean {
        return true
    }

}
