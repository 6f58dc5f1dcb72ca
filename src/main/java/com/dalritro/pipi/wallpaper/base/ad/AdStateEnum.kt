/*
 * Lifecycle states of an ad, from initial through loading, showing and closing.
 */
package com.dalritro.pipi.wallpaper.base.ad

enum class AdStateEnum { INITIAL, LOADED, LOAD_FAILED, SHOWED, SHOW_FAILED, FINISH, CLOSE }
