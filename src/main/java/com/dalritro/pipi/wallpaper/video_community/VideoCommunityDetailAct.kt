/*
 * Shows a vertically paged feed of community videos that another screen hands over through the
 * companion's static sharedData. start() stores the list and start index, then launches the
 * activity. initView copies them into videoList and currentPosition, and initWidgets relies on
 * those values. initWidgets binds the list to the adapter, shows the start item's thumbnail, jumps
 * to that item and starts playback 300 ms later. After that, each time a scroll settles,
 * reportPosition sends tracking events and restarts playback. Lifecycle callbacks forward pause,
 * resume and release to the adapter.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.StringCodec

class VideoCommunityDetailAct : BaseActivity() {
    @Keep
    data class DataBean(var pos: Int = 0, var list: ArrayList<VideoCommunityBean>)

    /**
     * Begins as DataBean.pos and is set to the first fully visible item after each settled scroll.
     */
    var currentPosition: Int = 0

    /**
     * Created when the activity is constructed, with the activity as its context; playback runs
     * through it and the lifecycle methods below drive it.
     */
    var adapter: VideoCommunityDetailListAdapter = VideoCommunityDetailListAdapter(this)

    /**
     * Replaced in initView by the shared list, or by a new empty list when nothing was passed.
     */
    var videoList: ArrayList<VideoCommunityBean> = ArrayList<VideoCommunityBean>()

    // Reports the video that was playing, logs how long the previous one ran and starts the video now in view.
    private fun reportPosition() {
        // Taken before the position is updated, so this event describes the item on screen when
        // scrolling stopped.
        val curPlayVideoBean = adapter.visibleBean()
        if (curPlayVideoBean != null) {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.createEvent(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    action = StringCodec.decode(""),
                    objectId = curPlayVideoBean.videoId ?: "",
                    title = adapter.joinedSourceTypes(curPlayVideoBean),
                    cover = adapter.joinedConfigIds(curPlayVideoBean)
                )
            )
        }
        // Its startTime is the basis for the watch-time event below.
        val prePlayVideoBean = adapter.getCurrentBean()
        if (prePlayVideoBean != null) {
            val startTime = prePlayVideoBean.startTime
            val endTime = System.currentTimeMillis()
            Tag.defaultTag(StringCodec.decode("") + prePlayVideoBean.videoId + StringCodec.decode("") + TimeUtils.millis2String(endTime) + StringCodec.decode("") + TimeUtils.millis2String(startTime))

            // A startTime of 0 or an end not after the start sends no duration; otherwise 10000 to
            // 25500 ms gives 15, because integer division drops the remainder, and a run under one
            // second reports 0.
            if (startTime != 0L && endTime > startTime) {
                val duration = (endTime - startTime) / 1000
                EventTracker.track(
                    StringCodec.decode(""),
                    EventTracker.createEvent(
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        prePlayVideoBean.videoId ?: "",
                        duration.toString(),
                        title = adapter.joinedSourceTypes(prePlayVideoBean),
                        cover = adapter.joinedConfigIds(prePlayVideoBean)
                    )
                )
            }
        }
        val pos = (findViewById<RecyclerView>(R.id.rcvList).layoutManager as LinearLayoutManager)
            .findFirstCompletelyVisibleItemPosition()
        // The position is -1 when no item is fully visible; currentPosition and playback then stay
        // as they were, though the events above have already been sent.
        if (pos == -1) {
            return
        }
        currentPosition = pos
        Tag.defaultTag(StringCodec.decode("") + pos)
        adapter.startPlayback()
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter.release2()
    }

    override fun onStart() {
        super.onStart()
        adapter.resume()
    }

    override fun onStop() {
        super.onStop()
        // Pairs with onStart so playback is paused while the activity is not visible.
        adapter.pause2()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_layout_video_community
    }

    override fun initView() {
        super.initView()
        // With no shared data this falls back to position 0 and an empty list.
        currentPosition = sharedData?.pos ?: 0
        videoList = sharedData?.list ?: ArrayList<VideoCommunityBean>()
    }

    override fun initData() {
        super.initData()
    }

    override fun initWidgets() {
        super.initWidgets()
        val adapterArgument=LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvList).layoutManager =adapterArgument
        findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
        // Snapping makes each settled scroll rest on one full item, which reportPosition then
        // finds as the first completely visible position.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.rcvList))
        adapter.setList(videoList)
        // An out-of-range position yields null here instead of throwing.
        val bean = videoList.getOrNull(currentPosition)
        Glide.with(this).load(bean?.thumbUrl).into(findViewById<ImageView>(R.id.imgPreView))
        findViewById<RecyclerView>(R.id.rcvList)?.scrollToPosition(currentPosition)
        // Delay in milliseconds before the preview is hidden and playback begins.
        val adapterArgument1=(300).toLong()
        // Hide the preview image and start playback once the list has settled.
        findViewById<RecyclerView>(R.id.rcvList)?.postDelayed({
            findViewById<ImageView>(R.id.imgPreView).setVisibility(View.GONE)
            adapter.startPlayback()
        }, adapterArgument1)
    }

    override fun bindBackClick() {
        super.bindBackClick()
        // Before closing, sends one event for the visible item if there is one.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { view:View ->
            val curPlayVideoBean = adapter.visibleBean()
            if (curPlayVideoBean != null){
                EventTracker.track(
                    StringCodec.decode(""),
                    EventTracker.createEvent(
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        curPlayVideoBean.videoId ?: "",
                        title = adapter.joinedSourceTypes(curPlayVideoBean),
                        cover = adapter.joinedConfigIds(curPlayVideoBean)
                    )
                )
            }
            finish()
        }
        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the idle state triggers a report, so each settled page produces one report
                // rather than one per scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    reportPosition()
                }
            }
        })
    }
    companion object Launcher {
        var  sharedData: DataBean? = null

        fun start(context: Context, bean: DataBean) {
            // The bean is stored before launch because the intent carries no extras; the new
            // activity reads it from here in initView.
            sharedData = bean
            val intent = Intent(context, VideoCommunityDetailAct::class.java)
            context.startActivity(intent)
        }
    }

}
