/*
 * Shows the reward a new user gets and grants it when the popup closes. initialize reports
 * exposure and fills the title, detail and image according to rewardType, then binds the close and
 * confirm buttons. Both buttons end in closeDialog, which is where the reward is handed out: the
 * week VIP for weekVip, otherwise rewardCount free wallpaper uses. rewardCount stays 1 unless the
 * double reward path has set it.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import java.util.Random
import unnamed.EventTracker
import unnamed.StringCodec

/**
 * 新用户奖励弹窗
 *
 */
class NewUserRewardDialog(
    var mContext: Activity,
    var rewardType: RewardType,
) : BaseFullScreenPopupView(mContext) {
    /**
     * Views looked up by id once each; a null result is not kept, because getOrPut treats it as
     * missing.
     */
    private val cachedViews = mutableMapOf<Int, View?>()

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewById9(id: Int): T? {
        return cachedViews.getOrPut(id) { findViewById(id) } as? T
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
                rewardType.detail.toString()
            )
        )
    }

    /**
     * Free uses added on close; it is 1 for every type except freeDoubleSetup.
     */
    private var rewardCount=1

    private fun showFreeDoubleReward() {
        val min =2
        val max =3
        val random = Random()
        // nextInt(2) returns 0 or 1, so rewardCount is 2 or 3, and the same number is written into
        // both texts.
        rewardCount = random.nextInt(max - min + 1) + min
        findViewById9<TextView>(R.id.rewardTitle)!!.text = rewardCount.toString()+StringCodec.decode("")
        findViewById9<TextView>(R.id.rewardDetail)!!.text = StringCodec.decode("")+rewardCount;
    }


    private fun setClickListeners() {
        findViewById9<ImageView>(R.id.close)!!.setOnClickListener {
            onCloseClick()
        }
        findViewById9<ConstraintLayout>(R.id.confirm)!!.setOnClickListener {
            onConfirmClick()
        }
    }

    override fun initialize() {
        // 埋点上报：页面曝光
        reportEvent("", StringCodec.decode(""))

        // Types not listed leave the texts untouched and keep rewardCount at 1.
        when(rewardType){
            RewardType.weekVip->setupWeekVipReward()
            RewardType.firstReward,RewardType.freeSetup -> setupSimpleReward()
            RewardType.freeDoubleSetup -> showFreeDoubleReward()
            else -> {}
        }

        setClickListeners()
    }




    override fun getImplLayoutId(): Int {
        return R.layout.dialog_new_user_reward
    }

    private fun onCloseClick() {
       closeDialog()
    }

    /**
     * Confirm only adds a report before closing; it grants the same reward as the close button.
     */
    private fun onConfirmClick() {
        reportEvent(StringCodec.decode(""))
        closeDialog()
    }


    private fun setupSimpleReward() {

    }
    private fun setupWeekVipReward() {
        findViewById9<TextView>(R.id.rewardTitle)!!.text = StringCodec.decode("")
        findViewById9<TextView>(R.id.rewardDetail)!!.text = StringCodec.decode("")
        findViewById9<ImageView>(R.id.rewardImage)!!.setBackgroundResource(R.mipmap.new_user_reward_week_vip)

    }



    override fun closeDialog() {
        // 关闭埋点
        reportEvent(StringCodec.decode(""))
        // Any type other than weekVip, including ones initialize does not set up, adds rewardCount
        // uses; e.g. freeDoubleSetup with a roll of 3 adds 3, firstReward adds 1.
        if(rewardType==RewardType.weekVip){
            NewUserGiftManage.receiveWeekVip()
            // 领取周会员埋点
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    "",
                    StringCodec.decode("")
                )
            )
        }else{
            //兑换获取免费单次壁纸
            WallPaperModuleHelper.accumulateCount(rewardCount)
        }
        super.closeDialog()
    }

}
