/*
 * Shows popular-recommendation wallpapers in a horizontal, one-item-at-a-time list. It requests
 * data from a HomePresenter and receives the results through the PopularListener callbacks. Those
 * callbacks hide the progress bar shown during setup, then either fill the adapter or show an
 * empty view. Setting the wallpaper acts on the adapter's first item, and downloads that item's
 * file first when no local copy exists, keeping a progress overlay up until the download finishes
 * or is cancelled.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.io.File
import java.util.ArrayList

import unnamed.EventTracker
import unnamed.LoadListener
import unnamed.PopularListener
import unnamed.StringCodec
import unnamed.UserManager

/**
 * @Note 热门推荐页面
 */
class PopularRecommendActivity : BaseActivity(), PopularListener {
    
    override fun getLayoutId() = R.layout.activity_popular_recommend


    /**
     * Shared by the list and by onSetWallpaper, which reads its first item; its player is released
     * in onDestroy.
     */
    private val adapter = PopularRecommendAdapter()
    private var presenter = HomePresenter()



    override fun initView() {
        EventTracker.track(StringCodec.decode(""), EventTracker.buildParams(StringCodec.decode(""), StringCodec.decode(""), null, StringCodec.decode("")))
        SPUtils.getInstance().put(StringCodec.decode(""),false)
        // Registers this activity as the receiver of onPopularLoaded and onPopularFailed for the
        // presenter's results.
        presenter.bindPopularListener(this)
        findViewById<RecyclerView>(R.id.popularRecyclerView).adapter = adapter
    }


    override fun initData() {
        presenter.loadPopularRecommend()
    }


    override fun initWidgets() {
        super.initWidgets()
        findViewById<RecyclerView>(R.id.popularRecyclerView)
            .layoutManager = LinearLayoutManager(this@PopularRecommendActivity, RecyclerView.HORIZONTAL, false)
        UserManager
            .showProgressBar(activity = this)
        PagerSnapHelper().attachToRecyclerView(findViewById(R.id.popularRecyclerView))
        findViewById<ImageView>(R.id.popularRecommendClose)
            .setOnClickListener { EventTracker.track(StringCodec.decode(""), EventTracker.buildParams(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")));
                finish() }
        // This listener only logs each new scroll state; it neither pages nor loads data.
        findViewById<RecyclerView>(R.id.popularRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                Tag.logInfo(StringCodec.decode("") + newState)

            }
        })
    }


    /**
     * A null or empty wallpaperList shows the empty view. Otherwise only the first wallpaper is
     * kept, so a result of five wallpapers displays just wallpapers[0].
     */
    override fun onPopularLoaded(bean: PopularRecommendBean) {
        UserManager.hideProgressBar(this)
        val wallpapers = bean.wallpaperList
        if (wallpapers == null || wallpapers.size <= 0) {
            adapter.setEmptyView(
                LayoutInflater.from(
                    this
                ).inflate(
                    R.layout.layout_empty_for_wallpaper_list,
                    null
                ).apply {
                    findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyMessage()
                }
            )
        } else {
            // A single-item list, which matches onSetWallpaper always reading data[0].
            val list = ArrayList<WallPaperBean>().apply {
                add(wallpapers[0])
            }
            adapter.setNewData(list)
        }
    }


    /**
     * errorCode is not inspected, so every failure shows the same empty view as an empty result.
     */
    override fun onPopularFailed(errorCode: Int) {
        UserManager.hideProgressBar(this)
        adapter.setEmptyView(
            LayoutInflater.from(
                this
            ).inflate(
                R.layout.layout_empty_for_wallpaper_list,
                null
            ).apply {
                findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyMessage()
            }
        )
    }


    private fun getEmptyMessage(): String {
        return StringCodec.decode("")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the adapter's player once the activity is destroyed.
        adapter.releasePlayer()
    }

    companion object {
        var fromPush: Boolean = false

        /**
         * 自动播放标识
         */
        var autoPlay = false

        /**
         * 默认刷新间隔2分钟
         */
        var refreshInterval = 120 * 1000L

    }

    /**
     * Downloads through DownloadHelper using the application context. Both onSuccess and onCancel
     * hide the detailProgress overlay that onSetWallpaper makes visible before calling this.
     */
    private fun downloadWallpaper(bean: WallPaperBean) {
        DownloadHelper.download(
            applicationContext,
            bean,
            object : LoadListener<WallPaperBean> {
                override fun onProgress(current: Int, total: Int) {
                }

                override fun onSuccess(t: WallPaperBean) {
                    findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.GONE
                    // 壁纸文件路径
                    val wallpaperFilePath =
                        WallPaperModuleHelper
                            .getLocalWallpaperPath(application, t)
                    File(wallpaperFilePath).isFile
                }

                override fun onCancel() {
                    // The callback may arrive off the main thread, so the view change and the
                    // toast are posted to the UI thread.
                    runOnUiThread {
                        findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.GONE
                        Toast.makeText(
                            applicationContext,
                            StringCodec.decode(""),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        )
    }

    // 设置为壁纸
    fun onSetWallpaper(v: View) {
        // With no loaded wallpaper, only a toast is shown. Otherwise the action uses data[0], the
        // single item onPopularLoaded stores.
        if (adapter.data.isNotEmpty()) {
            EventTracker.track(StringCodec.decode(""), EventTracker.buildParams(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")))
            val bean = adapter.data[0]
            // 壁纸文件路径
            val wallpaperFilePath =
                WallPaperModuleHelper
                    .getLocalWallpaperPath(application, bean)
            // 文件未下载时先下载壁纸
            if (!File(wallpaperFilePath).exists()) {
                // The overlay stays visible until downloadWallpaper's onSuccess or onCancel hides
                // it.
                findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.VISIBLE
                downloadWallpaper(bean)
            }
        } else {
            Toast.makeText(applicationContext, StringCodec.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

}
