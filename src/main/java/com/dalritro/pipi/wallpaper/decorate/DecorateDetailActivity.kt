package com.dalritro.pipi.wallpaper.decorate

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper.checkVipAndPay
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.io.File

import unnamed.AdCallback
import unnamed.AdContainer2
import unnamed.AdListener5
import unnamed.AdSlot2
import unnamed.AppInfoProvider
import unnamed.Callback2
import unnamed.CalendarWallpaperManager
import unnamed.EventTracker
import unnamed.LoadListener
import com.google.android.exoplayer2.MediaItem
import unnamed.PayCallback
import unnamed.StringCodec
import unnamed.UserManager
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer

class DecorateDetailActivity : BaseActivity() {

    private var wallPaper: WallPaperBean? = null
    private var player: VideoPlayer? = null
    private var fromNotification = false
    private var progress = 100

    override fun getLayoutId(): Int {
        return R.layout.activity_decorate_detail
    }

    override fun initView() {
        super.initView()
        fromNotification = intent.getBooleanExtra(StringCodec.decode(""), false)
        try {
            wallPaper = intent.getSerializableExtra(StringCodec.decode("")) as WallPaperBean
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun initWidgets() {
        super.initWidgets()
        findViewById<TextView>(R.id.tvTitle)
            .setText(StringCodec.decode(""))

        postInitPlayer()
    }

    override fun bindBackClick() {
        findViewById<LinearLayout>(R.id.llBackTitle)?.setOnClickListener {
            onBackClick()
        }

        findViewById<DragProgressBar>(R.id.dragProgress)
            .setProgressCallBack(object : DragProgressBar.ProgressCallback {
                override fun onProgressChanged(progress: Int) {
                    this@DecorateDetailActivity.progress = progress
                    runOnUiThread {
                        val alpha = 0.1F + 0.4F * (progress.toFloat() / 100)
                        findViewById<TextView>(R.id.tvAlphaNum).text = "${progress}%"
                        findViewById<TextureView>(R.id.playerView).setAlpha(alpha)
                    }
                }
            })

        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            onSetClicked()
        }

        findViewById<ImageView>(R.id.imgSwitchDetail).setOnClickListener {
            onSwitchClick()
        }

        findViewById<RadioGroup>(R.id.rgDecorate)
            .setOnCheckedChangeListener { _, checkedId ->
                onChannelChanged(checkedId)
            }
    }

    private fun postInitPlayer() {
        findViewById<TextureView>(R.id.playerView)?.post {
            run {
                initPlayer()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        player?.play()
        EventTracker.trackEvent(
            StringCodec.decode(""), EventTracker.constructMap(
                StringCodec.decode(""),
                StringCodec.decode(""),
                null,
                StringCodec.decode("")
            )
        )
    }

    override fun onStop() {
        super.onStop()
        player?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.stop()
        player?.release()
    }

    private fun initPlayer() {
        player = VideoPlayer.Builder(this).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE
            playWhenReady = true
            prepare()
            setVideoTextureView(findViewById(R.id.playerView))
        }
        wallPaper?.apply {
            val localFile = File(WallPaperModuleHelper.getLocalWallpaperPath(this@DecorateDetailActivity, this))
            val uri = if (localFile.exists()) {
                Uri.fromFile(localFile)
            } else {
                if (!TextUtils.isEmpty(videoUrl))
                    Uri.parse(videoUrl)
                else
                    Uri.parse(downloadUrl)
            }
            val mediaItem = MediaItem.fromUri(uri)
            player?.setMediaItem(mediaItem)
        }
    }

    private fun showDownloadProgress(state: Int = 0) {
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(
            R.id.tvDownloadProgress
        ).text = ""
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(
            R.id.tvDownLoadProgressHint
        ).text =
            when (state) {
                0 -> {
                    StringCodec.decode("")
                }
                1 -> {
                    StringCodec.decode("")
                }
                else -> {
                    ""
                }
            }
    }

    private fun hideDownloadProgress() {
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(
            R.id.tvDownloadProgress
        ).text = ""
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(
            R.id.tvDownLoadProgressHint
        ).text = ""
    }

    private fun setWithChannelChoice() {
        CalendarWallpaperManager.setSecondaryEnabled(findViewById<CheckBox>(R.id.cbWxChoose).isChecked)
        CalendarWallpaperManager.setPrimaryEnabled(findViewById<CheckBox>(R.id.cbQqChoose).isChecked)

        //保存透明度
        CalendarWallpaperManager.setOpacity(progress)

        wallPaper?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.isGrantedDrawOverlays()) {
                if (CalendarWallpaperManager.isAccessibilityServiceEnabled(this)) {
                    performSetDecorate(it)
                } else {
                    CalendarWallpaperManager.requestPermission(this, object : Callback2<Int> {
                        override fun call(result: Int) {
                            if (result == 1) {
                                performSetDecorate(it)
                            } else {
                                ToastUtils.showShort(StringCodec.decode(""))
                            }
                        }
                    })
                }
            } else {
                CalendarWallpaperManager.requestPermission(this, object : Callback2<Int> {
                    override fun call(result: Int) {
                        if (result == 1) {
                            performSetDecorate(it)
                        } else {
                            ToastUtils.showShort(StringCodec.decode(""))
                        }
                    }

                })
            }
        }
    }

    private fun downloadThenSet(wallPaper: WallPaperBean) {
        showDownloadProgress(0)
        DownloadHelper.downDecorateWallpaper(this, wallPaper, object : LoadListener<WallPaperBean> {
            override fun onProgress(total: Int, current: Int) {
                val percent = formatPercent(total, current)
                findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(
                    R.id.tvDownloadProgress
                ).text = percent
            }

            override fun onSuccess(bean: WallPaperBean) {
                hideDownloadProgress()
                if (isDestroyed) {
                    return
                }
                val localFile = WallPaperModuleHelper.getLocalWallpaperPath(
                    this@DecorateDetailActivity,
                    wallPaper
                )
                val f = File(localFile)
                if (f.exists()) {
                    CalendarWallpaperManager.saveWallPaper(this@DecorateDetailActivity, wallPaper)
                    WallPaperModuleHelper.onSetSuccess(
                        this@DecorateDetailActivity,
                        SetSuccessScene.DECORATE_WALLPAPER,
                        wallPaper,
                        pageTag
                    ) {
                        finish()
                    }
                }
            }

            override fun onCancel() {
                hideDownloadProgress()
            }

        })

    }

    private fun onBackClick() {
        EventTracker.trackEvent(
            StringCodec.decode(""), EventTracker.constructMap(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode("")
            )
        )
        finish()
    }

    private fun formatPercent(total: Int, current: Int): String {

        var p = ""
        try {
            val percent =
                NumberUtils.format(total.toFloat() / current, 2).toFloat()
            val percentInt = (percent * 100).toInt()
            p = "$percentInt%"
        } catch (e: Exception) {
        }

        return p
    }

    private fun performSetDecorate(wallPaper: WallPaperBean) {
        // 判断本地是否已经存在该视频
        val localFile = File(WallPaperModuleHelper.getLocalWallpaperPath(this, wallPaper))
        if (localFile.exists()) {
            CalendarWallpaperManager.saveWallPaper(this, wallPaper)
            WallPaperModuleHelper.onSetSuccess(
                this@DecorateDetailActivity,
                SetSuccessScene.DECORATE_WALLPAPER,
                wallPaper,
                pageTag
            ) {
                finish()
            }
        } else {
            downloadThenSet(wallPaper)
        }
    }

    private fun onChannelChanged(checkedId: Int) {
        when (checkedId) {
            R.id.rbQq -> {
                findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_qq)
            }
            R.id.rbWx -> {
                findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_wx)
            }
        }
    }

    private fun shouldShowRewardAd(): Boolean {
        if(!AdManager.canShowAd()) {
            return false
        }

        return !(UserManager.hasBasicVip()
                || UserManager.hasMonthlyVip()
                || UserManager.hasSuperVip()
                || !UserManager.matchesPlatformCode(288) && WallPaperModuleHelper.isLiveSetEnabled())

    }

    private fun showMotivationalAd() {
        WallPaperModuleHelper.showSupportAuthorDialog(this, EventHelper().apply {
            bean = wallPaper
            actionType = 5
            fromPage = StringCodec.decode("")
        }, object : AdCallback {
            override fun onPlayAd() {
                UserManager.showProgressBar(StringCodec.decode(""), 1)
                val builder =
                    AdSlot2.Builder(
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        AdType.MOTIVATIONAL
                    )
                        .setAlwaysShow()
                val adContainer = AdContainer2().apply {
                    setContainer(findViewById<FrameLayout>(R.id.flDetailDecorateAd))
                }
                builder.setContainer(adContainer)
                    .setListener(object : AdListener5() {
                        override fun onAdClicked(ad: AdSlot2) {
                            super.onAdClicked(ad)
                            EventTracker.trackEvent(
                                StringCodec.decode(""), EventTracker.constructMap(
                                    StringCodec.decode(""),
                                    StringCodec.decode(""),
                                    null,
                                    StringCodec.decode(""),
                                    StringCodec.decode("")
                                )
                            )
                        }

                        override fun onAdRewarded(ad: AdSlot2) {
                            UserManager.addFreeLiveSetCount() // once for the video's end, once for the reward
                            UserManager.addFreeLiveSetCount()
                            setWithChannelChoice()
                        }

                        override fun onAdClosed(ad: AdSlot2) {
                            EventTracker.trackEvent(
                                StringCodec.decode(""), EventTracker.constructMap(
                                    StringCodec.decode(""),
                                    StringCodec.decode(""),
                                    StringCodec.decode(""),
                                    StringCodec.decode(""),
                                    StringCodec.decode("")
                                )
                            )

                            setWithChannelChoice()
                        }

                        override fun onAdFailed(adSlot: AdSlot2) {
                            setWithChannelChoice()
                        }
                    })
                    .build()
                    .loadAd(this@DecorateDetailActivity)
            }
        })
    }

    private fun onSwitchClick() {
        //点击APP切换
        EventTracker.trackEvent(
            StringCodec.decode(""),
            EventTracker.constructMap(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode("")
            )
        )

        val intent = Intent(this@DecorateDetailActivity, AppSwitchActivity::class.java)
        startActivity(intent)
    }

    private fun onSetClicked() {

        if (!DebouncingUtils.isValid(findViewById<TextView>(R.id.tvSet), 1000)) {
            return
        }

        EventTracker.trackEvent(
            StringCodec.decode(""), EventTracker.constructMap(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode("")
            )
        )

        if (!(findViewById<CheckBox>(R.id.cbWxChoose).isChecked || findViewById<CheckBox>(R.id.cbQqChoose).isChecked)) {
            ToastUtils.showShort(StringCodec.decode(""))
            return
        }

        if (shouldShowRewardAd() && !fromNotification) {
            this@DecorateDetailActivity.checkVipAndPay(
                EventHelper().apply {
                    bean = wallPaper?.also { it.beanType = BeanType.WALLPAPER_DYNAMIC }
                    actionType = 5
                    beanType = StringCodec.decode("")
                    fromPage = StringCodec.decode("")
                },
                object : PayCallback<Int, Int> {
                    override fun onSuccess(money: Int) {
                        setWithChannelChoice()
                    }

                    override fun onFailure(money: Int) {
                        showMotivationalAd()
                    }

                }

            )
        } else {
            setWithChannelChoice()
        }


    }

    companion object {
        fun start(
            context: Context, wallPaper: WallPaperBean,
            fromNotification: Boolean = false,
            pageTag: PageTag = PageTag.UNKNOWN
        ) {
            context.startActivity(Intent(context, DecorateDetailActivity::class.java).apply {
                putExtra(StringCodec.decode(""), fromNotification)
                putExtra(StringCodec.decode(""), wallPaper)
                AppInfoProvider.addPageTagToIntent(this, pageTag)
            })
        }
    }
}
