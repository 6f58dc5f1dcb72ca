/*
 * Shows a list of gravity wallpaper items and runs a live 3D preview and a set-wallpaper flow for
 * the selected one. The host calls setActivity, then onItemSelected(position). That stores the
 * position, shows the item's progress overlay and starts loadPreview. A success for the
 * still-selected item leads to resetPreview, which posts setupPreviewView to put a GLSurfaceView4D
 * into the item and fade out its static image. Tapping the set button reports the tap, then
 * applies the wallpaper either directly or after the VIP check or a rewarded ad. Every step reads
 * the shared selectedPosition and viewHolders.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper.checkVipAndPay
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview.GLSurfaceView4D
import com.dalritro.pipi.wallpaper.home.bean.GravityBean

import unnamed.AdCallback
import unnamed.AdListener5
import unnamed.AdSlot2
import unnamed.CallStatus
import unnamed.EventTracker
import unnamed.GravityJsonBuilder
import com.bumptech.glide.Glide
import unnamed.LoadCallback
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreModule2
import unnamed.PageHost
import unnamed.PayCallback
import unnamed.PreviewDataLoader
import unnamed.SettingsEntry
import unnamed.StatsReporter3
import unnamed.StringCodec
import unnamed.ThemeLoader
import unnamed.UserManager
import unnamed.WallpaperSetter

/**
 * Rows use R.layout.item_gravity_preview, and the adapter takes part in load-more paging through
 * LoadMoreModule2.
 */
class GravityPreviewAdapter : BaseQuickAdapter<GravityBean, BaseViewHolder>(R.layout.item_gravity_preview),
    LoadMoreModule2 {

    /**
     * Set through setActivity; clicks, selection and ads all read it, and reading it before it is
     * set throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: GravityPreviewActivity
    /**
     * The one live 3D preview; it is destroyed and nulled before a new one is built, so at most
     * one is held here.
     */
    private var glSurfaceView: GLSurfaceView4D? = null
    /**
     * Static image of the item that was last previewed; resetPreview shows it again before it is
     * pointed at the newly selected item.
     */
    private var backgroundView: ImageView? = null
    private var previewContainer: FrameLayout? = null
    /**
     * -1 means nothing is selected yet; resetPreview skips building a preview in that case.
     */
    private var selectedPosition = -1

    // Bound holders by layout position, used to reach the selected item's views
    private var viewHolders = HashMap<Int, BaseViewHolder>()

    fun setPreviewContainer(container: FrameLayout) {
        this.previewContainer = container
    }

    fun setActivity(activity: GravityPreviewActivity) {
        this.activity = activity
    }

    /**
     * The holder is stored under its layout position on every bind, so each key maps to the last
     * holder bound at that position.
     */
    override fun convert(holder: BaseViewHolder, item: GravityBean) {
        viewHolders[holder.layoutPosition] = holder
        bindPreviewItem(holder, item)
    }

    private fun bindPreviewItem(holder: BaseViewHolder, item: GravityBean) {
        // Both branches set visibility explicitly, because a reused row keeps whatever tag
        // visibility it had before.
        if (item.vipFeatures == 1) {
            holder.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper).visibility = View.GONE
        }
        // This image becomes backgroundView once the item is selected, and it is faded out when
        // the 3D view is ready.
        Glide.with(context)
            .load(item.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.previewBackground))
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).apply {
            setBackgroundResource(if (UserManager.isNatureStyle()) R.drawable.bg_theme_c35_nature else R.drawable.bg_common_button_c35)
            setOnClickListener {
                // Tracking and stats run before the debounce check, so a tap that is then rejected
                // is still reported.
                EventTracker.track(
                    StringCodec.decode(""),
                    EventTracker.buildParams(
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        themeId = item.id.toString(),
                        userId = UserManager.getUserSex(),
                        from = GravityPreviewActivity.current.info
                    )
                )
                StatsReporter3.reportStats(
                    SettingsEntry(
                        item.id.toString(),
                        CallStatus.offhook(),
                        PageHost.getSet()
                    ).apply {
                        summary = UserManager.getFirstDayFlag().toString()
                        label = UserManager.getUserSex().toString()
                    }
                )
                // A second tap on the same button within 1000 ms returns here, so one tap cannot
                // start the setter twice.
                if (!DebouncingUtils.isValid(it, 1000)) return@setOnClickListener
                // Locked content goes through the unlock dialog first
                if (canShowAd()) {
                    // When ads may be shown, the VIP and payment check decides: onSuccess applies
                    // the wallpaper at once, and onFailure offers the rewarded ad instead.
                    activity.checkVipAndPay(
                        EventHelper().apply {
                            bean = item
                            actionType = 4
                            beanType = StringCodec.decode("")
                            fromPage = StringCodec.decode("")
                        },
                        object : PayCallback<Int, Int> {
                            override fun onSuccess(result: Int) {
                                applyWallpaper()
                            }

                            override fun onFailure(result: Int) {
                                showRewardAd()
                            }
                        })
                } else {
                    applyWallpaper()
                }
            }
        }
    }

    /**
     * True only if ads are allowed, the user has none of the monthly, super or basic VIP tiers,
     * and either the platform code matches 288 or live set is off. For example, a user with basic
     * VIP gets false and skips straight to applyWallpaper.
     */
    private fun canShowAd() =
        AdManager.canShowAd() && !UserManager.hasMonthlyVip() && !UserManager.hasSuperVip() && !UserManager.hasBasicVip()
                && (UserManager.matchesPlatformCode(288) || !WallPaperModuleHelper.isLiveSetEnabled())

    /**
     * Offers a rewarded ad through the support-author dialog for the item at selectedPosition; the
     * wallpaper is applied only on reward.
     */
    private fun showRewardAd() {
        val item = getItem(selectedPosition)
        WallPaperModuleHelper.showSupportAuthorDialog(
            activity,
            EventHelper().apply {
                bean = item
                actionType = 4
                fromPage = StringCodec.decode("")
            },
            object : AdCallback {
                override fun onPlayAd() {
                    // The progress bar shown here is hidden only in onAdClosed, so it stays up
                    // while the ad loads and plays.
                    UserManager.showProgressBar(StringCodec.decode(""), 1)
                    val slot = AdSlot2.Builder(StringCodec.decode(""), StringCodec.decode(""), AdType.MOTIVATIONAL)
                        .setAlwaysShow()
                        .setListener(object : AdListener5() {
                            override fun onAdShow(slot: AdSlot2) {
                                EventTracker.track(
                                    StringCodec.decode(""),
                                    EventTracker.buildParams(
                                        StringCodec.decode(""),
                                        StringCodec.decode(""),
                                        title = StringCodec.decode(""),
                                        tag = StringCodec.decode("")
                                    )
                                )
                            }

                            // The reward is the only path from this ad to applyWallpaper; closing
                            // without a reward just hides the progress bar.
                            override fun onAdRewarded(slot: AdSlot2) {
                                EventTracker.track(
                                    StringCodec.decode(""),
                                    EventTracker.buildParams(
                                        StringCodec.decode(""),
                                        StringCodec.decode(""),
                                        StringCodec.decode(""),
                                        StringCodec.decode(""),
                                        StringCodec.decode("")
                                    )
                                )
                                applyWallpaper()
                            }

                            override fun onAdClosed(slot: AdSlot2) {
                                UserManager.hideProgressBar()
                            }
                        }).build()
                    slot.loadAd(activity)
                }
            })
    }

    /**
     * Builds detail and config JSON from the selected item and launches the setter with request
     * code 200. When verification is needed, it first runs the success scene and stores both JSON
     * strings with SPUtils. Each build method is called once for storage and again for the launch
     * parameters.
     */
    private fun applyWallpaper() {
        val builder = GravityJsonBuilder(getItem(selectedPosition))
        if (WallpaperSetter.needsVerification(context)) {
            WallPaperModuleHelper.onSetSuccess(
                activity,
                SetSuccessScene.WALLPAPER_3D,
                getItem(selectedPosition),
                activity.launchPageTag()
            )
            SPUtils.getInstance()
                .put(StringCodec.decode(""), builder.buildDetailJson().toString())
            SPUtils.getInstance()
                .put(StringCodec.decode(""), builder.buildConfigJson().toString())
        }
        // The launch happens whether or not verification ran.
        WallpaperSetter.launch(
            activity,
            200,
            WallpaperSetter.SetterParams(
                builder.buildDetailJson(),
                builder.buildConfigJson(),
                WallPaperModuleHelper.getThemesPath()
            )
        )
    }

    /**
     * Called when the user lands on a page. It reports the selection and then loads the preview
     * for that position.
     */
    fun onItemSelected(position: Int) {
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                title = StringCodec.decode(""),
                from = GravityPreviewActivity.current.info
            )
        )
        val entity = data[position]
        StatsReporter3.reportStats(
            SettingsEntry(
                entity.id.toString(),
                CallStatus.offhook(),
                PageHost.hostName
            ).apply {
                summary = UserManager.getFirstDayFlag().toString()
                label = UserManager.getUserSex().toString()
            }
        )
        // selectedPosition is set before the overlay and loadPreview, because loadPreview and its
        // callbacks look up the item and holder through it.
        selectedPosition = position
        Tag.logDebug(StringCodec.decode("") + selectedPosition)
        // This needs a holder already bound at the position; convert is the only place that fills
        // viewHolders.
        viewHolders[selectedPosition]!!.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility =
            View.VISIBLE
        loadPreview()
    }

    /**
     * For the host to free the GL surface. Nulling the field keeps a later resetPreview from
     * destroying it again.
     */
    fun releasePreview() {
        glSurfaceView?.destroySurface()
        glSurfaceView = null
    }

    /**
     * Tears down the old 3D view and shows the old item's image again. For a real selection, it
     * then takes the new item's image as backgroundView and builds the new preview.
     */
    private fun resetPreview() {
        glSurfaceView?.destroySurface()
        glSurfaceView = null
        backgroundView?.visibility = View.VISIBLE
        if (selectedPosition != -1) {
            backgroundView =
                viewHolders[selectedPosition]!!.itemView.findViewById<ImageView>(R.id.previewBackground)
            // post puts setupPreviewView on the view's UI queue, so it runs after the current work
            // instead of inside the load callback.
            backgroundView!!.post {
                setupPreviewView(this)
            }
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    themeId = getItem(selectedPosition)?.id.toString(),
                    userId = UserManager.getUserSex(),
                    from = GravityPreviewActivity.current.info
                )
            )
        }
    }

    /**
     * Both callbacks compare the loaded id with the current item's id to drop stale results. For
     * example, select id 7, move to id 9, then 7 finishes: success returns early and 9's overlay
     * stays until 9 loads. onFailure hides the progress bar before this check, so a stale failure
     * still hides it, but its toast shows only for the current item.
     */
    private fun loadPreview() {
        PreviewDataLoader(object : LoadCallback {
            override fun onFailure(id: Int) {
                UserManager.hideProgressBar()
                if (getItem(selectedPosition).id != id) {
                    return
                }
                Toast.makeText(context, StringCodec.decode(""), Toast.LENGTH_SHORT)
                    .show()
            }

            override fun onSuccess(id: Int) {
                if (getItem(selectedPosition).id != id) {
                    return
                }
                UserManager.hideProgressBar()
                // Only the selected row's button is enabled and its overlay hidden; the safe calls
                // skip a position with no stored holder.
                viewHolders[selectedPosition]?.itemView?.findViewById<BoomTextView>(R.id.tvSetWallpaper)?.isEnabled =
                    true
                viewHolders[selectedPosition]?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility =
                    View.GONE
                resetPreview()
            }
        }).load(getItem(selectedPosition))
    }

    companion object {
        /**
         * Builds the theme set from the themes path and the detail JSON, and a render object from
         * the config JSON. It puts the resulting GLSurfaceView4D full size into the selected row's
         * previewView, then fades out backgroundView over 1200 ms. It relies on resetPreview
         * having set backgroundView first.
         */
        private fun setupPreviewView(adapter: GravityPreviewAdapter) {
            val builder = GravityJsonBuilder(adapter.getItem(adapter.selectedPosition))
            val detailSet =
                ThemesListObject(WallPaperModuleHelper.getThemesPath(), builder.buildDetailJson())
            adapter.glSurfaceView = GLSurfaceView4D(
                adapter.context, detailSet,
                ThemeLoader.ThemeLoadCallback.create(RenderObject(builder.buildConfigJson()), detailSet)
            )
            adapter.viewHolders[adapter.selectedPosition]!!.itemView.findViewById<FrameLayout>(R.id.previewView)
                .apply {
                    // The container is cleared so the new GL view replaces any earlier one instead
                    // of stacking on it.
                    removeAllViews()
                    addView(adapter.glSurfaceView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                }
            // Fade out the static preview image once the 3D view is in place
            AnimationUtils.animateView(
                adapter.backgroundView!!,
                AnimationUtils.AnimationState.STATE_HIDDEN,
                1200L
            )
        }
    }
}
