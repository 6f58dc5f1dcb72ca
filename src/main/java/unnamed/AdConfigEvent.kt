package unnamed

/** EventBus event: a wallpaper or effect was set; the screen showing it may show an interstitial ad. [type] picks the ad position. */
class AdConfigEvent(val type: Int = 0)
