/*
 * Shows a centered popup after a download succeeds, with an optional hint line, confirm and close
 * buttons, and a feed ad. Attaching to the window reports an event carrying the current category,
 * the wallpaper id and a belongType label. Each button reports its own click event and then
 * dismisses. withHintInfo must be called before onCreate, because the hint is read only there.
 * Every onCreate also lowers the detail counter in WallPaperModuleHelper.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer2
import unnamed.AdSlot2
import unnamed.EventTracker
import unnamed.StringCodec
import unnamed.UserManager

/**
 * 下载成功的弹框
 */
class DownloadSuccessHintDialog(
    var myContext : Activity,
    var belongType: Int = 0,
    var wallPaperBean: WallPaperBean? = null
) :
    BaseCenterPopupView(myContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_download_success_hint
    }

    /**
     * When this stays empty, onCreate hides the hint TextView instead of showing a blank line.
     */
    var hintInfo: String = ""

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 上报事件
        val iWallPaperDetail = EventTracker
        // The category may be null, in which case category_name is sent as an empty string.
        val category = DetailPresenter.getCurrentCategory()
        // Only belongType 0 or 1 maps to a decoded label; any other value sends an empty
        // belong_type.
        val belongTypeStr = when(belongType) {
            0 -> StringCodec.decode("")
            1 -> StringCodec.decode("")
            else -> ""
        }
        // headpic_id falls back to an empty string when either wallPaperBean or its id is null.
        iWallPaperDetail.report(
            StringCodec.decode("")
            ,iWallPaperDetail.copy(
                adId = StringCodec.decode(""),
                belong_window = StringCodec.decode(""),
                pay_successs_type = StringCodec.decode(""),
                category_name = category?.name ?: "",
                headpic_id = wallPaperBean?.id?.toString() ?: "",
                is_vip = UserManager.getUserSex(),
                belong_type = belongTypeStr
            )
        )
    }

    override fun onCreate() {
        super.onCreate()
        // This call sits before the try block, so the counter drops even if building the views
        // below throws.
        WallPaperModuleHelper.decreaseDetailCount()
        try {
            // 设置提示信息
            if (TextUtils.isEmpty(hintInfo)) {
                contentView.findViewById<TextView>(R.id.tvDownloadHintInfo).visibility = View.GONE
            } else {
                contentView.findViewById<TextView>(R.id.tvDownloadHintInfo).visibility = View.VISIBLE
                contentView.findViewById<TextView>(R.id.tvDownloadHintInfo).text = hintInfo
            }
            // 确认
            contentView.findViewById<TextView>(R.id.tvDownloadSure).setOnClickListener {
                // Confirm and close report separate click events, each sent before the popup is
                // dismissed.
                EventTracker.report(
                    StringCodec.decode("")
                    , EventTracker.copy(
                        adId = StringCodec.decode("")
                        ,belong_window = StringCodec.decode("")
                        ,click_type = StringCodec.decode("")
                        , pay_successs_type = StringCodec.decode("")
                    )
                )
                onDismiss()
            }

            // 关闭
            contentView.findViewById<ImageView>(R.id.imgDownloadClose).setOnClickListener {

                EventTracker.report(
                    StringCodec.decode("")
                    , EventTracker.copy(
                        adId = StringCodec.decode(""),
                        belong_window = StringCodec.decode(""),
                        click_type = StringCodec.decode(""),
                        pay_successs_type = StringCodec.decode("")
                    )
                )
                onDismiss()
            }

            // 展示信息流广告
            val adSlotToken = StringCodec.decode(if (belongType == 0) "" else "")
            // setAlwaysShow is applied and the ad is bound to the flDownloadAd frame inside this
            // popup's content view, so the ad renders below the buttons.
            val adSlot = AdSlot2
                .Builder(adSlotToken, StringCodec.decode(""), AdType.FLOW)
                .setAlwaysShow()
                .setContainer(AdContainer2().apply { bind(contentView.findViewById<FrameLayout>(R.id.flDownloadAd)) })
                .build()
            // The ad is loaded with the activity passed to the constructor, not with the popup
            // view.
            adSlot.loadAd(myContext)
        } catch (e: Exception) {
        }
    }

    /**
     * 设置提示信息
     */
    fun withHintInfo(hintInfo: String): DownloadSuccessHintDialog {
        // Returns the same instance for chaining; set this before the popup is shown so onCreate
        // sees it.
        this.hintInfo = hintInfo
        return this
    }
}
