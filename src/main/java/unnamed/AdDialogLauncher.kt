/*
 * Loads an ad for a tag and shows it in a container dialog only after loading succeeds. loadAd
 * builds a preloading slot whose listener works on the same dialog instance: on load it passes the
 * slot to the dialog and opens it through showPopup, and on failure or close it dismisses the
 * dialog.
 */
package unnamed

import android.app.Activity
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.base.ad.AdContainerDialog
import com.dalritro.pipi.wallpaper.base.ad.AdTag

object AdDialogLauncher {

    /**
     * 광고 컨테이너 다이얼로그를 팝업으로 표시합니다.
     */
    private fun showPopup(activity: Activity, dialog: AdContainerDialog) {
        // Outside taps and back presses are both blocked, so only the listener's dismissDialog
        // calls close the popup.
        DialogFactory.DialogBuilder(activity)
            .setTouchOutside(false)
            .setBackPressable(false)
            .setAnimation(PopupAnimation.NoAnimation)
            .setCustomDialog(dialog)
            .show()
    }

    /**
     * 광고를 로드하고 액티비티와 함께 팝업으로 표시합니다.
     */
    fun loadAd(activity: Activity, tag: AdTag) {
        val dialog = AdContainerDialog(activity)
        val slot = AdSlot2.Builder(tag)
            .setPreload()
            .setListener(object : AdListener5() {
                override fun onAdFailed(slot: AdSlot2) {
                    super.onAdFailed(slot)
                    dialog.dismissDialog()
                }

                override fun onAdLoaded(slot: AdSlot2) {
                    super.onAdLoaded(slot)
                    // The dialog gets the slot before the popup opens, so it already has the
                    // loaded ad when it is shown.
                    dialog.setAdCallback(slot)
                    showPopup(activity, dialog)
                }

                override fun onAdClosed(slot: AdSlot2) {
                    super.onAdClosed(slot)
                    dialog.dismissDialog()
                }
            })
            .build()
        slot.loadAd(activity)
    }

}
