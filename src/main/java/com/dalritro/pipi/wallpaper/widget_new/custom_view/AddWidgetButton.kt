/*
 * Wraps an inflated button layout (an icon, a label and a Lottie loading animation) in one
 * FrameLayout that can be set up from XML attributes or from setters. The init block inflates the
 * layout first, so the lazily found child views exist before any attribute is applied, and then
 * leaves the button in its idle state. showLoading and hideLoading swap the label row for the
 * animation and toggle isEnabled together, so they are meant to be called in pairs. A separate
 * id-keyed cache lets callers look up other children without repeating findViewById.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import kotlin.jvm.JvmOverloads

/**
 * 功能: 封装添加组件按钮布局的样式
 */
class AddWidgetButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    // 延迟查找子视图
    private val llButton: LinearLayout by lazy { findViewById(R.id.llButton) }
    private val ivIcon: ImageView by lazy { findViewById(com.strawberry.cmbz.R.id.ivIcon) }
    private val tvText: TextView by lazy { findViewById(com.strawberry.cmbz.R.id.tvText) }
    private val laLoading: LottieAnimationView by lazy { findViewById(R.id.laLoading) }

    // 缓存视图查找结果
    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_widget_add_button, this)
        // Without attributes, for example when built from code, the icon and text keep whatever
        // the inflated layout defines.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.AddWidgetButton)

            val text = typedArray.getString(3)
            val icon = typedArray.getResourceId(
                1,
                R.mipmap.icon_play_widget_detail
            )
            // Each attribute is read by index with a fallback: the icon falls back to the play
            // mipmap, visibility to VISIBLE, text color to white, and a missing string to empty
            // text.
            val iconVisibility = typedArray.getInt(
                2, View.VISIBLE
            )
            val textColor = typedArray.getColor(
                0, Color.WHITE
            )

            ivIcon.visibility = iconVisibility
            tvText.setTextColor(textColor)
            setText(text ?: "")
            setIcon(icon)

            // Recycled only after every value has been read, because the TypedArray must not be
            // used once it is recycled.
            typedArray.recycle()
        }

        // 初始结束加载
        hideLoading()
    }

    /**
     * 设置图标
     */
    fun setIcon(@DrawableRes resId: Int) {
        ivIcon.setImageResource(resId)
    }

    /**
     * 设置图标可见配置
     */
    fun setIconVisible(visibility: Int) {
        ivIcon.visibility = visibility
    }

    /**
     * 设置文本
     */
    fun setText(text: String) {
        tvText.text = text
    }

    /**
     * 显示加载动画
     */
    fun showLoading() {
        // A disabled view does not deliver clicks to its listener, so repeated taps are ignored
        // while the animation shows.
        this.isEnabled = false
        llButton.visibility = View.GONE
        laLoading.visibility = View.VISIBLE
    }

    /**
     * 结束加载动画
     */
    fun hideLoading() {
        this.isEnabled = true
        llButton.visibility = View.VISIBLE
        laLoading.visibility = View.GONE
    }

    // 缓存findViewById结果
    fun findCachedView(id: Int): View? {
        // Only non-null results are stored, so an id that is not found is searched again on every
        // call; stored views stay until clearViewCache runs.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    // 清除视图缓存
    fun clearViewCache() {
        viewCache.clear()
    }
}
