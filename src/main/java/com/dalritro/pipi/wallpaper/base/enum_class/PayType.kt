package com.dalritro.pipi.wallpaper.base.enum_class

/** 支付渠道, code 为下单时的渠道编号 */
enum class PayType(val code: Int) {
    ALI(1), WX(2);

    val des: String get() = name
}
