package com.dalritro.pipi.wallpaper.make.dialog

/** Whether MakePermissionDialog asks for the permission or explains a refusal. */
enum class PermissionDialogType { request, reject }
