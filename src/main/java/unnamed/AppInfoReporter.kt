package unnamed

import android.content.Context

/** Opens the agreement, privacy-policy and feedback pages (web pages launched through LaunchHelper). */
object AppInfoReporter {
    private fun openPage(context: Context, arg: String) {
        LaunchHelper.launchFromJson(
            context,
            StringCodec.decode("") + UserManager.getPlatformName() + StringCodec.decode("") + arg + StringCodec.decode("")
        )
    }

    /** User agreement. */
    fun reportAltDeviceInfo(context: Context) = openPage(context, StringCodec.decode(""))

    /** Privacy policy. */
    fun reportFallbackInfo(context: Context) = openPage(context, StringCodec.decode(""))

    /** Privacy policy from the settings page. */
    fun reportPrefixOnly(context: Context) = openPage(context, StringCodec.decode(""))

    /** Feedback page, with the channel. */
    fun reportChannelOnly(context: Context) = openPage(context, AppConfig.getChannel())
}
