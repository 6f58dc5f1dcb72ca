/*
 * Two kinds of operating entity, company or personal, without data.
 */
package com.dalritro.pipi.wallpaper.base

enum class MainBodyType { COMPANY, PERSONAL }
