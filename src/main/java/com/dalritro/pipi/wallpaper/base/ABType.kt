/*
 * A/B experiment switches; key is the lowercase name, e.g. check_is_agree_proxy.
 */
package com.dalritro.pipi.wallpaper.base

enum class ABType {
    CHECK_IS_AGREE_PROXY, PREVIEW_FOR_TOUCH_WALLPAPER;

    val key: String get() = name.lowercase()
}
