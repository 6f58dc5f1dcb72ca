package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep

/** Server answer of the widget gallery: the category tabs and, per category, its widgets. */
@Keep
data class WidgetListDto(
    val widgetCategoryList: List<WidgetCategoryDto>? = emptyList(),
    val widgetInfoList: List<WidgetInfoDto>? = emptyList(),
)
