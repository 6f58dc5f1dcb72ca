/*
 * Shows a preview of a touch-reactive OpenGL wallpaper and runs the flow that sets it, gated by ad
 * availability, VIP state, a pay check and an A/B switch. initView reads the bean and the
 * check-more flag from the intent and registers on EventBus; initData then refetches the bean and,
 * on success, bindBean builds the GLSurfaceView and wires the set button. Touch coordinates are
 * handed to the renderer on the GL thread through queueEvent. Setting goes either straight to
 * execSet or through showAdThenSet, which may show a support-author dialog with an ad before
 * checkAndStart decides what happens next.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ABType
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper.checkVipAndPay
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AbTestConfig
import unnamed.AdCallback
import unnamed.AdSlot2
import unnamed.AdListener5
import unnamed.AppInfoProvider
import unnamed.BeanFetcher
import unnamed.EventTracker
import unnamed.PayCallback
import unnamed.SetFlowHelper
import unnamed.StringCodec
import unnamed.AdConfigEvent2
import unnamed.UserManager

class TouchWallpaperDetailAct : BaseActivity() {
    /**
     * Filled from the intent in initView; while it is null, initData loads nothing and
     * showAdThenSet returns at once.
     */
    var wallpaperBean: TouchWallpaperBean? = null
    private var renderer: TouchWallpaperRenderer? = null
    private var glView: GLSurfaceView? = null
    private var showCheckMore = false
    /**
     * Counts onStart calls so the preview is reported again only on restarts, because the first
     * report comes from bindBean after loading.
     */
    private var startCount = 0

    companion object LAUNCHER {
        /**
         * Delegates to start with the same defaults.
         */
        fun launch(context: Context, item: TouchWallpaperBean, showCheckMore: Boolean = false, pageTag: PageTag = PageTag.UNKNOWN) = start(context, item, showCheckMore, pageTag)

        @JvmField
        val EXTRA_BEAN = StringCodec.decode("")
        @JvmField
        val EXTRA_SHOW_CHECK_MORE = StringCodec.decode("")
        @JvmField
        val KEY_GUIDE_SHOWN = StringCodec.decode("")
        /**
         * onActivityResult treats only results carrying this code as a possibly completed payment.
         */
        const val REQUEST_CODE = 300

        fun start(
            context: Context,
            bean: TouchWallpaperBean,
            showCheckMore: Boolean = false,
            pageTag: PageTag = PageTag.UNKNOWN
        ) {
            val intent = Intent(context, TouchWallpaperDetailAct::class.java)
            // The page tag travels in the intent so the opened page can attach it to its tracking
            // events.
            AppInfoProvider.putPageTag(intent, pageTag)
            intent.putExtra(StringCodec.decode(""), bean)
            intent.putExtra(StringCodec.decode(""), showCheckMore)
            context.startActivity(intent)
        }
    }

    private fun bindBean(bean: TouchWallpaperBean) {
        // Runs first so that renderer exists before the isLoaded checks below and in the click
        // handler.
        initGlView(bean)
        val tvSet = findViewById<TextView>(R.id.tvSetWallpaper)
        tvSet.setOnClickListener { v ->
            EventTracker.report(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(if (renderer?.isLoaded() == true) "" else ""),
                    StringCodec.decode(""),
                    id = bean.id,
                    pageTag = pageTag.info,
                    memberType = StringCodec.decode(if (bean.execVipFeatures == 1) "" else "")
                )
            )
            // With no ads allowed the wallpaper is set directly; with the A/B switch on, a loaded
            // renderer also sets directly; every other case goes through the ad flow. Example: ads
            // allowed, switch on, renderer not yet loaded leads to showAdThenSet.
            if (!AdManager.canShowAd()) {
                execSet()
            } else if (AbTestConfig.isEnabled(ABType.PREVIEW_FOR_TOUCH_WALLPAPER, 1)) {
                if (renderer?.isLoaded() == true) {
                    execSet()
                } else {
                    showAdThenSet()
                }
            } else {
                showAdThenSet()
            }
        }
        // The normal button state is used when ads are off, the user has any VIP, the switch is
        // off, or isLoaded is not false, which also covers a null renderer. Only a non-VIP user
        // with ads and the switch on and an unloaded renderer gets the alternate label and the
        // renderer's own guide.
        if (!AdManager.canShowAd() || UserManager.hasAnyVip() || !AbTestConfig.isEnabled(ABType.PREVIEW_FOR_TOUCH_WALLPAPER, 1) || renderer?.isLoaded() != false) {
            showLottieGuide()
            resetSetButton()
        } else {
            tvSet.text = StringCodec.decode("")
            renderer?.showGuide(findViewById<RelativeLayout>(R.id.rlGuideAnimContainer))
        }
        // Each successful bind reports one preview event.
        reportPreview()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initGlView(bean: TouchWallpaperBean) {
        SetFlowHelper.setCurrentBean(bean)
        glView = GLSurfaceView(this).apply {
            // The GLES 2 context version must be set before setRenderer for it to take effect.
            setEGLContextClientVersion(2)
            renderer = TouchWallpaperRenderer(
                this@TouchWallpaperDetailAct,
                TouchWallpaperRenderer.Type.PREVIEW
            )
            setRenderer(this@TouchWallpaperDetailAct.renderer)
            this@TouchWallpaperDetailAct.findViewById<FrameLayout>(R.id.glContainer).removeView(this)
            this@TouchWallpaperDetailAct.findViewById<FrameLayout>(R.id.glContainer).addView(this)
        }
        // DOWN and MOVE dismiss the lottie guide and feed coordinates to the renderer; UP reports
        // a tap and starts the animation; any other action returns false, so the view does not
        // consume it.
        glView?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                if (lottieShowing) {
                    findViewById<View>(R.id.lottieView).visibility = View.GONE
                    lottieShowing = false
                }
                // The event object is recycled after dispatch, so read the coordinates here
                val x = event.x
                val y = event.y
                // queueEvent runs the lambda on the GL thread, keeping renderer touch handling off
                // the UI thread.
                glView!!.queueEvent { renderer?.onTouch(x, y) }
                true
            } else if (event.action == MotionEvent.ACTION_UP) {
                glView!!.queueEvent {
                    // Reporting and startAnimation both run on the GL thread, so the report is
                    // sent before the animation begins.
                    EventTracker.report(
                        StringCodec.decode(""),
                        EventTracker.buildEvent(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            element = StringCodec.decode(""),
                            action = getAbInfo(),
                            id = bean.id,
                            pageTag = pageTag.info,
                            memberType = StringCodec.decode(if (bean.execVipFeatures == 1) "" else "")
                        )
                    )
                    renderer?.startAnimation()
                }
                true
            } else {
                false
            }
        }
    }

    /**
     * Resets the renderer, restores the normal button label and shows the first-run guide if it
     * has not been shown before.
     */
    private fun resetSetButton() {
        renderer?.reset()
        val tvSet = findViewById<TextView>(R.id.tvSetWallpaper)
        tvSet?.text = StringCodec.decode("")
        showLottieGuide()
    }

    /**
     * actionType 13 tags this pay check in EventHelper. A failed check leads to the ad dialog only
     * for wallpapers whose execVipFeatures is not 1; for those that are 1, a failure does nothing
     * further.
     */
    private fun showAdThenSet() {
        if (wallpaperBean == null) return
        val eventHelper = EventHelper().apply {
            bean = wallpaperBean
            actionType = 13
        }
        checkVipAndPay(eventHelper, object : PayCallback<Int, Int> {
            override fun onFailure(result: Int) {
                if (wallpaperBean?.execVipFeatures != 1) {
                    showAdBeforeSet(wallpaperBean!!)
                }
            }

            override fun onSuccess(result: Int) {
                checkAndStart()
            }
        })
    }

    /**
     * With the A/B switch on, a successful unlock does not set the wallpaper; it resets the button
     * to the unlocked preview and reports it, so the user sets it with a later tap.
     */
    private fun checkAndStart() {
        if (AbTestConfig.isEnabled(ABType.PREVIEW_FOR_TOUCH_WALLPAPER, 1)) {
            resetSetButton()
            reportPreview()
        } else {
            execSet()
        }
    }

    /**
     * actionType 14 tags the support-author dialog. Choosing to play shows a progress bar and
     * loads an ad that is always shown. On special channels, showing it also preloads a second ad
     * on the top activity. A load or failure hides the progress bar, and a failure also shows a
     * toast without calling checkAndStart; only closing the ad continues to checkAndStart.
     */
    private fun showAdBeforeSet(ref: TouchWallpaperBean) {
        val eventHelper = EventHelper().apply {
            bean = ref
            actionType = 14
        }
        WallPaperModuleHelper.showSupportAuthorDialog(this, eventHelper, object : AdCallback {
            override fun onPlayAd() {
                UserManager.showProgressBar(StringCodec.decode(""), 1)
                AdSlot2.Builder(AdTag.AD_44035)
                    .setAlwaysShow()
                    .setListener(object : AdListener5() {
                        override fun onAdShow(ad: AdSlot2) {
                            if (AdManager.isSpecialChannel()) {
                                AdSlot2.Builder(AdTag.AD_22020)
                                    .setPreload()
                                    .setAlwaysShow()
                                    .build()
                                    .loadAd(ActivityUtils.getTopActivity())
                            }
                        }

                        override fun onAdLoaded(ad: AdSlot2) {
                            UserManager.hideProgressBar()
                        }

                        override fun onAdFailed(ad: AdSlot2) {
                            UserManager.hideProgressBar()
                            ToastUtils.showShort(StringCodec.decode(""))
                        }

                        override fun onAdClosed(ad: AdSlot2) {
                            checkAndStart()
                        }
                    })
                    .build()
                    .loadAd(this@TouchWallpaperDetailAct)
            }
        })
    }

    /**
     * The result depends on renderer and VIP state only when ads can show and the A/B switch is
     * on. Example: ads allowed, switch on, renderer not loaded and no VIP picks the first decoded
     * value; a loaded renderer or any VIP picks the second.
     */
    private fun getAbInfo(): String {
        return if (AdManager.canShowAd()) {
            if (AbTestConfig.isEnabled(ABType.PREVIEW_FOR_TOUCH_WALLPAPER, 1)) {
                StringCodec.decode(if (renderer?.isLoaded() != true && !UserManager.hasAnyVip()) "" else "")
            } else {
                ""
            }
        } else {
            ""
        }
    }

    /**
     * Delivered on the main thread; a user info with vip equal to 1 unlocks the preview the same
     * way a successful pay check does, but only while the A/B switch is on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(x: AdConfigEvent2) {
        if (x.userInfo?.let { it.vip == 1 } == true) {
            if (AbTestConfig.isEnabled(ABType.PREVIEW_FOR_TOUCH_WALLPAPER, 1)) {
                resetSetButton()
                reportPreview()
            }
        }
    }

    /**
     * bindBean receives the freshly fetched bean, while wallpaperBean keeps the intent's copy,
     * which showAdThenSet, execSet and the tracking calls use.
     */
    override fun initData() {
        super.initData()
        wallpaperBean?.let {
            BeanFetcher(it, object : PayCallback<TouchWallpaperBean, TouchWallpaperBean> {
                override fun onFailure(result: TouchWallpaperBean) {
                    ToastUtils.showShort(StringCodec.decode(""))
                }

                override fun onSuccess(result: TouchWallpaperBean) {
                    Tag.logWithTag(StringCodec.decode(""))
                    bindBean(result)
                }
            }).load()
        }
    }

    override fun initView() {
        super.initView()
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        // initData reads wallpaperBean, so it depends on this assignment.
        wallpaperBean = intent.getSerializableExtra(EXTRA_BEAN) as? TouchWallpaperBean
        showCheckMore = intent.getBooleanExtra(EXTRA_SHOW_CHECK_MORE, false)
    }

    private fun reportPreview() {
        val action = getAbInfo()
        EventTracker.report(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                element = StringCodec.decode(""),
                action = action,
                id = wallpaperBean?.id ?: "",
                pageTag = pageTag.info,
                memberType = if (wallpaperBean?.execVipFeatures == 1) StringCodec.decode("") else StringCodec.decode("")
            )
        )
    }

    /**
     * SetFlowHelper.runWithAd receives the success callback, which records a set in the touch
     * wallpaper scene with this page's tag.
     */
    private fun execSet() {
        wallpaperBean?.let { ref ->
            SetFlowHelper.runWithAd(this, ref) {
                WallPaperModuleHelper.onSetSuccess(
                    this,
                    SetSuccessScene.TOUCH_WALLPAPER,
                    ref,
                    pageTag
                )
            }
        }
    }

    /**
     * Read by the touch listener so the first touch can hide a guide that is still visible.
     */
    private var lottieShowing = false

    /**
     * The guide is shown at most once per install: the flag is saved as soon as the guide appears,
     * and the guide hides itself after 3500 ms unless a touch hides it first.
     */
    private fun showLottieGuide() {
        if (!SetFlowHelper.isGuideShown()) {
            findViewById<View>(R.id.lottieView)?.visibility = View.VISIBLE
            lottieShowing = true
            SPUtils.getInstance().put(KEY_GUIDE_SHOWN, true)
            findViewById<View>(R.id.lottieView)?.postDelayed({
                findViewById<View>(R.id.lottieView)?.visibility = View.GONE
                lottieShowing = false
            }, 3500)
        } else {
            findViewById<View>(R.id.lottieView)?.visibility = View.GONE
        }
    }

    override fun getLayoutId() = R.layout.activity_touch_wallpaper_detail

    override fun initWidgets() {
        // The link to browse more touch wallpapers appears only when the launcher asked for it.
        findViewById<TextView>(R.id.tvCheckMore).visibility = if (showCheckMore) View.VISIBLE else View.GONE
    }

    override fun bindBackClick() {
        super.bindBackClick()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvCheckMore).setOnClickListener {
            EventTracker.report(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    getAbInfo(),
                    wallpaperBean?.id ?: "",
                    pageTag = pageTag.info,
                    memberType = if (wallpaperBean?.execVipFeatures == 1) StringCodec.decode("") else StringCodec.decode("")
                )
            )
            // Opens the list page tagged with this page as its source and closes this one, so
            // going back does not return here.
            TouchWallpaperListAct.start(this@TouchWallpaperDetailAct, PageTag.TOUCH_WALLPAPER_DETAIL)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Records a set only when the pay helper reports success for this activity's result.
        if (requestCode == REQUEST_CODE && SetFlowHelper.isPaySuccess(this)) {
            WallPaperModuleHelper.onSetSuccess(
                this,
                SetSuccessScene.TOUCH_WALLPAPER,
                wallpaperBean,
                pageTag
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Releases the renderer after unregistering, so no EventBus handler can reset it once it
        // has been released.
        renderer?.release()
    }

    override fun onStart() {
        // Counted before super.onStart so the very first start, whose preview bindBean reports, is
        // skipped.
        startCount++
        super.onStart()
        if (startCount > 1) {
            reportPreview()
        }
    }

    override fun onPause() {
        super.onPause()
        // GLSurfaceView must follow the activity lifecycle; glView and renderer exist only after
        // the bean loads, so pausing or resuming before then does nothing.
        renderer?.let { glView?.onPause() }
    }

    override fun onResume() {
        super.onResume()
        renderer?.let { glView?.onResume() }
    }
}
