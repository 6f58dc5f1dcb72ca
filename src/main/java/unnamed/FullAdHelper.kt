/*
 * Loads and shows full-screen ads through AdSlot2. preloadFullAd builds a full-type slot with no
 * listener and only starts loading it. showFullAd loads a slot whose listener shows the ad in the
 * given container once it has loaded. On failure, close, click or skip, the listener hides the
 * container and runs the caller's callback.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.base.ad.AdType

object FullAdHelper {
    fun preloadFullAd(activity: Activity) {
        AdSlot2.Builder(
            StringCodec.decode(""),
            StringCodec.decode(""),
            AdType.FULL
        )
            .build()
            .loadAd(activity)
    }

    fun showFullAd(activity: Activity, container: ViewGroup, onAdClosed: () -> Unit) {
        val adSlot = AdSlot2.Builder(
            StringCodec.decode(""),
            StringCodec.decode(""),
            AdType.FULL
        )
            .setListener(object : AdListener5() {
                // Lets only the first of the failed, closed, clicked or skipped events run
                // onAdClosed and hide the container, so the caller's callback fires at most once
                // per slot.
                private var adClosed = false

                override fun onAdLoaded(ad: AdSlot2) {
                    val adContainer = AdContainer2()
                    adContainer.setContainer(container)

                    // The container becomes visible just before the ad is shown, and every
                    // terminal handler sets it back to GONE.
                    container.visibility = View.VISIBLE
                    ad.showAd(activity, adContainer)
                }

                override fun onAdFailed(ad: AdSlot2) {
                    if (!adClosed) {
                        adClosed = true
                        onAdClosed()
                        container.visibility = View.GONE
                    }
                }

                override fun onAdClosed(ad: AdSlot2) {
                    if (!adClosed) {
                        adClosed = true
                        onAdClosed()
                        container.visibility = View.GONE
                    }
                }

                override fun onAdClicked(ad: AdSlot2) {
                    if (!adClosed) {
                        adClosed = true
                        onAdClosed()
                        container.visibility = View.GONE
                    }
                }

                override fun onAdSkipped(ad: AdSlot2) {
                    if (!adClosed) {
                        adClosed = true
                        onAdClosed()
                        container.visibility = View.GONE
                    }
                }
            })
            .build()

        adSlot.loadAd(activity)
    }

}
