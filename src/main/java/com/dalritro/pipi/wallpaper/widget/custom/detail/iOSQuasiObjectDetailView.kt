/*
 * Shows the iOS skeuomorphic super widget preview: initViews adds its view and layout resources,
 * then gives this view to a new IosQuasiObjectViewHolder for data binding.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.IosQuasiObjectViewHolder

/**
 * iOS拟物化 超级小组件预览View
 */
class iOSQuasiObjectDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
): SuperWidgetDetailView(context,attr,defStyleAttr) {

    override fun initViews() {
        //ios拟物化 holder
        val iosViewHolder = IosQuasiObjectViewHolder()
        //添加ios 拟物化 4-6 样式1布局
        addLayout(R.layout.view_super_widget_ios_quaiobject_46_1)
        // The holder is created before the layouts but used only after both are added, so bind
        // sees them.
        addLayout(R.layout.layout_super_widget_ios_quaiobject_46_1)

        //绑定数据
        iosViewHolder.bind(this)
    }
}
