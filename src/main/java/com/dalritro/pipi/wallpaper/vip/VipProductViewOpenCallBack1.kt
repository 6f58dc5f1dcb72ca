package com.dalritro.pipi.wallpaper.vip

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * 选中了某一个商品的时候的回调，默认不做任何处理
 */
val VipProductViewOpenCallBack1: (VipProductBean) -> Unit = {
}
