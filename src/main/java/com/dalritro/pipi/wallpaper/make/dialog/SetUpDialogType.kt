package com.dalritro.pipi.wallpaper.make.dialog

/** Result shown by MakeWallpaperSetUpDialog. */
enum class SetUpDialogType { success, failure }
