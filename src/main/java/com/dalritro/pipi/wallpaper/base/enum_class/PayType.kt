package com.dalritro.pipi.wallpaper.base.enum_class

/** 支付渠道, code 为下单时的渠道编号 (InnerBuyManager.pay: 2 pays in the Alipay app, 1 asks the server for the order) */
enum class PayType(val code: Int) {
    ALI(2), WX(1);

    val des: String get() = name
}
