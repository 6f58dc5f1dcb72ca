package com.dalritro.pipi.wallpaper.base

// No-op callback used when detaining the user
object DetainUserCallback : (Int) -> Unit {
    override fun invoke(detainButtonTextLength: Int) {}
}
