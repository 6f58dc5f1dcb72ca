/*
 * Runs a list of landing wallpaper previews in which one item at a time is selected and gets a
 * live GL preview, an element-group chooser and an enabled set-wallpaper button. selectItem resets
 * the previously selected item, attaches the shared element-group adapter and starts PreviewLoader
 * with this adapter as its callback. onSuccess fills the group list and fetches the first group,
 * whose loader callback calls renderItem to attach the single GLSurfaceView and enable the button.
 * selectedPosition, the viewHolders map, the GL view and the renderer are shared by every step,
 * and setActivityRef must run before a set-wallpaper click.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.app.Activity
import android.opengl.GLSurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import unnamed.AppInfoProvider
import com.chad.library.adapter.base.module.LoadMoreModule as AnimationProvider
import unnamed.CallStatus
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.LandingElementLoader
import unnamed.LandingRenderer
import unnamed.LandingSetWallpaperHelper
import unnamed.LandingStats
import unnamed.LoadCallback
import com.chad.library.adapter.base.module.BaseLoadMoreModule as LoadMoreModule2
import unnamed.PageHost
import unnamed.PreviewLoader
import unnamed.SettingsEntry
import unnamed.StatsReporter3
import unnamed.StringDecoder
import unnamed.UserManager

class LandingPreviewAdapter :
    BaseQuickAdapter<LandingBean, BaseViewHolder>(R.layout.item_landing_preview_list), LoadCallback,
    AnimationProvider {

    /**
     * One GL view for the whole list, created lazily in ensureGlSurface and moved into whichever
     * item is selected.
     */
    private var glSurfaceView: GLSurfaceView? = null
    /**
     * Stays null until the first group renders; its presence tells pause, resume and onSuccess
     * that the GL view is ready.
     */
    private var renderer: LandingRenderer? = null

    /**
     * -1 means nothing is selected yet, which releaseItemViews checks before touching any views.
     */
    private var selectedPosition = -1

    /**
     * Keyed by layout position and overwritten on every bind, so a lookup gives the holder bound
     * most recently at that position.
     */
    private var viewHolders = HashMap<Int, BaseViewHolder>()

    /**
     * A single group adapter shared by all items, attached only to the selected item's group list.
     */
    private val elementGroupAdapter = ElementGroupAdapter()

    private var activity: Activity? = null

    var category: CategoryBean? = null

    init {
        // Tapping the already chosen group does nothing; a new group reloads with animation off
        // because the cover image was already hidden on the first load.
        elementGroupAdapter.setOnItemClickListener { _, view, position ->
            if (elementGroupAdapter.selectedPosition == position) {
                return@setOnItemClickListener
            }
            elementGroupAdapter.selectedPosition = position
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.buildEvent(
                    eventName = StringDecoder.decode(""),
                    code = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    detail = StringDecoder.decode(""),
                    info = AppInfoProvider.get(activity).info
                )
            )
            // The selected item's id is passed as the category that the load callbacks compare
            // against.
            fetchElementGroup(
                getItem(selectedPosition).id, elementGroupAdapter.data[position], false
            )
        }
    }

    override fun convert(holder: BaseViewHolder, item: LandingBean) {
        // Stored before binding so later load callbacks can find this position's views.
        viewHolders[holder.layoutPosition] = holder
        bindPreview(holder, item)
        ensureGlSurface()
    }

    private fun bindPreview(holder: BaseViewHolder, item: LandingBean) {
        Glide.with(context).load(item.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.landingPreviewImageView))
        // Only a value of 1 shows the VIP label; any other value hides it.
        if (item.vipFeatures == 1) {
            holder.itemView.findViewById<ImageView>(R.id.landingPreviewVipLabel).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.landingPreviewVipLabel).visibility = View.GONE
        }
        // INVISIBLE keeps the list's layout space until renderItem shows it.
        holder.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup).visibility = View.INVISIBLE
        holder.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper)
            .setBackgroundResource(
                if (UserManager.isLoggedIn()) {
                    R.drawable.bg_theme_c35_nature
                } else {
                    R.drawable.bg_common_button_c35
                }
            )
        // Disabled until renderItem enables it, so a click always has a loaded group to read.
        holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).isEnabled = false
        holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper)
            .setOnClickListener {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        eventName = StringDecoder.decode(""),
                        code = StringDecoder.decode(""),
                        action = StringDecoder.decode(""),
                        detail = StringDecoder.decode(""),
                        key = item.id.toString() + StringDecoder.decode("") + item.elementGroup[elementGroupAdapter.selectedPosition].groupCode,
                        info = AppInfoProvider.get(activity).info
                    )
                )
                val id =
                    SettingsEntry(item.id.toString(), CallStatus.unknown(), PageHost.getSet()).apply {
                        title = LandingPreviewActivity.currentCategory()?.code ?: ""
                        summary = UserManager.getFirstDayFlag().toString()
                        label = UserManager.getUserSex().toString()
                    }
                StatsReporter3.reportStats(id)
                LandingStats.reportClick(context)
                // Throws if setActivityRef was never called.
                val host = activity!!
                // The group currently chosen in the shared adapter.
                val d = item.elementGroup[elementGroupAdapter.selectedPosition]
                val view = holder.itemView
                val container = view.findViewById<FrameLayout>(R.id.flDetailVideoAd)
                LandingSetWallpaperHelper.setWallpaperWithAd(host, item, d, container)
            }
    }

    /**
     * The first call creates the renderer, sets it once (a GLSurfaceView rejects a second
     * setRenderer) and adds the view to the selected item; later calls restart the existing
     * surface by pausing and resuming it.
     */
    private fun refreshGlSurface() {
        if (renderer == null) {
            renderer = LandingRenderer(context)
            glSurfaceView!!.setRenderer(renderer)
            viewHolders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)
                ?.addView(glSurfaceView)
        } else {
            glSurfaceView?.onPause()
            glSurfaceView?.onResume()
        }
    }

    /** The preview's GL view follows its screen's pause and resume (it has a renderer once a preview shows). */
    fun pauseGlSurface() {
        // A GLSurfaceView without a renderer has no render thread, so pause and resume are skipped
        // until one is set.
        if (renderer != null) glSurfaceView?.onPause()
    }

    fun resumeGlSurface() {
        if (renderer != null) glSurfaceView?.onResume()
    }

    /**
     * Returns the old selection to its idle look: it detaches the group adapter, removes the GL
     * view so it can be added to another parent, shows the cover and loading overlay, and hides
     * the group list.
     */
    private fun releaseItemViews() {
        if (selectedPosition != -1) {
            viewHolders[selectedPosition]?.itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)
                ?.adapter = null
            viewHolders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)
                ?.removeAllViews()
            viewHolders[selectedPosition]?.itemView?.findViewById<ImageView>(R.id.landingPreviewImageView)
                ?.visibility = View.VISIBLE
            viewHolders[selectedPosition]?.itemView?.findViewById<ConstraintLayout>(R.id.landingPreviewLoading)
                ?.visibility = View.VISIBLE
            viewHolders[selectedPosition]?.itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)
                ?.visibility = View.INVISIBLE
        }
    }


    /**
     * The GLES 2 client version has to be set before setRenderer, so it is set as soon as the view
     * exists.
     */
    private fun ensureGlSurface() {
        if (glSurfaceView == null) {
            glSurfaceView = GLSurfaceView(context)
            glSurfaceView!!.setEGLContextClientVersion(2)
        }
    }

    /**
     * Items with make set get a suffix, so their stats key differs from a plain item with the same
     * id.
     */
    private fun buildItemKey(item: LandingBean): String {
        return if (item.make) {
            item.id.toString() + StringDecoder.decode("")
        } else {
            item.id.toString()
        }
    }

    /**
     * Shows the loading overlay, then loads one group. The callbacks drop stale results: if item
     * 3's group is still loading when item 7 is selected, 3 != 7 and the result is ignored.
     */
    private fun fetchElementGroup(
        category: Int,
        item: LandingElementGroupBean,
        animateOnLoad: Boolean
    ) {
        setLoadingVisible(true)
        LandingElementLoader(category, object : LoadCallback {
            override fun onError(category: Int) {
                if (getItem(selectedPosition).id != category) {
                    return
                }
                setLoadingVisible(false)
                Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(category: Int) {
                if (getItem(selectedPosition).id != category) {
                    return
                }
                setLoadingVisible(false)
                val holder = viewHolders[selectedPosition]
                if (holder != null) {
                    renderItem(holder, animateOnLoad)
                }
            }
        }).onDataLoaded(item)
    }

    /**
     * Everything here runs through runOnMain because it reports stats and changes views. With
     * animate set, the cover image is hidden over 1200 ms to reveal the GL preview under it.
     */
    private fun renderItem(holder: BaseViewHolder, animate: Boolean) {
        runOnMain {
            LandingStats.reportItem(buildItemKey(getItem(selectedPosition)))
            LandingStats.reportElementGroup(getItem(selectedPosition).elementGroup[elementGroupAdapter.selectedPosition])
            refreshGlSurface()
            val view = holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper)
            view.isEnabled = true
            holder.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.visibility = View.VISIBLE
            if (animate) {
                AnimationUtils.animate(
                    holder.itemView.findViewById<ImageView>(R.id.landingPreviewImageView),
                    AnimationUtils.AnimationState.STATE_HIDDEN,
                    1200
                )
            }
        }
    }

    /**
     * Affects only the selected item's overlay; GONE also frees its layout space.
     */
    private fun setLoadingVisible(visible: Boolean) {
        viewHolders[selectedPosition]?.itemView?.findViewById<ConstraintLayout>(R.id.landingPreviewLoading)
            ?.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    override fun addLoadMoreModule(rvAdapter: BaseQuickAdapter<*, *>): LoadMoreModule2 {
        return super.addLoadMoreModule(rvAdapter)
    }

    /**
     * Reads the item at selectedPosition, so it depends on selectItem having been called first.
     */
    fun getSelectedItem(): LandingBean {
        return getItem(selectedPosition)
    }

    /**
     * Tracking and stats are sent even when the position is already selected; only the reloading
     * is skipped.
     */
    fun selectItem(position: Int) {

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                eventName = StringDecoder.decode(""),
                code = StringDecoder.decode(""),
                detail = StringDecoder.decode(""),
                key = getItem(position).id.toString(),
                info = AppInfoProvider.get(activity).info
            )
        )
        val id =
            SettingsEntry(getItem(position).id.toString(), CallStatus.unknown(), PageHost.hostName).apply {
                this.title = category?.code ?: ""
                summary = UserManager.getFirstDayFlag().toString()
                label = UserManager.getUserSex().toString()
            }
        StatsReporter3.reportStats(id)
        if (position == selectedPosition) {
            return
        }
        // Must run before selectedPosition changes, because it reads the old position.
        releaseItemViews()
        selectedPosition = position
        // If the holder for the new position has not been bound yet, the adapter is not attached
        // here.
        viewHolders[position]?.itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)
            ?.adapter = elementGroupAdapter
        // This adapter receives the result through its own onError and onSuccess.
        PreviewLoader(this).load(getItem(selectedPosition))
    }

    /**
     * Ignores errors for items that are no longer selected; otherwise it clears the loading
     * overlay and shows a toast.
     */
    override fun onError(category: Int) {
        if (getItem(selectedPosition).id != category) {
            return
        }
        setLoadingVisible(false)
        Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
    }

    /**
     * The id check drops results for a selection that has since changed.
     */
    override fun onSuccess(category: Int) {
        if (getItem(selectedPosition).id != category) {
            return
        }
        val landingBean = getItem(selectedPosition)
        // The group selection is reset before the new list is set, so index 0 matches the group
        // fetched below.
        elementGroupAdapter.selectedPosition = 0
        elementGroupAdapter.setList(landingBean.elementGroup)
        // releaseItemViews removed the GL view from the old item, so it is added back to the new
        // item's container once a renderer exists.
        if (renderer != null) {
            viewHolders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)
                ?.addView(glSurfaceView)
        }
        // An item with no groups gets no fetch, so its loading overlay stays visible and its
        // button stays disabled.
        if (landingBean.elementGroup.size > 0) {
            fetchElementGroup(category, landingBean.elementGroup[0], true)
        }
    }

    fun getVideoAdContainer(): ViewGroup {
        // Throws if no holder is stored for the selected position.
        return viewHolders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.flDetailVideoAd)!!
    }

    /**
     * Held for tracking calls and as the host that the set-wallpaper helper needs.
     */
    fun setActivityRef(context: Activity) {
        this.activity = context
    }

}
