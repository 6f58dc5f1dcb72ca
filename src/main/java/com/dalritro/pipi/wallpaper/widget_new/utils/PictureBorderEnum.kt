/*
 * Lists the photo frames of the picture widgets. Each frame has two separate name strings and four
 * drawable ids: one for the preview and one each for small, medium and large widgets.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/** Photo frames of the picture widgets, one drawable per widget size. */
enum class PictureBorderEnum(val borderName: String, val recordName: String, val previewResId: Int, val smallResId: Int, val mediumResId: Int, val largeResId: Int) {
    /**
     * All four ids point to the same mipmap, so every size shows one image scaled.
     */
    Simple("simple", "border_simple", R.mipmap.widget_border_simple, R.mipmap.widget_border_simple, R.mipmap.widget_border_simple, R.mipmap.widget_border_simple),
    Flower("flower", "border_flower", R.mipmap.widget_border_flower, R.mipmap.widget_border_flower, R.mipmap.widget_border_flower, R.mipmap.widget_border_flower),
}
