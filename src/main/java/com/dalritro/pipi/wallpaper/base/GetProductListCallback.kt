package com.dalritro.pipi.wallpaper.base

// No-op callback for getProductList
object GetProductListCallback : () -> Unit {
    override fun invoke() {}
}
