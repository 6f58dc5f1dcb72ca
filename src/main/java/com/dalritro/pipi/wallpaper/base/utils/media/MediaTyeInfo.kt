/*
 * Two media kinds, image and video, as bare constants.
 */
package com.dalritro.pipi.wallpaper.base.utils.media

enum class MediaTyeInfo { IMAGE, VIDEO }
