/*
 * Shows a full-screen popup with three choices: close, "once more" and "double receive". The last
 * two load a reward ad through the shared NewUserGiftManage object, then open a follow-up reward
 * dialog and dismiss this one. Every exit goes through the overridden dismiss, so a tracking event
 * fires however the popup closes. The close and "once more" paths also add one to the
 * WallPaperModuleHelper count; the double path does not.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

import unnamed.EventTracker
import unnamed.StringCodec

class NewUserDoubleRewardDialog(var mContext: Activity) : BaseFullScreenPopupView(mContext) {

    override fun onCreate() {
        val manage = NewUserGiftManage
        // The remaining-count hint is written only when the count isn't -1; otherwise the layout's
        // own text stays.
        if (manage.getRemainingNum() != -1) {
            findViewById<TextView>(R.id.vipHint).text = StringCodec.decode("") + manage.getRemainingNum() + StringCodec.decode("")
        }
        initViewEvent()
        trackEvent("", StringCodec.decode(""))
    }

    private fun initViewEvent() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            WallPaperModuleHelper.accumulateCount(1)
            dismiss()
        }
        findViewById<ConstraintLayout>(R.id.onceMore).setOnClickListener {
            trackEvent(StringCodec.decode(""))
            // This call passes true as an extra flag. The Boolean result picks the reward: true
            // gives weekVip, false gives freeSetup. Both outcomes then count and dismiss.
            NewUserGiftManage.loadRewardAd(mContext as Activity, StringCodec.decode(""), StringCodec.decode(""), findViewById(R.id.loadAdMasks), true) {
                if (it) {
                    NewUserGiftManage.showRewardDialog(mContext as Activity, RewardType.weekVip)
                } else {
                    NewUserGiftManage.showRewardDialog(mContext as Activity, RewardType.freeSetup)
                }
                WallPaperModuleHelper.accumulateCount(1)
                dismiss()
            }
        }
        findViewById<ConstraintLayout>(R.id.doubleReceive).setOnClickListener {
            trackEvent(StringCodec.decode(""))
            // The flag is left out here, and the callback ignores its result, so freeDoubleSetup
            // is always shown.
            NewUserGiftManage.loadRewardAd(mContext as Activity, StringCodec.decode(""), StringCodec.decode(""), findViewById(R.id.loadAdMasks)) {
                NewUserGiftManage.showRewardDialog(mContext as Activity, RewardType.freeDoubleSetup)
                dismiss()
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_new_user_double_reward
    }

    override fun dismiss() {
        trackEvent(StringCodec.decode(""))
        super.dismiss()
    }

    /**
     * Both the event name and the type go into buildEvent, and the built event is sent through
     * track.
     */
    private fun trackEvent(eventName: String, type: String = StringCodec.decode("")) {
        EventTracker.track(StringCodec.decode(""), EventTracker.buildEvent(StringCodec.decode(""), StringCodec.decode(""), eventName, type))
    }

}
