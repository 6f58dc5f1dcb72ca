/*
 * Names the two app styles as bare constants with no attached data.
 */
package com.dalritro.pipi.wallpaper.base

enum class AppStyle { NATURAL_MODE, NO_NATURAL_MODE }
