/*
 * Manages one ad placement. A Builder gathers the id, description, type, container, listener and
 * flags. loadAd checks eligibility, creates an AdLoadManager2 with an event listener, and starts
 * loading only when the loader reports a non-empty position id. The loader's callbacks update
 * state, toggle the container's visibility, record or clear the slot in AdViewHelper, and pass
 * each event to the caller's AdListener5. showAd needs the loader that loadAd creates, so loadAd
 * must run first.
 */
package unnamed

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag

class AdSlot2 private constructor(private var adId: String, private var description: String, private var adType: AdType) {

    private val logTag:String = StringDecoder.decode("")

    /**
     * Opaque payload that only the Builder sets, so listeners can read it back from the slot they
     * receive.
     */
    var extraData:Any? = null
        private set
    private var container: AdContainer2? = null
    /**
     * When true, canShowAd skips the showing-ad and popup checks for FULL and INSERT. The global
     * AdManager check and the VIP check still apply.
     */
    private var alwaysShow:Boolean = false
    // when set, the ad is shown as soon as it has loaded
    private var preload: Boolean = false
    private var listener: AdListener5? = null
    /**
     * Stays null until loadAd passes canShowAd, and each such call replaces it with a new loader.
     */
    private var adLoader: AdLoadManager2?=null


    /**
     * Starts at INITIAL and changes only inside loader callbacks. A load refused by canShowAd
     * notifies the listener but leaves state as it was.
     */
    var state: AdStateEnum = AdStateEnum.INITIAL
        private set

    fun clearViews() {
        container?.viewGroup()?.removeAllViews()
    }

    fun loadAd(activity: Activity){
        if (canShowAd()){
            // The container stays hidden while loading and becomes visible only in onAdLoaded, so
            // no empty slot appears on screen.
            container?.viewGroup()?.visibility = View.GONE
            adLoader =
                    AdLoadManager2(activity,
                        AdInfo3(adId),
                        container,
                        object : AdEventListener {
                            override fun onAdLoaded() {
                                state = AdStateEnum.LOADED
                                Tag.log("$description${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", logTag)
                                container?.viewGroup()?.visibility = View.VISIBLE
                                listener?.onAdLoaded(this@AdSlot2)
                                // With preload set, a successful load shows the ad at once, using
                                // the same activity and no override container.
                                if (preload){
                                    this@AdSlot2.showAd(activity)
                                }
                            }

                            override fun onAdFailed(msg: String) {
                                state = AdStateEnum.LOAD_FAILED
                                Tag.log("$description${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", logTag)
                                listener?.onAdFailed(this@AdSlot2)

                            }

                            override fun onAdShowed() {
                                state = AdStateEnum.SHOWED
                                Tag.log("$description${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", logTag)
                                // Only these three types are recorded as showing. canShowAd then
                                // refuses new FULL or INSERT loads while any of them is up,
                                // including a MOTIVATIONAL one.
                                if (adType == AdType.FULL || adType == AdType.INSERT || adType == AdType.MOTIVATIONAL) {
                                    AdViewHelper.addShowing(adId,this@AdSlot2)
                                }
                                listener?.onAdShow(this@AdSlot2)

                            }

                            // This show failure and the one in onAdShowFailed are handled the same
                            // way: the state becomes SHOW_FAILED and the container is hidden.
                            override fun onAdShowError(h: AdError2?) {
                                state = AdStateEnum.SHOW_FAILED
                                Tag.log("$description${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", logTag)
                                container?.viewGroup()?.visibility = View.GONE
                                listener?.onAdShowFailed(this@AdSlot2)

                            }

                            // The finished event reaches the listener as onAdRewarded. Only FULL
                            // is removed from AdViewHelper here. Other recorded types are removed
                            // when onAdClosed fires.
                            override fun onAdFinished() {
                                state = AdStateEnum.FINISH
                                Tag.log("$description${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", logTag)
                                if (adType == AdType.FULL) {
                                    AdViewHelper.removeShowing(adId)
                                }
                                listener?.onAdRewarded(this@AdSlot2)

                            }

                            override fun onAdShowFailed() {
                                state = AdStateEnum.SHOW_FAILED
                                Tag.log("${description}${StringDecoder.decode("")}${adId}${StringDecoder.decode("")}", logTag)
                                container?.viewGroup()?.visibility = View.GONE
                                listener?.onAdShowFailed(this@AdSlot2)

                            }

                            override fun onAdClosed() {
                                state = AdStateEnum.CLOSE
                                Tag.log("${description}${StringDecoder.decode("")}${adId}${StringDecoder.decode("")}", logTag)
                                // Closing removes the entry for every type, so a FULL or INSERT
                                // recorded as showing stops blocking later loads.
                                AdViewHelper.removeShowing(adId)
                                container?.viewGroup()?.visibility = View.GONE
                                listener?.onAdClosed(this@AdSlot2)

                            }

                        })

            // If the loader has no position id, nothing loads, no callback fires, and state stays
            // unchanged with no listener notified.
            if (!TextUtils.isEmpty(adLoader?.getVAdPosIdOrPosId())) {
                adLoader?.load()
            }
        }else{
            // Refusal is reported through onAdFailed, but state is not set to LOAD_FAILED.
            listener?.onAdFailed(this)
        }
    }

    /**
     * Does nothing if loadAd was never called or was refused, because adLoader is still null.
     */
    fun showAd(activity: Activity,adContainer:AdContainer2? = null) {
        adLoader?.show(activity,adContainer)
    }

    /**
     * The checks run in order: the global ad switch, then the basic VIP status, then alwaysShow.
     * So alwaysShow cannot override either of the first two.
     */
    private fun canShowAd(): Boolean {
        if (!AdManager.canShowAd()) return false
        if (UserManager.hasBasicVip()) return false
        if (alwaysShow) return true
        if (adType == AdType.FULL || adType == AdType.INSERT) {
            if (AdViewHelper.hasShowing()) {
                Tag.log("${description}${StringDecoder.decode("")}${adId}${StringDecoder.decode("")}", logTag)
                return false
            }
            if (PopupManager.hasViews()) {
                Tag.log("${description}${StringDecoder.decode("")}${adId}${StringDecoder.decode("")}", logTag)
                return false
            }
        }
        return true
    }

    /**
     * The secondary constructor takes the code, description and type from an AdTag. The flag
     * setters only switch flags on and cannot switch them off.
     */
    class Builder(private var adId: String,private var description: String,private var adType: AdType){
        private var extraData:Any? = null
        private var container: AdContainer2? = null
        private var alwaysShow:Boolean = false
        private var preload: Boolean = false
        private var listener: AdListener5? = null
        constructor(adTag: AdTag):this(adTag.adCode,adTag.adDes,adTag.adType)

        fun setListener(listener: AdListener5) : Builder{
            this.listener = listener
            return this
        }


        fun setPreload(): Builder {
            this.preload = true
            return this
        }

        fun setAlwaysShow(): Builder {
            this.alwaysShow = true
            return this
        }
        fun setExtraData(data: Any?): Builder {
            this.extraData = data
            return this
        }
        fun setContainer(container: AdContainer2):Builder{
            this.container = container
            return this
        }


        /**
         * Each call creates a new slot holding the builder's current values. Slots built from one
         * builder share the same listener and container objects.
         */
        fun build(): AdSlot2 {
            val ad = AdSlot2(adId,description,adType)
            ad.extraData = extraData
            ad.container = container
            ad.listener = listener
            ad.preload = preload
            ad.alwaysShow = alwaysShow
            return ad
        }
    }
}
