/*
 * Two-button confirm dialog configured through chainable setters whose values are read once in
 * onCreate, so they must be set before the dialog is first shown. Either button dismisses the
 * dialog and then reports through Callback.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * 通用确认弹窗: 标题、内容、左(取消)右(确认)两个按钮; Mode 指定强调哪个按钮
 */
class GeneralDialog(context: Context) : BaseCenterPopupView(context) {

    enum class Mode { LEFT, RIGHT }

    /** 左键 = 取消, 右键 = 确认; 两种写法任选其一实现 */
    interface Callback {
        /**
         * All four methods have bodies, so overriding onCancel or onConfirm replaces the left or
         * right hook rather than adding to it.
         */
        fun leftClick() {}
        fun rightClick() {}
        fun onCancel() = leftClick()
        fun onConfirm() = rightClick()
    }

    private var title = ""
    private var message = ""
    private var mode = Mode.RIGHT.name
    private var callback: Callback? = null

    fun setTitle(title: String) = apply { this.title = title }
    fun setMessage(message: String) = apply { this.message = message }
    fun setContent(message: String) = setMessage(message)
    /**
     * Compared with Mode.LEFT.name; any other string, including an unknown one, bolds the right
     * button.
     */
    fun setMode(mode: String) = apply { this.mode = mode }
    fun setCallback(callback: Callback) = apply { this.callback = callback }

    override fun getImplLayoutId() = R.layout.dialog_general

    /**
     * Example: a 1080 px screen at density 3 gives 1080 - 192 = 888 px.
     */
    override fun getMaxWidth() = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvMessage).text = message
        val strong = findViewById<TextView>(if (mode == Mode.LEFT.name) R.id.tvLeft else R.id.tvRight)
        strong.setTypeface(strong.typeface, Typeface.BOLD)
        findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            dismiss()
            callback?.onCancel()
        }
        findViewById<TextView>(R.id.tvRight).setOnClickListener {
            dismiss()
            callback?.onConfirm()
        }
    }
}
