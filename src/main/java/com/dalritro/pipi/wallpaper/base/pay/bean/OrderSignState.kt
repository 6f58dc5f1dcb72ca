/*
 * signStatus defaults to 0, which is not the signed value 2.
 */
package com.dalritro.pipi.wallpaper.base.pay.bean

import androidx.annotation.Keep

/** 自动续费签约状态, signStatus == 2 为已签约 */
@Keep
class OrderSignState {
    var signStatus: Int = 0
}
