/*
 * The four ad kinds that AdTag.adType maps each ad slot to.
 */
package com.dalritro.pipi.wallpaper.base.ad

enum class AdType { FLOW, INSERT, FULL, MOTIVATIONAL }
