/*
 * Shows a horizontally paged list of three preview wallpapers with a matching index strip, and
 * lets the user set the one in view as wallpaper. The companion's show stores the incoming bean in
 * a static field, and the manager reads that field when the activity is constructed, so show must
 * run before the activity is created. The override hooks build the list, set up both recycler
 * views and attach the click and scroll listeners. A scroll-idle listener moves the manager, index
 * strip, player and analytics to whichever page snapped into view. An EventBus subscription pauses
 * the theme, and onDestroy releases the player and undoes both registrations.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.assorted.adapter.VideoPreviewAdapter
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager

import kotlinx.android.synthetic.main.activity_assorted_wallpaper.*

import unnamed.CourseDialogHelper
import unnamed.EventTracker
import unnamed.ExecutableItem
import unnamed.KindHolder
import unnamed.StringCodec

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AssortedWallpaperActivity : BaseActivity() {

    private val indexAdapter = IndexAdapter()
    private val videoPreviewAdapter = VideoPreviewAdapter(this)
    /**
     * Reads the companion's currentWallPaperBean once, when the activity is constructed, so later
     * calls to show do not reach an activity that already exists.
     */
    private val assortedWallpaperManage = AssortedWallpaperManage(this, currentWallPaperBean)

    override fun initView() {
        // Both registrations are paired with the unregister calls in onDestroy, so the bus and the
        // shortcuts manager do not keep this activity after it is destroyed.
        ShortcutsManager.register(this)
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        val dataBeans = mutableListOf<AssortedWallpaperBean>()
        val dataBean1 = AssortedWallpaperBean()
        dataBean1.imgUrl = StringCodec.decode("")
        dataBean1.videoUrl = StringCodec.decode("")
        dataBean1.wallpaperType = WallpaperEnumType.ThemeWallpaper
        dataBean1.ad = AdTag.AD_44021

        val dataBean2 = AssortedWallpaperBean()
        dataBean2.imgUrl = StringCodec.decode("")
        dataBean2.videoUrl = StringCodec.decode("")
        dataBean2.wallpaperType = WallpaperEnumType.ChargeWallpaper
        dataBean2.ad = AdTag.AD_44022

        val dataBean3 = AssortedWallpaperBean()
        dataBean3.imgUrl = StringCodec.decode("")
        dataBean3.videoUrl = StringCodec.decode("")
        dataBean3.wallpaperType = WallpaperEnumType.DecorateWallpaper
        dataBean3.ad = AdTag.AD_44023

        dataBeans.add(dataBean1)
        dataBeans.add(dataBean2)
        dataBeans.add(dataBean3)

        // Both adapters get the same list, so a position in the video pager is the same position
        // in the index strip, and the scroll listener relies on that.
        videoPreviewAdapter.setList(dataBeans)
        indexAdapter.setList(dataBeans)

        // The scroll listener only fires after a swipe, so the first page is bound, resumed and
        // reported here by hand.
        assortedWallpaperManage.bindWallpaperView(
            setup, swipeRightGroup, dataBean1
        )
        assortedWallpaperManage.resumeTheme()
        updateWallpaperType(dataBean1)
    }

    override fun initWidgets() {
        // Snapping one page per swipe means that when scrolling stops, one item is normally fully
        // visible, and the scroll listener looks for that item.
        val helper: SnapHelper = PagerSnapHelper()
        helper.attachToRecyclerView(videoRecyclerView)
        videoRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        videoRecyclerView.adapter = videoPreviewAdapter
        // Sets the adapter's load-more preload number to 3.
        videoPreviewAdapter.loadMoreModule.preLoadNumber = 3

        rcvIndex.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rcvIndex.adapter = indexAdapter
    }

    override fun bindBackClick() {
        close.setOnClickListener {
            onCloseClick(it)
        }
        tutorial.setOnClickListener {
            onTutorialClick(it)
        }
        setup.setOnClickListener {
            onSetupClick(it)
        }
        videoRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // newState是当前RecyclerView滑动的状态
                when (newState) {
                    // 停止状态
                    RecyclerView.SCROLL_STATE_IDLE -> {

                        val linearLayoutManager = videoRecyclerView.layoutManager as LinearLayoutManager
                        //获取第一个完全显示视图
                        val position =
                            linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                        // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully
                        // on screen, and indexing the data with it would throw, so the update is
                        // skipped.
                        if (position == -1) return
                        assortedWallpaperManage.bindWallpaperView(
                            setup,
                            swipeRightGroup,
                            videoPreviewAdapter.data[position]
                        )
                        updateWallpaperType(videoPreviewAdapter.data[position])
                        indexAdapter.selectedPosition = position
                        // Redraws the whole strip, so the old and the new selected item both
                        // update.
                        indexAdapter.notifyDataSetChanged()
                        videoPreviewAdapter.playPosition(position)
                    }
                }
            }
        })
    }

    /**
     *  上报精选壁纸类型
     */
    fun updateWallpaperType(bean: AssortedWallpaperBean) {
        val subId: String
        // ThemeWallpaper and ChargeWallpaper each get their own subId, while DecorateWallpaper and
        // any other type use the else branch.
        when (bean.wallpaperType) {
            WallpaperEnumType.ThemeWallpaper -> subId = StringCodec.decode("")
            WallpaperEnumType.ChargeWallpaper -> subId = StringCodec.decode("")
            else -> subId = StringCodec.decode("")
        }
        EventTracker.report(
            StringCodec.decode(""),
            EventTracker.createEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                resType = StringCodec.decode(""),
                contentType = subId.toString()
            )
        )
    }


    /**
     * MAIN thread mode runs pauseTheme on the main thread, whatever thread posted the KindHolder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(r: KindHolder) {
        // 收到事件时暂停播放
        assortedWallpaperManage.pauseTheme()
    }

    override fun getLayoutId(): Int = R.layout.activity_assorted_wallpaper

    /**
     * 点击关闭按钮
     */
    private fun onCloseClick(v: View) {
        reportEvent(StringCodec.decode(""))
        finish()
    }

    /**
     * 点击教程按钮
     */
    private fun onTutorialClick(v: View) {
        reportEvent(StringCodec.decode(""))
        CourseDialogHelper.showAssortedCourse(this)
    }

    /**
     * 点击设为壁纸按钮
     */
    private fun onSetupClick(v: View) {
        // The tag is cast as a nullable AssortedWallpaperBean, so a null tag makes the handler
        // return without reporting or loading, while a tag of another type makes the cast throw.
        val bean = setup?.tag as AssortedWallpaperBean? ?: return
        // The button's current label is sent as the event's subId.
        reportEvent(setup.text.toString())
        assortedWallpaperManage.loadWallpaper(bean)
    }

    /**
     * 上报事件
     */
    private fun reportEvent(subId: String?) {
        EventTracker.report(
            StringCodec.decode(""), EventTracker.createEvent(
                StringCodec.decode(""), StringCodec.decode(""), subId.toString(), StringCodec.decode("")
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the preview player when the activity is destroyed, before the bus and shortcut
        // unregistrations.
        videoPreviewAdapter.releasePlayer()
        EventBus.getDefault().unregister(this)
        ShortcutsManager.unregister(this)
    }


    companion object {
        /**
         * Static, so it is shared by every instance, and it keeps the last bean passed to show
         * after the activity closes.
         */
        private var currentWallPaperBean: WallPaperBean? = null

        /**
         * 跳转到动态壁纸精选页面的时候的方法
         * @param context
         * @param bean
         */
        fun show(context: Context, bean: ExecutableItem?) {
            // A bean that is not a WallPaperBean becomes null, so nothing is launched, but the
            // earlier stored bean is still replaced with null.
            currentWallPaperBean = bean as? WallPaperBean

            if (currentWallPaperBean != null) {
                val intent = Intent(context, AssortedWallpaperActivity::class.java)
                context.startActivity(intent)
            }
        }

        /**
         * 判断传过来的条目是不是精选广告壁纸
         * @param bean ExecutableItem
         * @return 是返回true，否则返回false
         */
        fun accepts(bean: ExecutableItem?) = isAssortedAd(bean)

        /**
         * Same as show.
         */
        fun launch(context: Context, bean: ExecutableItem?) = show(context, bean)

        fun isAssortedAd(bean: ExecutableItem?): Boolean {
            // If there is no ad config or no id, the id falls back to 0.
            val assortedVideoId = AdManager.getAdConfig()?.assortedVideoId ?: 0
            Tag.logWithTag(StringCodec.decode("") + bean?.execId)
            // The id is compared as a string. For example, with id 123 only execId "123" matches,
            // and with the fallback 0 only execId "0" matches. A null bean gives a null execId,
            // which never equals the string, so the result is false.
            return bean?.execId == assortedVideoId.toString()
        }
    }
}
