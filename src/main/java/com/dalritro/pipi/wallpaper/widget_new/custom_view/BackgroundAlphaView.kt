/*
 * Provides a slider for the widget background transparency that shows the current value as a
 * percentage and forwards user changes to one registered AlphaChangeListener. The init block
 * inflates the layout and then wires the SeekBar through findCachedView. applyAlphaConfig sets
 * isOutCall before moving the slider, so the progress callback that follows updates the label but
 * is not passed back to the listener. Releasing the slider sends a tracking event with the final
 * progress and the current widget details from WidgetDetailAct.activityInfo.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlin.jvm.JvmOverloads
import unnamed.EventTracker
import unnamed.StringCodec

/**
 * 功能: 自定义组件背景透明度编辑自定义控件
 */
class BackgroundAlphaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private var alphaListener: AlphaChangeListener? = null

    // 标记进度是否由代码设置
    var isOutCall: Boolean = false

    // 缓存已查找的View
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Declared above the init block because Kotlin runs initializers in textual order. The map
     * must already exist when init calls findCachedView, and placing it below init would leave it
     * null during that call.
     */
    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    private fun inflateLayout() {
        // 仅加载子布局
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_customization_background_transparent, this)
    }

    init {
        // 加载子布局
        inflateLayout()
        // 设置滑杆监听
        initSeekBar()
    }

    /**
     * 初始化滑杆监听
     */
    private fun initSeekBar() {
        (findCachedView(R.id.progress) as SeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Runs for both user drags and programmatic changes, and the label is updated in both
            // cases. For example, progress 40 shows "40%".
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // 更新进度显示
                (findCachedView(R.id.progressDisplay) as TextView).setText("${progress}%")
                // 区分外部调用
                if (isOutCall) {
                    // The flag is cleared on first use, so only this one programmatic change is
                    // held back and later user drags reach the listener again.
                    isOutCall = false
                    return
                }
                alphaListener?.onAlphaChanged(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // 无需处理事件
            }

            // Reports seekBar.progress, or 0 when the bar is null. The label and detail fall back
            // to an empty string when the activity info, its weak reference or the activity is
            // gone.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // 上报滑动滑杆的动作埋点
                EventTracker.track(
                    StringCodec.decode(""),
                    EventTracker.createEvent(
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        progress = seekBar?.progress ?: 0,
                        label = WidgetDetailAct.activityInfo
                            ?.weakAct
                            ?.get()
                            ?.fetchName()
                            ?: "",
                        detail = WidgetDetailAct.activityInfo?.currentWidgetCode ?: ""
                    )
                )
            }
        })
    }

    /**
     * 返回自定义view默认高度
     */
    val layoutHeight: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_50)

    /**
     * Only one listener is held, so a new call replaces the previous one.
     */
    fun setListeners(listener: AlphaChangeListener) {
        alphaListener = listener
    }

    /**
     * 应用组件背景透明度配置
     */
    fun applyAlphaConfig(alpha: EditConfig.Alpha) {
        // 标记为外部调用
        isOutCall = true
        // 更新滑杆进度，触发监听
        (findCachedView(R.id.progress) as SeekBar).progress = alpha.alpha
    }

    // 清除视图缓存
    fun clearViewCache() {
        // After clearing, the next findCachedView calls look the views up again with findViewById.
        viewCache.clear()
    }

    /**
     * 用于同步滑动时组建透明度的监听
     */
    fun interface AlphaChangeListener {
        /**
         * 透明度改变回调
         */
        fun onAlphaChanged(alpha: Int)
    }
}
