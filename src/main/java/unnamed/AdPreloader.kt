package unnamed

/** Fills the ad pool (AdPreloadManager) for the SDK core before an ad is asked for. */
class AdPreloader private constructor(private val core: AdConfigManager2.Info?) {

    fun preload() {
        if (core != null) AdPreloadManager.getInstance().startPreload(2)
    }

    companion object {
        @JvmStatic
        fun of(core: AdConfigManager2.Info?) = AdPreloader(core)

        @JvmStatic
        fun prepare() = of(AdConfigManager2.getInstance()).preload()
    }
}
