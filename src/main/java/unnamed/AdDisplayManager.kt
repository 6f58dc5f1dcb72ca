/*
 * Loads one ad slot tagged AD_20002 and later shows it, reporting outcomes to an AdStateListener.
 * requestAd builds and loads the slot, and the slot's listener posts a sticky EventBus event with
 * 1 on load and 0 on close. showAd shows the slot only once it is LOADED and otherwise reports
 * FINISH.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import org.greenrobot.eventbus.EventBus

object AdDisplayManager {
    private var currentAd: AdSlot2? = null

    var callback: AdStateListener? = null

    fun requestAd(activity: Activity) {
        // While drawing is active, no load starts and the previous slot stays in place.
        if (MainActivity.isDrawIng) {
            return
        }
        Tag.defaultTag(StringCipher.decode(""))
        // Replaces any earlier slot, so showAd only sees the newest request.
        currentAd = AdSlot2.Builder(AdTag.AD_20002)
            .setListener(object : AdListener5() {
                override fun onAdLoaded(ad: AdSlot2) {
                    super.onAdLoaded(ad)
                    EventBus.getDefault().postSticky(StickyMessageEvent(StringCipher.decode(""), 1))
                }

                override fun onAdClosed(ad: AdSlot2) {
                    super.onAdClosed(ad)
                    EventBus.getDefault().postSticky(StickyMessageEvent(StringCipher.decode(""), 0))
                    callback?.onAdStateChanged(AdStateEnum.CLOSE)
                    // Cleared so that later ads can't notify a listener left over from an earlier
                    // showAd call.
                    callback = null
                }

                override fun onAdSkipped(ad: AdSlot2) {
                    super.onAdSkipped(ad)
                    callback?.onAdStateChanged(AdStateEnum.FINISH)
                }

                override fun onAdShowFailed(ad: AdSlot2) {
                    super.onAdShowFailed(ad)
                    callback?.onAdStateChanged(AdStateEnum.SHOW_FAILED)
                }
            })
            .build()

        currentAd?.loadAd(activity)
    }

    fun showAd(activity: Activity, callback: AdStateListener?) {
        this.callback = callback
        if (currentAd?.state == AdStateEnum.LOADED) {
            currentAd?.showAd(activity)
        } else {
            // If the slot is not loaded or was never requested, FINISH is reported at once and the
            // slot is dropped, so another requestAd is needed before showing.
            callback?.onAdStateChanged(AdStateEnum.FINISH)
            currentAd = null
        }
    }
}
