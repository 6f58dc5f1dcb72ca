/*
 * A bottom popup that confirms a one-off purchase of the item held by eventHelper. prepareData
 * picks the pay channel and, from the item's bean type, the product, then logs an exposure event.
 * updatePayInfo fills in the channel icon, text and price. bindClickListeners wires four actions:
 * close, switch to VIP, open the agreement, and pay. The pay action hands a PayArg to PayManager,
 * and on success it records the unlock, reports to commonCallBack and dismisses. payType and
 * vipProduct are set in prepareData and read everywhere else, so before it runs they keep their
 * defaults of ALI and null.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import unnamed.DialogContract
import unnamed.EventTracker
import unnamed.ExecutableItem
import unnamed.LaunchHelper
import unnamed.PayArg
import unnamed.PayCallback
import unnamed.StringCodec
import unnamed.UserManager

/**
 * 单点支付确认弹窗
 */
class SinglePayConfirmDialog(
    var mActivity: Activity,
    var scene: SinglePayDialog.Scene,
    var eventHelper: EventHelper,
    var commonCallBack: PayCallback<Int, Int>
) : BaseBottomPopupView(mActivity), DialogContract {

    /**
     * Stays null when the bean is not a BaseBean or its type is neither wallpaper nor theme. A
     * null product leaves the price text untouched and makes the pay button show a toast instead
     * of paying.
     */
    private var vipProduct: VipProductBean? = null
    /**
     * Defaults to an empty lambda, so if setCallback was never called, tapping tvOpenVip only
     * dismisses the dialog.
     */
    private var openVipCallback: () -> Unit = {}

    /** What to do when the user asks for VIP instead of the single purchase. */
    fun setCallback(callback: () -> Unit) {
        openVipCallback = callback
    }
    /**
     * Initial value only; prepareData always overwrites it before use.
     */
    private var payType = PayType.ALI

    /**
     * Label sent as the pay field of every tracking event; it is an empty string for any PayType
     * other than WX or ALI.
     */
    val payTypeStr: String
        get() = when (payType) {
            PayType.WX -> StringCodec.decode("")
            PayType.ALI -> StringCodec.decode("")
            else -> ""
        }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_single_pay_confirm
    }

    override fun prepareData() {
        val bean = eventHelper.bean
        // ALI is chosen when PayManager.isTargetAppInstalled() returns true; otherwise WX is used.
        payType = if (PayManager.isTargetAppInstalled()) {
            PayType.ALI
        } else {
            PayType.WX
        }
        if (bean is BaseBean) {
            val beanType = bean.beanType
            // For example, a WALLPAPER_DYNAMIC bean gets PayManager.singleProduct, while a THEME
            // bean gets PayManager.currentProduct.
            vipProduct = when (beanType) {
                BeanType.WALLPAPER_STATIC, BeanType.WALLPAPER_DYNAMIC -> PayManager.singleProduct
                BeanType.THEME -> PayManager.currentProduct
                else -> null
            }
        }
        // Runs after payType is assigned, so the event's pay field reflects the channel just
        // chosen; nothing is logged when the bean is null.
        bean?.let {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                    page = StringCodec.decode(""),
                    action = StringCodec.decode(""),
                    status = StringCodec.decode(""),
                    eid = it.getExecId(),
                    type = getEventType(it),
                    pay = payTypeStr
                )
            )
        }
    }

    /**
     * Shows the channel chosen in prepareData. The price is a decoded prefix followed by the
     * product's showAmount.
     */
    override fun updatePayInfo() {
        if (payType == PayType.ALI) {
            findViewById<ImageView>(R.id.imgPayIcon).setImageResource(R.mipmap.ic_ali_pay)
            findViewById<TextView>(R.id.tvPayInfo).text = StringCodec.decode("")
        } else {
            findViewById<ImageView>(R.id.imgPayIcon).setImageResource(R.mipmap.ic_wechat_pay)
            findViewById<TextView>(R.id.tvPayInfo).text = StringCodec.decode("")
        }
        vipProduct?.let {
            findViewById<TextView>(R.id.tvPrice).text = StringCodec.decode("") + it.showAmount
        }
    }

    override fun onShow() {
        super.onShow()
        // Calls execute() every time the popup is shown, after the base class's onShow.
        execute()
    }

    override fun bindClickListeners() {
        // The close event is logged only when a bean exists, but the dialog is dismissed in every
        // case.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            eventHelper.bean?.let {
                EventTracker.track(
                    StringCodec.decode(""),
                    EventTracker.buildEvent(
                        page = StringCodec.decode(""),
                        action = StringCodec.decode(""),
                        item = StringCodec.decode(""),
                        status = StringCodec.decode(""),
                        eid = it.getExecId(),
                        type = getEventType(it),
                        pay = payTypeStr
                    )
                )
            }
            dismiss()
        }
        findViewById<TextView>(R.id.tvOpenVip).setOnClickListener {
            // Dismisses first, then runs the caller's VIP action.
            dismiss()
            openVipCallback()
        }
        findViewById<TextView>(R.id.tvAgreementInfo).setOnClickListener {
            val arg = StringCodec.decode("")
            val path = UserManager.getPlatformTag()
            // The launch string is built from decoded pieces, with the platform tag and arg placed
            // between them.
            LaunchHelper.launchFromJson(
                mActivity,
                StringCodec.decode("") + path + StringCodec.decode("") + arg + StringCodec.decode("")
            )
        }

        val llPayView = findViewById<LinearLayout>(R.id.llPay)
        llPayView.setOnClickListener {
            vipProduct?.let {
                eventHelper.bean?.let { bean ->
                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.buildEvent(
                            page = StringCodec.decode(""),
                            action = StringCodec.decode(""),
                            item = StringCodec.decode(""),
                            status = StringCodec.decode(""),
                            eid = bean.getExecId(),
                            type = getEventType(bean),
                            pay = payTypeStr
                        )
                    )
                }
                val payArg = PayArg(mActivity, it)
                // On success, the steps run in a fixed order: record the unlock, notify
                // commonCallBack with a fixed 0 whatever payMode was, then dismiss.
                payArg.callback = object : PayCallback<Int, Int> {
                    override fun onSuccess(payMode: Int) {
                        addUnlockRecord()
                        commonCallBack.onSuccess(0)
                        dismiss()
                    }

                    override fun onFailure(code: Int) {}
                }
                payArg.payType = payType
                // The channel and the SINGLE_PAY scene are stored on the shared eventHelper before
                // PayManager.pay, so the payment flow carries them with the item.
                eventHelper.payMode = payArg.payType
                eventHelper.payScene = PayScene.SINGLE_PAY
                payArg.eventHelper = eventHelper
                payArg.extra = getExtra()
                PayManager.pay(payArg)
            } ?: let {
                ToastUtils.showShort(StringCodec.decode(""))
            }
        }
    }

    // Records the unlock of the current item after a successful payment
    private fun addUnlockRecord() {
        val bean = eventHelper.bean
        // Only BaseBean items carry an id and type to record.
        if (bean is BaseBean) {
            FreeVipHelper.addUnlock(bean.getExecId(), bean.beanType)
        }
    }

    /**
     * Returns an empty string when there is no bean, when it is not a BaseBean, when its id is
     * null or empty, or when its type is NONE. Otherwise it returns PayArg.buildExtra(type, id).
     */
    private fun getExtra(): String {
        var extra = ""
        val bean = eventHelper.bean ?: return extra
        if (bean is BaseBean) {
            val id = bean.getExecId()
            val type = bean.beanType
            if (TextUtils.isEmpty(id) || type == BeanType.NONE) {
                return ""
            }
            // The non-null assertion holds because TextUtils.isEmpty above already returned for a
            // null id.
            extra = PayArg.buildExtra(type, id!!)
        }
        return extra
    }

    /**
     * Maps a bean to the tracking type: both wallpaper kinds share one label, THEME has another,
     * and anything else, including a non-BaseBean, gives an empty string.
     */
    fun getEventType(bean: ExecutableItem): String {
        if (bean !is BaseBean) {
            return ""
        }
        return when (bean.beanType) {
            BeanType.WALLPAPER_STATIC, BeanType.WALLPAPER_DYNAMIC -> StringCodec.decode("")
            BeanType.THEME -> StringCodec.decode("")
            else -> ""
        }
    }

    override fun onDismissed() {}

}
