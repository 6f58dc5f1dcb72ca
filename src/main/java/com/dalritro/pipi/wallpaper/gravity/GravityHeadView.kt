/*
 * Shows three gravity-wallpaper previews, each with a badge, in a header. Tapping one opens a
 * preview screen for the whole list at that slot's index. It can also show an interstitial ad
 * inside a container view. attach must run first: it inflates the layout, stores the fragment,
 * container and list, and wires the clicks. The setGravityHeaderImage methods and onMessageEvent
 * rely on that state.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdConfigEvent
import unnamed.AdContainer2
import unnamed.AdSlot2
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.StringCodec
import java.util.ArrayList

class GravityHeadView: FrameLayout {
    /**
     * Set only in attach; reading it earlier, as onMessageEvent does, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragment: Fragment
    /**
     * The view group handed to attach; the interstitial ad is placed into it.
     */
    private var privacyView: ViewGroup? = null
    private var image1Bean: GravityBean? = null
    private var image2Bean: GravityBean? = null
    private var image3Bean: GravityBean? = null
    /**
     * The full list passed to the preview screen; the three header slots index into it.
     */
    private var beanList:List<GravityBean>?=null
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(
        context: Context, attrs: AttributeSet, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)
    fun setGravityHeaderImage1(bean: GravityBean) {
        image1Bean = bean
        // A vipFeatures value of exactly 1 shows the VIP tag, and any other value shows the bg_3d
        // badge.
        val autoUrl = if (bean.vipFeatures == 1) R.mipmap.ic_list_item_vip_tag else R.mipmap.bg_3d
        Glide.with(context).load(autoUrl).into(findViewById<ImageView>(R.id.imgTag1))
        Glide.with(context).load(bean.previewImage).into(findViewById<ImageView>(R.id.gravityHeaderImage1))
        // The image is enabled only after a bean is bound to it.
        findViewById<ImageView>(R.id.gravityHeaderImage1).isEnabled=true
    }
    fun setGravityHeaderImage2(bean: GravityBean) {
        image2Bean = bean
        val autoUrl = if (bean.vipFeatures == 1) R.mipmap.ic_list_item_vip_tag else R.mipmap.bg_3d
        Glide.with(context).load(autoUrl).into(findViewById<ImageView>(R.id.imgTag2))
        Glide.with(context).load(bean.previewImage).into(findViewById<ImageView>(R.id.gravityHeaderImage2))
        findViewById<ImageView>(R.id.gravityHeaderImage2).isEnabled=true
    }
    fun setGravityHeaderImage3(bean: GravityBean) {
        image3Bean = bean
        val autoUrl = if (bean.vipFeatures == 1) R.mipmap.ic_list_item_vip_tag else R.mipmap.bg_3d
        Glide.with(context).load(autoUrl).into(findViewById<ImageView>(R.id.imgTag3))
        Glide.with(context).load(bean.previewImage).into(findViewById<ImageView>(R.id.gravityHeaderImage3))
        findViewById<ImageView>(R.id.gravityHeaderImage3).isEnabled=true
    }
    private fun openPreview(position:Int){
        val item= GravityBeanList().apply {
            // Header slots are numbered from 1 and list indexes from 0, so tapping slot 2 opens
            // the preview at index 1 of listData.
            this.position=position-1
            listData= beanList as ArrayList<GravityBean>
        }
        GravityPreviewActivity.start(context,item)
    }

    fun attach(vg: ViewGroup, fragment: Fragment,list:List<GravityBean>) {
        this.fragment = fragment
        this.privacyView = vg
        this.beanList=list
        // With a null parent, the layout's root params are dropped, so addView below supplies
        // MATCH_PARENT for both width and height.
        val view = LayoutInflater.from(context.applicationContext)
            .inflate(R.layout.gravity_wallpaper_header, null)
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        // Each listener sends the tracking event first and then opens the preview, so the event is
        // sent before the new screen starts.
        findViewById<ImageView>(R.id.gravityHeaderImage1).setOnClickListener {
            trackEvent(image1Bean)
            openPreview(1)
        }
        findViewById<ImageView>(R.id.gravityHeaderImage2).setOnClickListener {
            trackEvent(image2Bean)
            openPreview(2)
        }
        findViewById<ImageView>(R.id.gravityHeaderImage3).setOnClickListener {
            trackEvent(image3Bean)
            openPreview(3)
        }
    }

    private fun trackEvent(bean: GravityBean?){
        val param = EventTracker.buildEvent(
            StringCodec.decode(""),
            StringCodec.decode(""),
            StringCodec.decode(""),
            StringCodec.decode("")
        )
        EventTracker.track(StringCodec.decode(""), param)
    }

    // Shows an interstitial ad with the configured probability (30% when no config is loaded)
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AdConfigEvent) {
        // A missing config or a missing probability both fall back to 30.
        val vipAdRate = AdManager.adConfig?.closedInsetScreensProbability ?: 30
        // randomNum is in 0..99, so with a rate of 30 the values 0–29 show the ad, which is 30 of
        // 100 outcomes; a rate of 0 never shows it and 100 always does.
        val randomNum = (Math.random() * 100).toInt()
        Tag.logWithTag(msg = StringCodec.decode("") + randomNum + StringCodec.decode("") + vipAdRate)
        if (randomNum < vipAdRate) {
            // The ad is loaded into the container stored by attach, using the fragment's activity;
            // requireActivity throws if the fragment has no activity at that moment.
            AdSlot2.Builder(
                StringCodec.decode(""),
                StringCodec.decode(""), AdType.INSERT
            ).setAlwaysShow().setContainer(AdContainer2().also {
                it.also { adContainer ->
                    adContainer.container = privacyView
                }
            }).build().loadAd(fragment.requireActivity())
        }
    }
}
