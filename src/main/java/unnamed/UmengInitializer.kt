/*
 * Sets up the Umeng SDK: preInit registers the context, app key and channel, and init runs full
 * phone-type initialization at most once.
 */
package unnamed

import com.umeng.commonsdk.UMConfigure

object UmengInitializer {

    /**
     * Set only after UMConfigure.init returns, so later calls to init do nothing.
     */
    private var initialized = false

    fun preInit() {
        UMConfigure.preInit(AppConfig.context, AppConfig.appKey, AppConfig.channel)
        UMConfigure.setLogEnabled(AppConfig.isLogEnabled)
    }

    fun init() {
        if (initialized) return
        UMConfigure.setLogEnabled(AppConfig.isLogEnabled)
        UMConfigure.init(
            AppConfig.context,
            AppConfig.appKey,
            AppConfig.channel,
            UMConfigure.DEVICE_TYPE_PHONE,
            AppConfig.pushSecret
        )
        initialized = true
    }
}
