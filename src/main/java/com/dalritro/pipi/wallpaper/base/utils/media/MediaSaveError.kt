/*
 * Three failure kinds for saving media, as bare constants.
 */
package com.dalritro.pipi.wallpaper.base.utils.media

enum class MediaSaveError { DOWNLOAD_FAILED, SAVE_FAILED, PERMISSION_DETAIN }
