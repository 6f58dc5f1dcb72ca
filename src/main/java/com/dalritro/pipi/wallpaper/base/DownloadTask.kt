/*
 * Pairs a download URL with its save path and reuse flag.
 */
package com.dalritro.pipi.wallpaper.base

import androidx.annotation.Keep

@Keep
data class DownloadTask(
  val savePath: String,
  val url: String,
  var isReuse: Boolean = true
)
