/*
 * Scans a product list in order and stops at the first product that PayManager treats as special,
 * has free days and has a non-empty showAmount. It sets both support button texts from that
 * amount.
 */
package com.dalritro.pipi.wallpaper.base

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.StringCodec

// Sets the support-author dialog button texts from the first matching product
object InitInfo4SupportAuthorDialogCallback : (ArrayList<VipProductBean>) -> Unit {
    override fun invoke(productList: ArrayList<VipProductBean>) {
        for (bean in productList) {
            if (PayManager.isSpecialProduct(bean)) {
                if (bean.freeDay > 0 && !TextUtils.isEmpty(bean.showAmount)) {
                    PayManager.setSupportButtonTextValue("${bean.showAmount}${StringCodec.decode("")}")
                    PayManager.setSupportButtonSubTextValue("${bean.showAmount}${StringCodec.decode("")}")
                    // If no product matches, both button texts are left unchanged.
                    return
                }
            }
        }
    }
}
