/*
 * Shows a centered retention popup where the user watches rewarded ads until a required count is
 * reached, and can then unlock. onCreate loads the stored view count for the current bean's exec
 * id. updateViews then sets the texts, icon, progress bar and dialogState from that count and
 * reports the stage. Tapping the unlock row either loads a rewarded ad (state 0) or calls onUnlock
 * and closes (state 1), and each reward increments, saves and redraws the count. Every click and
 * redraw is tracked with the same object id, state, required count and percent.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import unnamed.AdListener5
import unnamed.AdReporter
import unnamed.AdSlot2
import unnamed.ChanceDialogCallback
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 挽留弹窗, 引导看视频获取免费VIP机会
 */
class Detain4GetFreeChanceDialog(
    var activity: Activity,
    var eventHelper: EventHelper?,
    var callback: ChanceDialogCallback?
) : BaseCenterPopupView(activity) {

    /**
     * Required number of rewarded views, read from FreeVipHelper on first access and then fixed
     * for the dialog's life; it is compared with curPercent and is not a percentage.
     */
    val maxPercent: Int by lazy {
        FreeVipHelper.getAdUnlockCount()
    }

    // 0 点击观看激励视频, 1 已达到次数, 点击回调解锁并关闭
    var dialogState = 0

    /**
     * Number of rewarded views already watched; seeded from the stored record in onCreate and
     * incremented in onAdRewarded.
     */
    var curPercent = 0

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_detain_for_get_free_chance
    }

    override fun onCreate() {
        super.onCreate()

        // If eventHelper or its bean is null, updateViews is not called here, so the layout
        // defaults stay and dialogState remains 0. A null record still reaches updateViews with a
        // count of 0, because let is called on the nullable result itself.
        eventHelper?.let {
            it.bean?.let { b ->
                FreeVipHelper.getRecord(b.getExecId(), 1).let { r ->
                    curPercent = r?.playVideoCount ?: 0
                    updateViews()
                }
            }
        }

        findViewById<LinearLayout>(R.id.llUnlock).setOnClickListener {

            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    getButtonStr(),
                    StringDecoder.decode(""),
                    getObjectId(),
                    getStateStr(),
                    maxPercent,
                    "${getPercent()}%",
                    eventHelper?.beanType ?: ""
                )
            )

            // dialogState only becomes 1 in updateViews when the count equals maxPercent, and
            // nothing here sets it back.
            when (dialogState) {
                0 -> {
                    showRewardAd()
                }
                1 -> {
                    callback?.onUnlock()
                    dismiss()
                }
            }
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {

            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    getObjectId(),
                    getStateStr(),
                    maxPercent,
                    "${getPercent()}%",
                    eventHelper?.beanType ?: ""
                )
            )

            // onClose fires only while the unlock is still pending; once the count is reached,
            // closing just dismisses without calling onUnlock.
            if (dialogState != 1) {
                callback?.onClose()
            }
            dismiss()
        }
    }


    /**
     * Branches are tried in order, so when maxPercent is 0 a count of 0 takes the first branch,
     * not the maxPercent one.
     */
    private fun getButtonStr(): String {
        return when (curPercent) {
            0 -> {
                StringDecoder.decode("")
            }
            maxPercent -> {
                StringDecoder.decode("")
            }
            else -> {
                StringDecoder.decode("")
            }
        }
    }

    private fun getStateStr(): String {
        return when (curPercent) {
            0 -> {
                StringDecoder.decode("")
            }
            maxPercent -> {
                StringDecoder.decode("")
            }
            else -> {
                StringDecoder.decode("")
            }
        }
    }

    /**
     * Maps actionType 0, 1, 2 and 5 to tracking ids; any other value, or a null eventHelper,
     * yields an empty string.
     */
    private fun getObjectId(): String {
        return when (eventHelper?.actionType) {
            0 -> {
                StringDecoder.decode("")
            }
            1 -> {
                StringDecoder.decode("")
            }
            2 -> {
                StringDecoder.decode("")
            }
            5 -> {
                StringDecoder.decode("")
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Float division keeps the fraction: with maxPercent 3, counts 1, 2 and 3 give 33, 66 and 100
     * after truncation. A non-positive maximum or an overshooting count reports 100, which also
     * avoids dividing by zero.
     */
    private fun getPercent(): Int {
        return if (maxPercent <= 0 || curPercent > maxPercent) {
            100
        } else {
            ((curPercent / maxPercent.toFloat()) * 100).toInt()
        }
    }

    /**
     * 根据已观看次数刷新文案和进度, 并上报当前阶段
     */
    private fun updateViews() {
        // A count above maxPercent matches neither 0 nor maxPercent, so it shows the in-progress
        // texts and keeps dialogState 0 while the bar shows 100.
        when (curPercent) {
            0 -> {
                findViewById<TextView>(R.id.tvTips).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvTips2).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvUnlock).text = "${StringDecoder.decode("")}$maxPercent)"
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.img_detain_4_get_free_chance_1)
            }
            maxPercent -> {
                findViewById<TextView>(R.id.tvTips).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvTips2).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvUnlock).text = StringDecoder.decode("")
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.GONE
                findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.img_detain_4_get_free_chance_3)
                // The next tap on the unlock row calls onUnlock instead of loading another ad.
                dialogState = 1
            }
            else -> {
                findViewById<TextView>(R.id.tvTips).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvTips2).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvUnlock).text = "${StringDecoder.decode("")}$curPercent/$maxPercent)"
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.img_detain_4_get_free_chance_2)
            }
        }

        val percent = getPercent()
        findViewById<TextView>(R.id.tvPercent).text = "$percent%"
        findViewById<ProgressBar>(R.id.progressBar).progress = percent

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                module = StringDecoder.decode(""),
                detail = getObjectId(),
                state = getStateStr(),
                count = maxPercent,
                progress = "${getPercent()}%",
                type = eventHelper?.beanType ?: ""
            )
        )
    }

    /**
     * Stores the count under the bean's exec id; does nothing when eventHelper or its bean is
     * null, so the count then lasts only as long as this dialog.
     */
    private fun saveCurPercent(p: Int) {
        eventHelper?.bean?.let { b ->
            FreeVipHelper.updatePlayCount(b.getExecId(), p)
        }
    }

    /**
     * Logs the request, then builds the reward slot for this tag and loads it into the activity;
     * each reward advances the count by one.
     */
    private fun showRewardAd() {
        AdReporter.logAd()
        AdSlot2.Builder(AdTag.AD_44030)
            .setAlwaysShow()
            .setPreload()
            .setListener(object : AdListener5() {
                // The count is unchanged on a show failure, so the user can tap again to retry.
                override fun onAdShowFailed(slot: AdSlot2) {
                    super.onAdShowFailed(slot)
                    AdReporter.flush()
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

                override fun onAdRewarded(slot: AdSlot2) {
                    // Incrementing first makes the saved value and the redraw use the new count;
                    // updateViews may then switch dialogState to 1.
                    curPercent++
                    saveCurPercent(curPercent)
                    updateViews()
                }

                override fun onAdFailed(slot: AdSlot2) {
                    super.onAdFailed(slot)
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

                override fun onAdClosed(slot: AdSlot2) {
                    super.onAdClosed(slot)
                    AdReporter.flush()
                }
            }).build()
            .loadAd(activity)
    }
}
