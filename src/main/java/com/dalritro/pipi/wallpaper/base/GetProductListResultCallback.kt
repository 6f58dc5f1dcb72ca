/*
 * Singleton listener for a product list; invoke takes the list and ignores it.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

// No-op result listener for getProductList
object GetProductListResultCallback : (ArrayList<VipProductBean>) -> Unit {
    override fun invoke(productList: ArrayList<VipProductBean>) {}
}
