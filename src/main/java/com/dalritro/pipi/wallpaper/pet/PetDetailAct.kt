/*
 * Shows one pet passed in through a shared companion field, downloads its data and reveals the pet
 * view once it is ready, and drives an open button that adds the pet for the user. start() stores
 * the pet and launches the page; initData() starts the download and sets the button state, and the
 * click handler needs both the button flag and a finished download. Opening either runs a support
 * dialog and rewarded ad first, or unlocks at once. Unlocking saves a per-pet preference flag,
 * reports stats, adds the pet through PetManager and, in that callback, locks the button and loads
 * an interstitial ad.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.AdContainer2
import unnamed.AdListener5
import unnamed.AdSlot2
import unnamed.BitmapLoader
import unnamed.CallStatus
import unnamed.EventTracker
import unnamed.MyPetPresenter
import unnamed.PageHost
import unnamed.AppInfoProvider
import unnamed.PayCallback
import unnamed.PetDownloader
import unnamed.PetManager
import unnamed.StatsEvent
import unnamed.StatsReporter3
import unnamed.StringCodec
import unnamed.UserManager

class PetDetailAct : BaseActivity() {

    companion object {

        // Pet shown by this page; set before the page is started
        var bean: PetBean? = null

        /**
         * The intent carries only the page tag, so the pet must be stored in the companion field
         * before the page starts; initData() reads it from there.
         */
        fun start(context: Context, bean: PetBean, pageTag: PageTag = PageTag.UNKNOWN) {
            this.bean = bean
            val intent = Intent(context, PetDetailAct::class.java)
            AppInfoProvider.putPageTag(intent, pageTag)
            context.startActivity(intent)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_pet_detail
    }

    override fun initData() {
        super.initData()
        bean?.let {
            // The progress bar stays up until one of the download callbacks hides it.
            UserManager.showProgressBar(StringCodec.decode(""))
            PetDownloader(it, object : PayCallback<PetBean, PetBean> {
                override fun onSuccess(data: PetBean) {
                    UserManager.hideProgressBar()
                    // adReady is set only on a successful download, so after a failure taps on the
                    // open button are ignored.
                    adReady = true
                    // The view is filled and shown through post, so it becomes visible only once
                    // the downloaded data has arrived.
                    findViewById<PetView4Act>(R.id.petView).post { findViewById<PetView4Act>(R.id.petView).apply {
                        visibility = View.VISIBLE
                        setBean(data)
                    } }
                }

                override fun onFailure(data: PetBean) {
                    UserManager.hideProgressBar()
                    ToastUtils.showShort(StringCodec.decode(""))
                }
            }).start()

            // The download above starts before this check, so the pet view is shown even for a pet
            // already owned. For such a pet the button gets the disabled image and unlocked stays
            // false, and the return skips enabling it.
            if(PetManager.containsPet(it)){
                lockOpenButton()
                return
            }
            setOpenButtonEnabled()
        }
    }

    override fun initWidgets() {
        super.initWidgets()
    }


    override fun bindBackClick() {
        super.bindBackClick()
        findViewById<TextView>(R.id.tvOpenPet).setOnClickListener {
            // Both flags must be true. For example, a pet already in PetManager leaves unlocked
            // false, so the tap does nothing even after the download finishes.
            if (!unlocked || !adReady) return@setOnClickListener
            EventTracker.report(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                    StringCodec.decode(""), StringCodec.decode(""),
                    StringCodec.decode(""), StringCodec.decode(""),
                    wallpaperName = bean?.wallpaperName ?: ""
                    , pageSource = pageTag.info
                )
            )
            // The ad dialog comes first unless ads are off, the user is VIP or this pet was unlocked before
            if (AdManager.canShowAd() && !UserManager.hasBasicVip() && !isUnlockedInPrefs()) {
                requestUnlock()
            } else {
                postUnlockOnUi()
            }
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener { finish() }
    }

    override fun onStart() {
        super.onStart()
        EventTracker.report(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                StringCodec.decode(""), StringCodec.decode(""),
                actionName = StringCodec.decode(""),
                wallpaperName = bean?.wallpaperName ?: ""
                , pageSource = pageTag.info
            )
        )
        // The pet id is sent as text; with no pet held, the id falls back to an empty string.
        val event = StatsEvent(bean?.id?.toString() ?: "", CallStatus.other(), PageHost.hostName)
        event.setFirstDayFlag(UserManager.getFirstDayFlag().toString())
        event.setUserSex(UserManager.getUserSex().toString())
        StatsReporter3.report(event)
    }

    /**
     * Set by the download success callback and never cleared on this page.
     */
    private var adReady = false
    /**
     * Mirrors the button image: true with the open image, false with the disabled one.
     */
    private var unlocked = false
    private fun setOpenButtonEnabled() {
        unlocked = true
        val tv = findViewById<TextView>(R.id.tvOpenPet)
        tv.setBackgroundResource(R.mipmap.img_open_pet)
    }

    private fun lockOpenButton() {
        unlocked = false
        val tv = findViewById<TextView>(R.id.tvOpenPet)
        tv.setBackgroundResource(R.mipmap.button_open_pet_disable)
    }

    private fun postUnlockOnUi() {
        // runOnUiThread runs at once on the main thread and otherwise posts there, so the unlock
        // path works from the click handler and from ad listener callbacks alike.
        runOnUiThread { onRewardUnlocked() }
    }


    private fun onRewardUnlocked() {
        // The flag is saved before the pet is added, so later visits skip the ad dialog even if
        // adding does not finish.
        saveUnlockState()
        trackPetView()
    }

    private fun trackPetView() {
        val event = StatsEvent(bean?.id?.toString() ?: "", CallStatus.other(), PageHost.getDownload())
        event.setFirstDayFlag(UserManager.getFirstDayFlag().toString())
        event.setUserSex(UserManager.getUserSex().toString())
        StatsReporter3.report(event)
        // The result code passed to the callback is not checked; every step inside runs whenever
        // PetManager invokes it.
        bean?.let { b ->
            PetManager.addPetWithPermission(this, b) { code ->
                EventTracker.report(
                    StringCodec.decode(""),
                    EventTracker.buildEvent(
                        StringCodec.decode(""), StringCodec.decode(""),
                        StringCodec.decode(""), StringCodec.decode(""),
                        wallpaperName = bean?.wallpaperName ?: ""
                        , pageSource = pageTag.info
                    )
                )
                val addedEvent = StatsEvent(bean?.id?.toString() ?: "", CallStatus.other(), PageHost.getSet())
                addedEvent.setFirstDayFlag(UserManager.getFirstDayFlag().toString())
                addedEvent.setUserSex(UserManager.getUserSex().toString())
                StatsReporter3.report(addedEvent)
                //替换了背景
                lockOpenButton()
                MyPetPresenter.recordPet(b)
                loadInterstitialAd()
            }
        }
    }

    private fun isUnlockedInPrefs(): Boolean {
        // The key is a fixed prefix followed by the pet id, so each pet has its own flag. If bean
        // is null, Kotlin string concatenation appends the text null.
        return BitmapLoader.spUtils().getBoolean(
            StringCodec.decode("") + bean?.id, false
        )
    }

    private fun saveUnlockState() {
        BitmapLoader.spUtils().put(
            StringCodec.decode("") + bean?.id, true
        )
    }

    private fun requestUnlock() {
        // The trailing block handed to the dialog helper shows a progress bar and loads the
        // rewarded ad slot.
        WallPaperModuleHelper.showSupportAuthorDialog(this, EventHelper().apply {
            bean = PetDetailAct.bean
            actionType = 10
            fromPage = StringCodec.decode("")
        }) {
            UserManager.showProgressBar(StringCodec.decode(""), 1)
            AdSlot2.Builder(AdTag.AD_44020)
                .setAlwaysShow()
                .setPreload()
                .setContainer(AdContainer2())
                .setListener(object : AdListener5() {
                    // Reward, click and close can all fire for one ad; this flag lets only the
                    // first of them unlock. For example, reward followed by close gives a single
                    // unlock.
                    private var unlockPosted = false

                    private fun postUnlockOnce() {
                        // The flag is set after the check, so only the first call reaches
                        // postUnlockOnUi().
                        if (!unlockPosted) postUnlockOnUi()
                        unlockPosted = true
                    }

                    override fun onAdLoaded(slot: AdSlot2) {
                        EventTracker.report(
                            StringCodec.decode(""),
                            EventTracker.buildEvent(
                                StringCodec.decode(""), StringCodec.decode(""),
                                actionName = StringCodec.decode(""),
                                wallpaperName = StringCodec.decode("")
                            )
                        )
                    }

                    override fun onAdClosed(slot: AdSlot2) {
                        UserManager.hideProgressBar()
                        postUnlockOnce()
                    }

                    // A failed load only hides the progress bar and does not unlock, so the user
                    // can tap again.
                    override fun onAdFailed(slot: AdSlot2) {
                        UserManager.hideProgressBar()
                    }

                    override fun onAdRewarded(slot: AdSlot2) {
                        EventTracker.report(
                            StringCodec.decode(""),
                            EventTracker.buildEvent(
                                StringCodec.decode(""), StringCodec.decode("")
                                , StringCodec.decode(""), StringCodec.decode("")
                                , StringCodec.decode("")
                            )
                        )
                        postUnlockOnce()
                    }

                    override fun onAdClicked(slot: AdSlot2) {
                        postUnlockOnce()
                    }
                })
                .build()
                .loadAd(this@PetDetailAct)
        }
    }


    private fun loadInterstitialAd() {
        // The listener handles every callback with an empty body, so this ad's outcome does not
        // change the page.
        AdSlot2.Builder(AdTag.AD_22012)
            .setAlwaysShow()
            .setContainer(AdContainer2())
            .setListener(object : AdListener5() {
                override fun onAdClicked(slot: AdSlot2) {
                }

                override fun onAdClosed(slot: AdSlot2) {
                }

                override fun onAdFailed(slot: AdSlot2) {
                }

                override fun onAdRewarded(slot: AdSlot2) {
                }
            })
            .build()
            .loadAd(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the shared field stops it from holding the pet after the page is gone; the next
        // start() call sets a new one.
        bean = null
    }
}
