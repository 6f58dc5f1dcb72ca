/*
 * Shows the new-user gift popup and turns its outcome into a follow-up reward dialog. initialize
 * reports exposure, sets the info text and close button by login state, binds the clicks and, for
 * logged-out users, arms a timer that opens a rewarded ad on its own. Tapping the gift area or the
 * timer firing both go through showAd, whose callback picks the reward dialog and then closes this
 * popup. The close and gift taps first clear the timer through the shared handler, so the ad
 * cannot be opened a second time by the timer. closeDialog marks the gift as shown once and then
 * runs closeCallBack.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import unnamed.EventTracker
import unnamed.StringCodec
import unnamed.UserManager

/**
 * 新用户领礼弹窗
 *
 */
class NewUserGiftDialog(
    var mContext: Activity,
    val source: TriggerSource,
    var closeCallBack: () -> Unit,
) : BaseFullScreenPopupView(mContext) {
    // 创建 Handler 对象，传入主线程的 Looper
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Views looked up by id so each is searched once; getOrPut treats a stored null as missing, so
     * an id that was not found is searched again on the next call.
     */
    private val cachedViews = mutableMapOf<Int, View?>()

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewById8(id: Int): T? {
        // The safe cast returns null instead of throwing when the found view is not a T.
        return cachedViews.getOrPut(id) { findViewById(id) } as? T
    }

    private fun showAd(isAutoClose: Boolean) {
        Tag.log(
            StringCodec.decode("") + isAutoClose + " "
        )
        // The scene type given to the ad depends on whether the popup was triggered by the first
        // wallpaper setup.
        val sceneType = if (source == TriggerSource.FirstSetUpWallpaper) {
            StringCodec.decode("")
        } else {
            StringCodec.decode("")
        }
        // The callback picks the reward dialog before closing this popup; closeDialog marks the
        // gift as shown, so swapping the two calls would change what handleReward sees.
        NewUserGiftManage.loadRewardAd(mContext as Activity,sceneType,StringCodec.decode(""),findViewById8(R.id.loadAdMasks),true){
            isSuccess ->
            Tag.log(
                StringCodec.decode("") + isSuccess
            )
            handleReward(isSuccess)
            closeDialog()
        }
    }

    /**
     * A watched ad grants the week VIP; otherwise the gift's shown flag decides. Example: first
     * showing, the ad fails, isGiftShown is still false, so the firstReward dialog opens and
     * closeDialog then marks the gift shown.
     */
    private fun handleReward(isSuccess:Boolean) {
        if(isSuccess){
            NewUserGiftManage.showRewardDialog(mContext as Activity,RewardType.weekVip)
        }else{
            if(NewUserGiftManage.isGiftShown()){
                NewUserGiftManage.showDoubleRewardDialog(mContext as Activity)
            }else{
                NewUserGiftManage.showRewardDialog(mContext as Activity,RewardType.firstReward)
            }
        }
    }

    // 封装埋点上报方法
    private fun reportEvent(action: String, button: String = StringCodec.decode("")) {
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                action,
                button,
                action_type = source.sourceName.toString()
            )
        )
    }

    /**
     * Arms the automatic ad only for logged-out users with an ad config whose
     * newUserGiftShowAdTime is above zero; seconds become milliseconds through the Long factor,
     * e.g. 5 becomes 5000.
     */
    private fun startAutoCloseTimer() {
        val isLoggedIn = UserManager.isLoggedIn()
        if (!isLoggedIn) {
            if (AdManager.getAdConfig() != null) {
                val delaySeconds = AdManager.getAdConfig()?.newUserGiftShowAdTime ?: 0
                if (delaySeconds > 0) {
                    // Posted on the shared handler so onCloseClick and onExtractClick can cancel
                    // it with removeCallbacksAndMessages.
                    handler.postDelayed({
                        reportEvent(StringCodec.decode(""), StringCodec.decode(""))
                        // 展示广告
                        showAd(true)
                    }, delaySeconds * 1000L)
                }
            }
        }

    }

    override fun initialize() {
        // 埋点上报：页面曝光
        reportEvent("", StringCodec.decode(""))
        updateCloseState()
        // 事件绑定
        setClickListeners()
        // 延时自动展示广告
        startAutoCloseTimer()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_new_user_gift
    }

    fun setClickListeners() {
        findViewById8<ImageView>(R.id.close)!!.setOnClickListener {
            onCloseClick()
        }
        findViewById8<LottieAnimationView>(R.id.extract)!!.setOnClickListener {
            onExtractClick()
        }
    }

    /**
     * Logged-in users get the info text and the close button at once; for others the info text is
     * gone and the close button is shown after newUserGiftCloseViewTime seconds, or with no delay
     * when the config is missing and the time falls back to 0.
     */
    fun updateCloseState() {
        findViewById8<TextView>(R.id.tvInfo)!!.setVisibility(
            when ( UserManager.isLoggedIn()) {
                true -> View.VISIBLE
                false -> View.GONE
            }
        )

        val delaySeconds = AdManager.getAdConfig()?.newUserGiftCloseViewTime ?: 0
        when (UserManager.isLoggedIn()) {
            true -> findViewById8<ImageView>(R.id.close)?.visibility =
                View.VISIBLE

            // Posted on the close view rather than on handler, so the handler clearing in the
            // click methods does not cancel it.
            false -> findViewById8<ImageView>(R.id.close)?.postDelayed(
                {
                    showCloseButton()
                },
                delaySeconds * 1000L
            )
        }
    }

    private fun onCloseClick() {
        handler.removeCallbacksAndMessages(null)// 先清除倒计时任务，防止重复触发;
        closeDialog()
    }

    private fun showCloseButton() {
        findViewById8<ImageView>(R.id.close)?.visibility = View.VISIBLE
    }

    private fun onExtractClick() {
        handler.removeCallbacksAndMessages(null)// 先清除倒计时任务，防止重复触发;

        // 埋点上报：点击广告领取区域
        reportEvent(StringCodec.decode(""))
        // false tells showAd the user started the ad rather than the timer; showAd only logs the
        // flag.
        showAd(false)
    }

    override fun closeDialog() {
        // 关闭埋点
        reportEvent(StringCodec.decode(""))
        // Only the first close marks the gift shown and hides the floating view; the report,
        // closeCallBack and the base close run on every close.
        if(!NewUserGiftManage.isGiftShown()){
            NewUserGiftManage.markGiftShown()
            // 隐藏悬浮窗
            NewUserGiftManage.hideFloatView()
        }
        closeCallBack()
        super.closeDialog()
    }

}
