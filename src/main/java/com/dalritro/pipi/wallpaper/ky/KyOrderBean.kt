/*
 * Holds a single order status code, which defaults to 0.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep

@Keep
data class KyOrderBean(
    var orderStatus: Int = 0,
)
