package com.dalritro.pipi.wallpaper.base

// No-op callback for the detain-user dialog
object PopDetainUserDialogCallback : (Int) -> Unit {
    override fun invoke(key: Int) {}
}
