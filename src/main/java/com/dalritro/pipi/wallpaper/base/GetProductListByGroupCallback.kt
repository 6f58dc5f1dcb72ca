package com.dalritro.pipi.wallpaper.base

// No-op callback for getProductListByGroup
object GetProductListByGroupCallback : () -> Unit {
    override fun invoke() {}
}
