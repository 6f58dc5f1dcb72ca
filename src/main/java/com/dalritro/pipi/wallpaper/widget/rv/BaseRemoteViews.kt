/*
 * Base class for home-screen widgets built on RemoteViews. A subclass supplies the layouts,
 * loadData and bindData, while this class holds one lazily created RemoteViews that every setter
 * changes and updateWidget pushes to AppWidgetManager. refreshAll runs loadData, bindData and then
 * updateWidget, and refresh skips the load step. Images load asynchronously through Glide, and
 * each accepted bitmap triggers another full widget update, subject to a byte limit derived from
 * the screen size. Clicks go to MyWidgetAct through a PendingIntent that carries the widget id,
 * the click source and the position.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.MyWidgetAct
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.Glide
import unnamed.StringCodec
import com.bumptech.glide.request.transition.Transition

/**
 * 基于系统 RemoteViews 的 Widget 控制基类
 */
abstract class BaseRemoteViews(
    var context: Context,
    var widgetBean: WidgetBean
) {

    /**
     * Mutable unit values in seconds, shared by every instance in the process, so a setter changes
     * them for all widgets. For example, dayUnit defaults to 24*60*60 = 86400.
     */
    companion object {
        private var secondUnit = 1
        private var minuteUnit = 60
        private var hourUnit = 60 * 60
        private var dayUnit = 24 * 60 * 60
        fun setDayUnit(dayUnit: Int) {
            this.dayUnit = dayUnit
        }

        fun getMinuteUnit(): Int {
            return minuteUnit
        }

        fun getSecondUnit(): Int {
            return secondUnit
        }

        fun setHourUnit(hourUnit: Int) {
            this.hourUnit = hourUnit
        }

        /**
         * Both defaultLayoutId forms return the current dayUnit, which is 86400 by default, and
         * baseUnit returns minuteUnit. On the JVM the property getter is named
         * defaultLayoutIdValue.
         */
        val defaultLayoutId: Int @JvmName("defaultLayoutIdValue") get() = dayUnit
        val baseUnit: Int get() = minuteUnit
        fun defaultLayoutId() = dayUnit

        fun getHourUnit(): Int {
            return hourUnit
        }

        fun setSecondUnit(secondUnit: Int) {
            this.secondUnit = secondUnit
        }

        fun getDayUnit(): Int {
            return dayUnit
        }

        fun setMinuteUnit(minuteUnit: Int) {
            this.minuteUnit = minuteUnit
        }
    }

    /**
     * RemoteViews 对象（按需加载，首次访问时创建）
     */
    val remoteViews: RemoteViews by lazy {
        // Built once, on first access, by the subclass. Later setters and updateWidget all work on
        // this same instance, so changes build up across refreshes.
        createRemoteViews()
    }

    /**
     * 获取Layout ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 获取预览Layout ID
     */
    abstract fun getPreviewLayoutId(): Int

    /**
     * 绑定数据
     */
    abstract fun bindData()

    /**
     * 加载数据
     */
    abstract fun loadData()

    /**
     * 获取View数量
     */
    abstract fun getViewCount(): Int



    /**
     * 创建PendingIntent
     */
    fun createPendingIntent(clickSource: Int, position: Int): PendingIntent {
        val intent = Intent(context, MyWidgetAct::class.java).apply {
            putExtra(StringCodec.decode(""), widgetBean.appWidgetId)
            putExtra(StringCodec.decode(""), clickSource)
            putExtra(StringCodec.decode(""), position)
            // NEW_TASK is needed because the activity is launched from the widget host, which is
            // outside any activity context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // The request code depends only on the widget id, so calls for one widget resolve to a
        // single PendingIntent. FLAG_UPDATE_CURRENT then replaces its extras with those of the
        // latest call.
        return PendingIntent.getActivity(
            context,
            widgetBean.appWidgetId + 1000,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * 创建 RemoteViews（由子类实现，首次访问 remoteViews 时调用）
     */
    abstract fun createRemoteViews(): RemoteViews

    /**
     * 是否自动刷新，默认 false
     */
    open fun isAutoRefresh(): Boolean {
        return false
    }

    /**
     * 刷新所有（加载数据 + 绑定数据 + 更新Widget）
     */
    fun refreshAll() {
        // Loading runs before binding so that bindData sees fresh data.
        loadData()
        bindData()
        updateWidget()
    }

    /**
     * 刷新
     */
    fun refresh() {
        bindData()
        updateWidget()
    }

    /**
     * 更新Widget
     */
    fun updateWidget() {
        Tag.defaultTag(Tag.logTag, StringCodec.decode("") + widgetBean.appWidgetId)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Reading remoteViews here creates it if nothing has touched it yet. The whole view set is
        // sent each time.
        appWidgetManager.updateAppWidget(widgetBean.appWidgetId, remoteViews)

    }

    /**
     * 异步加载网络图片到RemoteViews
     */
    fun loadImage(
        imageUrl: String?,
        viewId: Int,
        sizeLimitFactor: Int = 1
    ) {
        // A null URL does nothing. A failed load has no handler, so the view simply keeps its
        // previous content.
        if (imageUrl == null) return

        try {
            val application = MainApplication.getCurrentApplication()

            val viewTarget = object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {}
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // An oversized bitmap is dropped without any update.
                    if (isBitmapSizeAllowed(resource, sizeLimitFactor)){
                        remoteViews.setImageViewBitmap(viewId, resource)
                        updateWidget()
                    }
                }
            }
            // The application context ties the request to the app rather than to a screen's
            // lifecycle. Exceptions while starting the load are swallowed.
            Glide.with(application)
                .asBitmap()
                .load(imageUrl)
                .into(viewTarget)
        } catch (e: Exception) {

        }
    }

    /**
     * 异步加载网络图片到RemoteViews，带错误回调
     * @param onError 加载失败时的回调
     */
    fun loadImageWithFallback(imageUrl: String?, viewId: Int,  sizeLimitFactor: Int = 1,onError: () -> Unit) {
        // onError runs in four cases: a null URL, a failed load, a bitmap over the size limit, or
        // an exception while starting the request.
        try {
            val application = MainApplication.getCurrentApplication()
            val viewTarget = object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    if (isBitmapSizeAllowed(resource, sizeLimitFactor)){
                        remoteViews.setImageViewBitmap(viewId, resource)
                        updateWidget()
                    }else {
                        onError()
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    onError()
                }
            }
            // 地址为空时不加载，直接回调失败
            val futureTarget = imageUrl?.let {
                Glide.with(application)
                    .asBitmap()
                    .load(it)
                    .into(viewTarget)
            }
            // into returns the target, so a null result here means the URL was null.
            if (futureTarget == null){
                onError()
            }
        } catch (e: Exception) {
            onError()
        }

    }


    /**
     * 获取View捕获的Bitmap
     */
    fun captureViewBitmap(view: View, width: Int, height: Int): Bitmap {
        // The view must be measured and laid out before draw. Without this it has zero size and
        // draws nothing.
        view.measure(
            android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(height, android.view.View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        // ARGB_8888 uses 4 bytes per pixel, so a 100x50 capture takes 20000 bytes.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    /**
     * 设置View的文本颜色
     */
    fun setTextColor(id: Int, str: String?) = setTextColor2(id, str)
    fun setImageUrl(url: String?, id: Int) = loadImage(url, id)

    fun setTextColor2(id: Int, str: String?) {
        try {
            // A null or empty color string leaves the color unchanged. An unparsable string makes
            // parseColor throw, and that exception is swallowed.
            if (!TextUtils.isEmpty(str))
            // 设置不同的字体颜色
                remoteViews.setTextColor(id, Color.parseColor(str))
        } catch (e: Exception) {

        }

    }
    private fun isBitmapSizeAllowed(resource: Bitmap, sizeLimitFactor: Int): Boolean {
        // Full-screen ARGB size plus 50%. For example, 1080x2400 gives 1080*2400*4 = 10368000, and
        // times 1.5 that is 15552000.
        val originalScreenSize =
            ScreenUtils.getScreenWidth() * ScreenUtils.getScreenHeight() * 4 * 1.5// 屏幕的原始字节数+50% 最大允许
        val bitmapSize = resource.allocationByteCount// Bitmap 占用的字节数
        // The division happens in Double. A factor of 2 halves the limit to 7776000 in the example
        // above. A factor of 0 gives Infinity, so every bitmap passes, and a negative factor makes
        // the limit negative, so none pass.
        val limitSize = originalScreenSize / sizeLimitFactor
        // Strictly less than the limit: a bitmap exactly at the limit is rejected.
        val result = bitmapSize < limitSize
        Tag.defaultTag(
            Tag.logTag,
            StringCodec.decode("") + originalScreenSize + StringCodec.decode("") + bitmapSize + StringCodec.decode("") + limitSize + StringCodec.decode("") + result
        )
        return result
    }
}
