/*
 * Holds one VIP product as the server sends it: display texts and amounts as strings, free-trial
 * and sign settings as ints, and nested pay-channel and discount entries. Every class here is
 * Serializable, so a product can be put into an Intent or Bundle. @Keep stops code shrinking from
 * renaming the fields.
 */
package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep
import java.io.Serializable

/** A VIP product of the server's product list (postProducts / postGroup). */
@Keep
class VipProductBean : Serializable {
    var showGoodsName: String? = null
    var showGoodsId: String? = null
    var showAmount: String? = null
    var originAmount: String? = null
    var originAmountDoc: String? = null
    var showDoc: String? = null
    var showDayAmountStr: String? = null
    var goodsExtDoc: String? = null
    var freeDay: Int = 0
    var freeDayType: Int = 0
    var signType: Int = 0
    var commodityProperty: String? = null
    var commodityAttention: String? = null
    /**
     * Both lists default to null, not to an empty list, so a reader must handle null as well as
     * empty.
     */
    var payChannel: ArrayList<PayChannel>? = null
    var discountList: ArrayList<Discount>? = null
    var discountAmount: DiscountAmount? = null
    var pay4Second: Boolean = false
    var type: Int = 0
    /**
     * A read-only alias of pay4Second that gives Java callers an isPay4Second() getter; it always
     * equals the field.
     */
    val isPay4Second: Boolean get() = pay4Second

    @Keep
    class PayChannel : Serializable {
        var channelCode: Int = 0
    }

    @Keep
    class Discount : Serializable {
        var actualGoodsId: String? = null
        var discountId: Long = 0
    }

    @Keep
    class DiscountAmount : Serializable {
        var amount: String? = null
    }
}
