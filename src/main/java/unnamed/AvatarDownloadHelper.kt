/*
 * Decides how an avatar's preview image gets saved to the device. If no ad is required or the
 * avatar was unlocked earlier, it saves the image at once. Otherwise it runs a VIP/payment check,
 * and if that fails it plays an ad before saving. requestDownload is the entry point, and the
 * payment and ad callbacks route back into downloadAvatar through the companion functions. Closing
 * the ad stores a per-avatar flag in shared preferences, so later requests for the same id skip
 * the gate. Separately, updateProgress records a progress value and pushes it to each registered
 * PositionListener.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadDialog
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadSuccessDialog
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper.checkVipAndPay

class AvatarDownloadHelper {
    /**
     * Observers are notified in insertion order. ArrayList does not reject duplicates, and remove
     * drops only the first matching entry.
     */
    private val listeners = ArrayList<PositionListener>()
    var progress = 0

    /**
     * These forward to private members of the given instance, so the anonymous callbacks below can
     * call back into this helper.
     */
    companion object {
        fun startDownload(instance: AvatarDownloadHelper, activity: Activity, bean: AvatarBean, helper: EventHelper) {
            instance.downloadAvatar(activity, bean, helper)
        }

        fun markDownloaded(instance: AvatarDownloadHelper, bean: AvatarBean) {
            instance.saveDownloadedFlag(bean)
        }

        fun playAdThenDownload(instance: AvatarDownloadHelper, activity: Activity, bean: AvatarBean, helper: EventHelper) {
            instance.showAdThenDownload(activity, bean, helper)
        }
    }

    /**
     * The preference key is the prefix returned by StringCodec.decode followed by the bean id. A
     * missing key reads as false.
     */
    private fun isDownloaded(bean: AvatarBean): Boolean {
        return BitmapLoader.prefs().getBoolean(StringCodec.decode("") + bean.id, false)
    }

    /**
     * Loads the ad with preloading and always-show enabled. The progress bar is hidden when the ad
     * shows or fails, and only closing the ad unlocks the avatar and starts the download.
     */
    private fun showAdThenDownload(activity: Activity, bean: AvatarBean, helper: EventHelper) {
        UserManager.showProgressBar(activity = activity)
        AdSlot2.Builder(AdTag.AD_44037)
            .setAlwaysShow()
            .setPreload()
            .setListener(object : AdListener5() {
                override fun onAdClosed(slot: AdSlot2) {
                    // The flag is written before the save begins, so the avatar counts as unlocked
                    // whatever the save's outcome.
                    markDownloaded(this@AvatarDownloadHelper, bean)
                    startDownload(this@AvatarDownloadHelper, activity, bean, helper)
                }

                override fun onAdFailed(slot: AdSlot2) {
                    UserManager.hideProgressBar()
                    ToastUtils.showShort(StringCodec.decode(""))
                }

                override fun onAdShow(slot: AdSlot2) {
                    UserManager.hideProgressBar()
                }

                override fun onAdLoaded(slot: AdSlot2) {
                }
            })
            .build()
            .loadAd(activity)
    }

    /**
     * Returns true only when ads are allowed and the user holds none of the three VIP tiers. After
     * that, either a platform code match or the live-set option being disabled is enough.
     */
    private fun shouldShowAd(): Boolean {
        if (!AdManager.canShowAd()) {
            return false
        }
        val userManager = UserManager
        if (userManager.hasBasicVip()) {
            return false
        }
        if (userManager.hasMonthlyVip()) {
            return false
        }
        if (userManager.hasSuperVip()) {
            return false
        }
        return userManager.matchesPlatformCode(288) || !WallPaperModuleHelper.isLiveSetEnabled()
    }

    /**
     * Writes the same key that isDownloaded reads, so later requests for this id bypass the
     * payment check.
     */
    private fun saveDownloadedFlag(bean: AvatarBean) {
        BitmapLoader.prefs().put(StringCodec.decode("") + bean.id, true)
    }

    private fun downloadAvatar(activity: Activity, bean: AvatarBean, helper: EventHelper) {
        // A null preview image is passed to the saver as an empty string.
        val previewImage = bean.previewImage ?: ""
        LoadingHelper.show(StringCodec.decode(""), activity)
        MediaSaver.saveImage(activity, previewImage, object : SaveCallback {
            // On success, hides the loading view, closes the download dialog, decrements the
            // detail count and opens the success dialog with the same EventHelper.
            override fun onSuccess() {
                LoadingHelper.hide()
                AvatarDownloadDialog.dismiss()
                WallPaperModuleHelper.decreaseDetailCount()
                val dialog = AvatarDownloadSuccessDialog(activity, helper)
                DialogFactory.DialogBuilder(activity).setDialog(dialog).show()
            }

            override fun onError(e: MediaSaveError) {
                LoadingHelper.hide()
                ToastUtils.showShort(StringCodec.decode(""))
            }
        })
    }

    fun removeListener(listener: PositionListener) {
        listeners.remove(listener)
    }

    fun addListener(listener: PositionListener) {
        listeners.add(listener)
    }

    fun requestDownload(activity: Activity, bean: AvatarBean, helper: EventHelper) {
        // Example: with ads allowed and no VIP, shouldShowAd is true. If this id was flagged
        // earlier, the download still starts immediately. Otherwise checkVipAndPay decides:
        // success downloads, and failure plays the ad first.
        val skipPay = !shouldShowAd() || isDownloaded(bean)
        if (skipPay) {
            downloadAvatar(activity, bean, helper)
        } else {
            activity.checkVipAndPay(helper, object : PayCallback<Int, Int> {
                override fun onSuccess(result: Int) {
                    startDownload(this@AvatarDownloadHelper, activity, bean, helper)
                }

                override fun onFailure(result: Int) {
                    playAdThenDownload(this@AvatarDownloadHelper, activity, bean, helper)
                }
            })
        }
    }

    /**
     * Stores the value, then passes it to each listener.
     */
    fun updateProgress(i: Int) {
        progress = i
        for (listener in listeners) {
            listener.onIndexChanged(i)
        }
    }
}
