/*
 * Singleton listener for a grouped product list; invoke accepts the list and does nothing.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

// No-op result listener for getProductListByGroup
object GetProductListByGroupResultCallback : (ArrayList<VipProductBean>) -> Unit {
    override fun invoke(productList: ArrayList<VipProductBean>) {}
}
