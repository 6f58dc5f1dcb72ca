/*
 * A bottom popup that offers VIP access in support of the author, filled from the EventHelper's
 * bean. On creation it registers itself with WallPaperModuleHelper through a weak reference, which
 * is cleared when the view detaches. Showing the popup and clicking either button each report an
 * event through EventTracker, and the grant button then opens the VIP page through
 * DetailNavigator.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.ref.WeakReference
import unnamed.DetailNavigator
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.StringCodec

/**
 * 支持作者的弹窗（VIP）
 */
class SupportAuthor4VipDialog(var mContext: Context, var eventHelper: EventHelper) :
    BaseBottomPopupView(mContext) {

    override fun onShow() {
        super.onShow()
        // The bean's execId goes in as parm6; orEmpty makes a missing bean or execId still send
        // the event.
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                parm4 = StringCodec.decode(""),
                parm6 = eventHelper.bean?.execId.orEmpty()
            )
        )
    }

    override fun onCreate() {
        super.onCreate()
        // A weak reference lets the helper reach this popup without holding it alive;
        // onDetachedFromWindow clears it.
        WallPaperModuleHelper.setPopupRef(WeakReference(this))
        popupContentView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode("")
                )
            )
            onDismiss()
        }
        // Skipped when the bean, photo or headUrl is null, leaving the layout's image;
        // img_dialog_author shows while loading.
        eventHelper.bean?.execAuthorPhoto?.headUrl?.let {
            Glide.with(context)
                .load(it)
                .placeholder(R.mipmap.img_dialog_author)
                .into(popupContentView.findViewById<CircleImageView>(R.id.imgAuthorPhoto))
        }
        popupContentView.findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode("")
                )
            )
            // Passes along the same eventHelper this popup was built with.
            DetailNavigator.openVipPage(mContext, eventHelper)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        WallPaperModuleHelper.setPopupRef(null)
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    /**
     * The layout must contain imgClose, imgAuthorPhoto and tvGrantVip, because onCreate uses the
     * lookups without null checks.
     */
    override fun getImplLayoutId(): Int = R.layout.dialog_support_author_for_vip
}
