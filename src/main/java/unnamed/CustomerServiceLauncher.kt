/*
 * Maps each link type to a fixed app URI and starts it with an ACTION_VIEW intent from the
 * caller's activity. openLink and launch are plain aliases of open.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.LinkType

/** Opens the QQ group / QQ service / Douyin / Kuaishou app for customer service; a toast when it is not installed. */
object CustomerServiceLauncher {
    /**
     * This when has no else branch, so a new LinkType value needs its own link here before the
     * code compiles.
     */
    private fun linkOf(type: LinkType): String = when (type) {
        LinkType.QQ_GROUP -> "mqqapi://card/show_pslcard?card_type=group"
        LinkType.QQ_CUSTOMER_SERVICES -> "mqqwpa://im/chat?chat_type=wpa"
        LinkType.DOU_YIN -> "snssdk1128://"
        LinkType.KUAI_SHOU -> "kwai://"
    }

    fun open(activity: Activity, type: LinkType) {
        try {
            // Any exception from startActivity, such as no installed app handling the scheme, ends
            // in a short toast instead of a crash.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(linkOf(type))))
        } catch (e: Exception) {
            ToastUtils.showShort(StringCodec.decode(""))
        }
    }

    fun openLink(activity: Activity, type: LinkType) = open(activity, type)

    fun launch(activity: Activity, type: LinkType) = open(activity, type)
}
