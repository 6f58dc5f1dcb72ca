/*
 * Shows a centred popup asking the user to support a wallpaper's author, with two ways to respond:
 * watch an ad, which hands control back through the optional AdCallback, or tap the llVip area,
 * which passes the activity and EventHelper to DetailNavigator. onCreate does all the wiring. It
 * registers the popup with WallPaperModuleHelper, reports a show event, loads the author avatar,
 * chooses hint and button texts from eventHelper.actionType, and starts a request that may add a
 * red-package line. Every event reported here takes its scene, object state, wallpaper category,
 * app info and order id from the same EventHelper, so that helper's fields decide how each event
 * is tagged. The pulse animator is kept in anim so that onDismiss can stop it.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.main.bean.HomeRedPackageBean
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.ref.WeakReference
import org.json.JSONObject
import unnamed.AdCallback
import unnamed.AppInfoProvider
import unnamed.DetailNavigator
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.JsonRequestSender2
import unnamed.NetRequest
import unnamed.StringCodec
import unnamed.UserManager

/**
 * 给作者打电费弹框
 *
 */
class SupportAuthorDialog(
    activity: Activity,
    adCallback: AdCallback? = null,
    helper: EventHelper,
) : BaseCenterPopupView(activity) {

    /**
     * Kept for the AppInfoProvider lookups in each event and for DetailNavigator; the base class
     * receives the same activity through its constructor.
     */
    var mContext: Activity = activity
    /**
     * May be null, in which case tapping the ad row only reports the event and dismisses the
     * popup.
     */
    var callback = adCallback
    /**
     * Supplies fromPage, actionType and bean, which drive every event label and the texts chosen
     * in onCreate.
     */
    var eventHelper = helper

    /**
     * Null until startPulseAnimation runs; holding it lets a second start or onDismiss cancel the
     * infinite animation.
     */
    var anim: ValueAnimator? = null

    /**
     * 获取当前页面状态（动态/静态/小组件）
     *
     * @return 页面状态
     */
    private fun getObjectState(): String {
        // Checks fromPage against three PageTag descriptions in order; any other value gives an
        // empty state rather than a default page.
        return when {
            eventHelper.fromPage == PageTag.DYNAMIC_DETAIL.des -> StringCodec.decode("")
            eventHelper.fromPage == PageTag.STATIC_DETAIL.des -> StringCodec.decode("")
            eventHelper.fromPage == PageTag.SUPER_WIDGET.des -> StringCodec.decode("")
            else -> ""
        }
    }

    /**
     * 获取事件订单ID
     *
     * @return 订单ID，空字符串表示无订单
     */
    private fun getOrderId(): String = eventHelper.bean?.execId ?: ""

    /**
     * 根据点击动作类型获取场景标识
     *
     * @return 场景标识
     */
    private fun getSceneByActionType(): String {
        // Maps actionType 0 through 14 one-to-one to a scene value; any other number, negatives
        // included, gives an empty scene.
        return when (eventHelper.actionType) {
            0 -> StringCodec.decode("")
            1 -> StringCodec.decode("")
            2 -> StringCodec.decode("")
            3 -> StringCodec.decode("")
            4 -> StringCodec.decode("")
            5 -> StringCodec.decode("")
            6 -> StringCodec.decode("")
            7 -> StringCodec.decode("")
            8 -> StringCodec.decode("")
            9 -> StringCodec.decode("")
            10 -> StringCodec.decode("")
            11 -> StringCodec.decode("")
            12 -> StringCodec.decode("")
            13 -> StringCodec.decode("")
            14 -> StringCodec.decode("")
            else -> ""
        }
    }

    // 脉冲动画核心逻辑
    private fun startPulseAnimation(view: View) {
        // Cancelling first means only one animator drives the view's scale, even if this is called
        // twice.
        anim?.cancel() // 取消之前的动画
        // The values go 100, 105, 100 and are divided by 100, so the scale swings 1.0 to 1.05 and
        // back; an animated value of 102.5 gives a scale of 1.025.
        anim = ValueAnimator.ofFloat(100f, 105f, 100f).apply {
            addUpdateListener { animation ->
                val scale = (animation.animatedValue as Float) / 100
                view.scaleX = scale
                view.scaleY = scale
            }
            duration = 1500 // 脉冲周期
            // With infinite repeats the animator stops only when cancelled, which onDismiss does.
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    private fun loadRedPackageInfo() {
        // The request is asynchronous, so tvRedInfo may change after the popup is already on
        // screen.
        JsonRequestSender2().sendEmptyPayloadB(object : NetRequest.NetRequestListener {
            override fun onFailure2(mistake: JSONObject?) {}

            override  fun onSuccess(json: JSONObject?) {
                // The bean is parsed from a string field inside the response, not from the
                // top-level JSON; a null json leaves the bean null.
                val bean = json?.let {
                    GsonUtils.fromJson(
                        it.optString(StringCodec.decode("")),
                        HomeRedPackageBean::class.java
                    )
                }
                // Text appears only when nonReceive is true and redEnvelope is present; otherwise
                // tvRedInfo keeps the visibility set in the layout.
                if (bean != null && bean.nonReceive) {
                    bean.redEnvelope?.let {
                        findViewById<TextView>(R.id.tvRedInfo).visibility =
                            View.VISIBLE
                        // Builds one styled line: a prefix, then the amount with a suffix in the
                        // parsed colour, then a trailing part. SpanUtils applies the colour to the
                        // segment appended just before it.
                        SpanUtils.with(findViewById<TextView>(R.id.tvRedInfo))
                            .append(StringCodec.decode(""))
                            .append("${it.amount}" + StringCodec.decode(""))
                            .setForegroundColor(Color.parseColor(StringCodec.decode("")))
                            .append(StringCodec.decode(""))
                            .create()
                    }
                }
            }
        })
    }


    /**
     * Cancelling here stops the infinite pulse; the view keeps whatever scale it had at that
     * moment.
     */
    override fun onDismiss() {
        super.onDismiss()
        anim?.cancel()
    }

    override fun onCreate() {
        super.onCreate()
        // The llVip area is hidden whenever isFeatureAvailable is true, so its click handler can
        // only run when it is false.
        findViewById<ConstraintLayout>(R.id.llVip).visibility =
            if (UserManager.isFeatureAvailable()) GONE else VISIBLE
        // A weak reference lets WallPaperModuleHelper reach this popup without keeping it alive;
        // onDestroy clears it.
        WallPaperModuleHelper.setPopupRef(WeakReference(this))

        val eventId = StringCodec.decode("")
        val eventType = StringCodec.decode("")
        val eventAction = StringCodec.decode("")
        val eventSegment = StringCodec.decode("")
        val eventSceneId = getSceneByActionType()
        val eventObjectState = getObjectState()
        val eventWallpaperType = DetailPresenter.currentCategory()?.name.orEmpty()
        // The show event; its scene and state come from the two helpers above, and the category
        // name becomes empty when no category is current.
        EventTracker.report(
            eventId,
            EventTracker.buildEvent(
                contentType = eventType,
                eventAction = eventAction,
                eventSegment = eventSegment,
                eventSceneId = eventSceneId,
                eventObjectState = eventObjectState,
                eventWallpaperType = eventWallpaperType,
                setEventPropertiesId = AppInfoProvider.provide(mContext).info,
                eventOrderId = getOrderId()
            )
        )
        (Glide.with(context).load(eventHelper.bean?.execAuthorPhoto?.headUrl)
            .placeholder(R.mipmap.img_dialog_author)).into(
            findViewById<CircleImageView>(R.id.imgAuthor)
        )
        // Close reports its own event and then dismisses, without calling the callback or
        // navigating anywhere.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { view: View ->
            val eventId2 = StringCodec.decode("")
            val eventType2 = StringCodec.decode("")
            val eventAction2 = StringCodec.decode("")
            val eventLabel2 = StringCodec.decode("")
            val eventSegment2 = StringCodec.decode("")
            val eventSceneId2 = getSceneByActionType()
            val eventObjectState = getObjectState()
            val eventWallpaperType = DetailPresenter.currentCategory()?.name.orEmpty()
            EventTracker.report(
                eventId2,
                EventTracker.buildEvent(
                    contentType = eventType2,
                    eventAction = eventAction2,
                    eventLabel = eventLabel2,
                    eventSegment = eventSegment2,
                    eventSceneId = eventSceneId2,
                    eventObjectState = eventObjectState,
                    eventWallpaperType = eventWallpaperType,
                    setEventPropertiesId = AppInfoProvider.provide(mContext).info,
                    eventOrderId = getOrderId()
                )
            )
            onDismiss()
        }
        // Text from PayManager is used only when it is non-empty and the user is not logged in;
        // otherwise the hint follows actionType, where 0 and 1 share a value and 9 to 12 share
        // another.
        findViewById<TextView>(R.id.tvVipHint).text = if (!TextUtils.isEmpty(PayManager.getSupportButtonTextValue()) && !UserManager.isLoggedIn()) {
            PayManager.getSupportButtonTextValue()
        } else {
            when (eventHelper.actionType) {
                0, 1 -> StringCodec.decode("")

                2 -> StringCodec.decode("")
                3 -> StringCodec.decode("")
                4 -> StringCodec.decode("")
                5 -> StringCodec.decode("")
                9, 10, 11, 12 -> StringCodec.decode("")

                else -> StringCodec.decode("")
            }
        }
        // The button text is grouped differently from the hint: 0, 2, 3, 4 and 5 share one value,
        // 1 has its own, 9 to 12 share another, and everything else falls to the default.
        val tipBtn: String = when (eventHelper.actionType) {
            0, 2, 3, 4, 5 -> StringCodec.decode("")

            1 -> StringCodec.decode("")

            9, 10, 11, 12 -> StringCodec.decode("")

            else -> StringCodec.decode("")
        }
        findViewById<TextView>(R.id.tvBtnStr).text = tipBtn

        // Dismisses before calling onPlayAd, so the popup is already closing when the ad flow
        // begins.
        findViewById<LinearLayout>(R.id.llPlayAd).setOnClickListener { view: View ->
            val eventId = StringCodec.decode("")
            val eventType = StringCodec.decode("")
            val eventAction = StringCodec.decode("")
            val eventLabel = StringCodec.decode("")
            val eventSegment = StringCodec.decode("")
            val eventSceneId = getSceneByActionType()
            val eventObjectState = getObjectState()
            val eventWallpaperType = DetailPresenter.currentCategory()?.name.orEmpty()
            EventTracker.report(
                eventId,
                EventTracker.buildEvent(
                    contentType = eventType,
                    eventAction = eventAction,
                    eventLabel = eventLabel,
                    eventSegment = eventSegment,
                    eventSceneId = eventSceneId,
                    eventObjectState = eventObjectState,
                    eventWallpaperType = eventWallpaperType,
                    setEventPropertiesId = AppInfoProvider.provide(mContext).info,
                    eventOrderId = getOrderId()
                )
            )
            onDismiss()
            callback?.onPlayAd()
        }
        // Unlike close and the ad row, this handler does not dismiss; the popup stays while
        // DetailNavigator handles the tap.
        findViewById<ConstraintLayout>(R.id.llVip).setOnClickListener {
            val eventId = StringCodec.decode("")
            val eventType = StringCodec.decode("")
            val eventAction = StringCodec.decode("")
            val eventLabel = StringCodec.decode("")
            val eventSegment = StringCodec.decode("")
            val eventSceneId = getSceneByActionType()
            val eventObjectState = getObjectState()
            val eventWallpaperType = DetailPresenter.currentCategory()?.name.orEmpty()
            EventTracker.report(
                eventId,
                EventTracker.buildEvent(
                    contentType = eventType,
                    eventAction = eventAction,
                    eventLabel = eventLabel,
                    eventSegment = eventSegment,
                    eventSceneId = eventSceneId,
                    eventObjectState = eventObjectState,
                    eventWallpaperType = eventWallpaperType,
                    setEventPropertiesId = AppInfoProvider.provide(mContext).info,
                    eventOrderId = getOrderId()
                )
            )
            DetailNavigator.navigate(mContext, eventHelper)
        }
        // Only when matchesPlatformCode(227) holds does the ad row pulse; otherwise anim stays
        // null.
        if (UserManager.matchesPlatformCode(227)) { // 突出显示看广告按钮
            val llPlayAd = findViewById<LinearLayout>(R.id.llPlayAd)
            // 启动动画
            startPulseAnimation(llPlayAd)
        }
        // Started last, after every view is bound, so the success callback can always find
        // tvRedInfo.
        loadRedPackageInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the reference set in onCreate, so WallPaperModuleHelper no longer points at a
        // destroyed popup.
        WallPaperModuleHelper.setPopupRef(null)
    }

    /**
     * This layout must contain every id looked up in onCreate and loadRedPackageInfo, or those
     * lookups fail when the popup is built.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.layout_support_author_dialog
    }

}
