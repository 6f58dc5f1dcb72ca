/*
 * A centered popup with a title, an optional message and two buttons, where each button reports
 * its choice through the callback and then closes the popup. onCreate fills the views from the
 * constructor values, so all text is fixed before the popup is first shown.
 */
package com.dalritro.pipi.wallpaper.base.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback2

@SuppressLint("ViewConstructor")
class CustomDialog constructor(
    activity: Activity,
    private val title: String,
    private val message: String,
    private val cancelText: String = "",
    private val exitText: String = "",
    private val callback: Callback2<Int> // receives 1 for cancel, 0 for exit
) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.layout_custom_dialog
    }

    override fun getMaxWidth(): Int {
        // Leaves 32dp of margin on each side; for example, a 1080px-wide screen at density 3 gives
        // 1080 - 192 = 888px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = title
        // An empty message hides the message view, so the title sits directly above the buttons.
        if (message.isNotEmpty()) {
            findViewById<TextView>(R.id.tvMessage).text = message
        } else {
            findViewById<TextView>(R.id.tvMessage).visibility = GONE
        }
        // An empty cancelText keeps the label set in the layout; the click listener is attached
        // either way.
        if (cancelText.isNotEmpty()) {
            findViewById<TextView>(R.id.tvCancel).text = cancelText
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            // The callback runs before dismiss, while the popup is still attached.
            callback.call(1)
            dismiss()
        }
        if (exitText.isNotEmpty()) {
            findViewById<TextView>(R.id.tvExit).text = exitText
        }
        findViewById<TextView>(R.id.tvExit).setOnClickListener {
            callback.call(0)
            dismiss()
        }
    }
}
