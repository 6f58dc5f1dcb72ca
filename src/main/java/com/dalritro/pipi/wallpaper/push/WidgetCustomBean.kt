package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.PageTag

/** Push content shown by the dynamic-wallpaper widget: its images, and the page a tap opens. */
@Keep
class WidgetCustomBean : JpushCustomBean() {
    //跳转页面
    val targetPage_2: PageTag
        get() = when (targetPage) {
            2 -> PageTag.DAY_RECOMMEND
            3 -> PageTag.TRANSPARENT
            4 -> PageTag.SUBJECT
            else -> PageTag.MAIN
        }
}
