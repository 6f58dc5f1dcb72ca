/*
 * Shows a preview image of one wallpaper from a theme and, when a theme-set event arrives, shows a
 * short toast and moves the host activity's pager to its second page. prepareOnce copies the first
 * entry of themeBean.wps into wallpaperBean, and initView loads that bean's wpUrl with Glide into
 * imgPre, so a preview only appears if wallpaperBean is set when initView runs. The fragment
 * receives events from its EventBus registration in prepareOnce until it unregisters in onDestroy.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment

import kotlinx.android.synthetic.main.fragment_theme_set_img_wallpaper_item.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.StringCodec
import unnamed.ThemeSetEvent

class ThemeSetImgWallpaperItemFragment : BaseFragment() {

    var themeBean: ThemeBean? = null
    var wallpaperBean: ThemeWallpaperBean? = null
    var tagText: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_set_img_wallpaper_item
    }

    override fun initView() {
        super.initView()
        // wpUrl is a non-null String, so the inner let runs whenever a bean is present, even when
        // the URL is empty.
        wallpaperBean?.let {
            it.wpUrl?.let { it1 ->
                Glide.with(requireContext()).load(it1).into(imgPre)
            }
        }
    }

    override fun prepareOnce() {
        super.prepareOnce()
        // Paired with unregister in onDestroy; EventBus throws if the same subscriber registers
        // twice.
        EventBus.getDefault().register(this)
        themeBean?.let {
            it.wps?.apply {
                // The size check avoids an index error on an empty list; an empty or null list
                // leaves wallpaperBean unchanged.
                if(this.size>0) {
                    this@ThemeSetImgWallpaperItemFragment.wallpaperBean = this.get(0)
                }
            }
        }
    }

    override fun loadData() {
        super.loadData()
        tvSetWallpaper.setOnClickListener {
            // Each click records a tracking event first.
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.copy(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode("")
                )
            )
            if (themeBean != null) {
                wallpaperBean
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN mode delivers the event on the main thread, so the handler may touch views whichever
     * thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(event: ThemeSetEvent) {
        ToastUtils.showShort(StringCodec.decode(""))
        try {
            // A detached activity or missing pager yields null, and the safe call skips the page
            // change.
            activity?.findViewById<ViewPager2>(R.id.vpThemeSet)?.setCurrentItem(1, true)
        } catch (e: Exception) {

        }
    }
}
