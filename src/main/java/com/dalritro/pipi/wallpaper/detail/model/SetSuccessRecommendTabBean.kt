package com.dalritro.pipi.wallpaper.detail.model

import androidx.annotation.Keep

/** A tab of the set-success recommendations: its code (the list to load) and its title. */
@Keep
class SetSuccessRecommendTabBean {
    var tabCode: String? = null
    var tabName: String? = null
}
