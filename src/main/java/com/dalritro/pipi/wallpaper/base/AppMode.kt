package com.dalritro.pipi.wallpaper.base

/** IAA: 广告变现, IAP: 付费 */
enum class AppMode { IAA, IAP }
