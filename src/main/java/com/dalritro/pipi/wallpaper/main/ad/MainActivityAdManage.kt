/*
 * Tracks how long the main screen has been in use per calendar day and when a home ad last loaded,
 * and decides on each start whether to load another. A new instance registers itself as a
 * lifecycle observer of the activity. ON_START and ON_DESTROY both save the time since the shared
 * start mark under a month-and-day key and then reset the mark. ON_START then calls tryShowAd,
 * which compares the stored values in KvStorage with limits from AdManager.adConfig. The start
 * mark and skip flag live in the companion, so all instances share them.
 */
package com.dalritro.pipi.wallpaper.main.ad

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity

import unnamed.AdContainer2
import unnamed.AdListener5
import unnamed.AdSlot2
import unnamed.KvStorage
import unnamed.StringCodec
import unnamed.SystemInfoProvider
import unnamed.UserManager

/**
 * des : 首页广告管理类
 */
class MainActivityAdManage(activity: MainActivity) : LifecycleObserver {
    var activity: MainActivity

    companion object {
        /**
         * Start of the current timing interval in epoch milliseconds; markTodayStart and
         * recordTime reset it.
         */
        private var todayStartTime: Long = 0

        /**
         * 为 false 时跳过下一次首页广告（跳过后恢复为 true）
         */
        private var skipNextAd = true

        fun getSkipNextAd(): Boolean {
            return skipNextAd
        }

        fun setSkipNextAd(skipNextAd: Boolean) {
            Companion.skipNextAd = skipNextAd
        }

        /**
         * 以当前时间作为本次停留计时的起点
         */
        fun markTodayStart() {
            todayStartTime = System.currentTimeMillis()
        }
    }

    init {
        this.activity = activity
        activity.lifecycle.addObserver(this)
    }

    /**
     * 记录时间
     */
    private fun recordTime(timeType: TimeType) {
        // Example: the mark was set 45000 ms ago, so 45000 is stored under today's key, replacing
        // any earlier value rather than adding to it, and the mark becomes now.
        if (timeType == TimeType.todayTime) {
            val todayTime = System.currentTimeMillis() - todayStartTime
            KvStorage.getKv().put(buildKey(), todayTime)
            todayStartTime = System.currentTimeMillis()
        } else {
            // Any other type stores the current timestamp under its own typeName.
            KvStorage.getKv().put(timeType.typeName, System.currentTimeMillis())
        }
    }

    /**
     * 获取某个时间类型的记录时间
     */
    private fun getRecordedTime(timeType: TimeType): Long {
        // adStartTime is read from its typeName key; every other type reads today's key, which
        // gives 0 when nothing has been written for that month and day.
        return if (TimeType.adStartTime == timeType)
            KvStorage.getKv().getLong(timeType.typeName, 0L)
        else
            KvStorage.getKv().getLong(buildKey(), 0L)
    }

    /**
     * 生成key
     *
     * key："todayTime_+当前月份+当前天数"
     */
    private fun buildKey(): String {
        val systemInfoProvider = SystemInfoProvider
        systemInfoProvider.refreshCalendar()
        // The key changes when the month or day changes, so each day's time is kept apart.
        return (TimeType.todayTime.toString()
                + "_" + systemInfoProvider.month
                + "_" + systemInfoProvider.dayOfMonth)
    }

    /**
     * 满足活跃时长与广告间隔条件时加载并展示首页广告
     */
    private fun tryShowAd() {
        Tag.print(StringCodec.decode(""))
        // A false flag skips exactly one call and resets to true.
        if (!skipNextAd) {
            skipNextAd = true
            return
        }
        if (UserManager.hasBasicVip()) {
            return
        }
        if (this.activity.isFinishing) {
            return
        }
        val adConfigBean: InnerAdConfigBean? = AdManager.adConfig
        // Special channels use their own duration field; a missing config falls back to 30 seconds
        // below.
        val userActiveDuration = if (adConfigBean == null) null else if (AdManager.isSpecialChannel()) adConfigBean.specialUserActiveDuration else adConfigBean.userActiveDuration
        val todayRecordedTime = getRecordedTime(TimeType.todayTime)
        // Seconds are converted to milliseconds. Example: a 30 s limit with 25000 ms stored
        // returns early.
        if (todayRecordedTime < (userActiveDuration
                ?: /* 默认 30s */ 30) * 1000
        ) {
            return
        }

        val intervalInSeconds = if (adConfigBean == null) null else if (AdManager.isSpecialChannel()) adConfigBean.specialMainActivtyAdInterval else adConfigBean.mainActivtyAdInterval
        val adStartTime = getRecordedTime(TimeType.adStartTime)
        // Example: a 60 s interval with the last load 40000 ms ago returns early; an adStartTime
        // of 0 means no ad has loaded yet, so the interval is not checked.
        if (System.currentTimeMillis() - adStartTime < (intervalInSeconds ?: /* 默认 30 */ 30) * 1000
            && /* 如果是 0 则不限定时间 */ adStartTime != 0L
        ) {
            return
        }

        AdSlot2.Builder(AdTag.AD_22016)
                .setPreload()
                .setAlwaysShow()
                .setContainer(AdContainer2())
                .setListener(object : AdListener5() {
                    override fun onAdLoaded(adSlot: AdSlot2) {
                        // The timestamp is taken when the ad loads, and this is the value the
                        // interval check above reads.
                        recordTime(TimeType.adStartTime)
                    }
                })
                .build()
                .loadAd(this.activity)

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        Tag.log(StringCodec.decode(""))
        recordTime(TimeType.todayTime)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        Tag.log(StringCodec.decode(""))
        // The time is saved before tryShowAd, so the check sees the interval that ended at this
        // start.
        recordTime(TimeType.todayTime)
        this.tryShowAd()
    }

}
