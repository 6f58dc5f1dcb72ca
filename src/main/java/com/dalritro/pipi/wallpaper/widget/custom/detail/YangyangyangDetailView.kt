/*
 * Shows the Yangyangyang super widget preview: initViews adds two layout resources to this
 * SuperWidgetDetailView and then writes the days-left count into tvLeftDay.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

/**
 * 羊年一倒计时 超级小组件预览View
 */
class YangyangyangDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
): SuperWidgetDetailView(context,attr,defStyleAttr) {
    override fun initViews() {
        //添加羊年一倒计时4-6样式1布局
        addLayout(R.layout.view_super_widget_yangyangyang_46_1)
        addLayout(R.layout.layout_super_widget_yangyangyang_46_1)

        // Runs after both addLayout calls; the Int from getDaysLeftInYear is wrapped in a string
        // template because TextView.text takes a CharSequence.
        findViewById<TextView>(R.id.tvLeftDay).text = "${MyAppWidgetHelper.getDaysLeftInYear()}"
    }
}
