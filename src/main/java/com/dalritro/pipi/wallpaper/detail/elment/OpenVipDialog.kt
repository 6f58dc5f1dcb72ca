/*
 * Shows a bottom popup that lists VIP products, lets the user pick one and a payment type, and
 * starts payment through PayManager. onCreate wires the views, loads products into
 * DialogVipProductAdapter and binds the chosen product's details. The pay button may open a login
 * dialog first, then builds a PayArg for the adapter's selected position. Each close path sets
 * closeState before dismiss(), and onDismiss reads it to report success or failure to the caller's
 * PayCallback and release the AliPayHelper. The companion object keeps a per-day popup allowance
 * in SPUtils, which shouldShowPopup checks and onShow decrements.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.ActPresenter
import unnamed.CommonCallBack
import unnamed.DailyChanceState
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.LaunchHelper
import unnamed.PayArg
import unnamed.PayCallback
import unnamed.PushManager2
import unnamed.StringCodec
import unnamed.UserManager

/**
 * commonCallBack gets onSuccess(0) or onFailure(0) from onDismiss. helper goes into every PayArg,
 * and its payScene and payMode are overwritten on each payment.
 */
open class OpenVipDialog(
    activity: Activity,
    commonCallBack: PayCallback<Int, Int>? = null,
    helper: EventHelper? = null
) : BaseBottomPopupView(activity) {

    /**
     * Assigned in initView; getPayType catches the exception thrown if it is read before then.
     */
    lateinit var payTypeViewHelper: PayTypeViewHelper
    var mActivity: Activity = activity
    /**
     * The adapter's selectedPosition is the one record of the chosen product, read by both the pay
     * button and startPayment.
     */
    val adapter by lazy {
        DialogVipProductAdapter()
    }
    var commonTypeCallBack: PayCallback<Int, Int>? = commonCallBack

    var eventHelper: EventHelper? = helper

    /**
     * resetDetain is called when paying starts and detainClickBack on every close, so both go
     * through this one instance.
     */
    var detain4ClickBackHelper = ActPresenter(activity)

    /***
     * 关闭状态
     * 0默认 1点击关闭 2支付成功 3 支付失败
     */
    var closeState = 0
    /**
     * Its activity is replaced in onCreate, and it is released in every branch of onDismiss.
     */
    private val aliPayHelper = AliPayHelper(mActivity)

    private fun initView() {
        // Must run before initProductList, because binding a product calls
        // payTypeViewHelper.bindProduct.
        payTypeViewHelper = PayTypeViewHelper(findViewById<View>(R.id.rlPayRoot))
        payTypeViewHelper.setStyle(PayTypeViewHelper.Style.OPEN_VIP_DIALOG)
        payTypeViewHelper.execute()
        popupContentView.findViewById<RecyclerView>(R.id.listVip)
            .layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        popupContentView.findViewById<RecyclerView>(R.id.listVip).adapter = adapter
        // Positions past the data size are ignored. A valid tap moves selectedPosition, rebinds
        // the info views and refreshes every row, so convert redraws both the old and the new
        // selected background.
        adapter.setOnItemClickListener { _, _, position ->
            val adapterProducts = adapter.data
            if (position < adapterProducts.size) {
                adapter.selectedPosition = position
                val onSelectedProductBean = adapterProducts[position]
                bindProductInfo(onSelectedProductBean)
                adapter.notifyDataSetChanged()
            }

        }
        // Posted to the timer row so the countdown callback is registered after the current pass,
        // once the views it writes to are in place.
        popupContentView.findViewById<LinearLayout>(R.id.llTimer).post {
            registerPayResultListener()
        }
        popupContentView.findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener {
            // The launch string joins decoded pieces with the platform tag and the decoded url,
            // and LaunchHelper opens it in mActivity.
            val url = StringCodec.decode("")
            val platformTag = UserManager.getPlatformTag()
            LaunchHelper.launchFromJson(
                mActivity,
                "${StringCodec.decode("")}$platformTag${StringCodec.decode("")}$url${StringCodec.decode("")}"
            )
        }
    }

    /**
     * Falls back to PayType.ALI whenever payTypeViewHelper throws, for example while it is still
     * uninitialised.
     */
    private fun getPayType(): PayType {
        var type = PayType.ALI
        try {
            type = payTypeViewHelper.getSelectedPayType()
        } catch (e: Exception) {

        }
        return type
    }

    override fun onCreate() {
        super.onCreate()
        // The foreground activity is used when one exists, with mActivity as the fallback when
        // getTopActivity returns null.
        aliPayHelper.activity = ActivityUtils.getTopActivity() ?: mActivity
        // closeState is set to 2 before dismiss so onDismiss reports success to the caller.
        aliPayHelper.aliPaySuccessfulAndClickSureCallBack = {
            // 支付宝支付成功后关闭弹窗
            closeState = 2
            dismiss()
        }
        //设置支付类型
        initView()
        // Runs after initView; the product callback binds through payTypeViewHelper, which must
        // exist by then.
        initProductList()

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(it)
        }
        popupContentView.findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            onGrantVipClick(it)
        }
        findViewById<TextView>(R.id.tvVipRenew).setOnClickListener {
            onShareClick(it)
        }
    }

    private fun initProductList() {
        // chooseProduct gets the loaded list and the current pay type and hands back one bean,
        // which is bound to the info text, renew link and pay-type view.
        PayManager.getProductList {
            adapter.chooseProduct(it, getPayType()) {
                bindProductInfo(it)
            }
        }
    }

    /**
     * An empty goodsExtDoc makes the text INVISIBLE, not GONE, so its space is kept. The renew
     * link shows only for special products.
     */
    private fun bindProductInfo(bean: VipProductBean) {
        val goodsExtDoc = bean.goodsExtDoc
        if (!TextUtils.isEmpty(goodsExtDoc)) {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProductInfo).text = goodsExtDoc
        } else {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.INVISIBLE
        }
        if (PayManager.isSpecialProduct(bean)) {
            findViewById<TextView>(R.id.tvVipRenew).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvVipRenew).visibility = View.GONE
        }
        payTypeViewHelper.bindProduct(bean)
    }

    /**
     * 拉起支付
     */
    private fun onGrantVipClick(view: View?) {
        // The detain state is reset on each pay click, before any login or payment step.
        detain4ClickBackHelper.resetDetain()
        val products = adapter.data
        // The click is tracked only when selectedPosition points into the list; an empty list
        // skips tracking.
        if (adapter.selectedPosition < products.size) {
            val onSelectedProductBean = products[adapter.selectedPosition]
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    onSelectedProductBean.showGoodsName ?: "",
                    eventHelper?.bean?.execId ?: "",
                    payTaskId = eventHelper?.beanType ?: ""
                )
            )

        }
        // An empty list shows a toast instead of paying. When PushManager2 is enabled and no user
        // config exists, login comes first and payment follows only on its success.
        if (adapter.data.size > 0) {
            if (PushManager2.isEnabled() && !UserManager.hasUserConfig()) {
                showLoginThenPay()
            } else {
                startPayment()
            }

        } else {
            ToastUtils.showShort(StringCodec.decode(""))
        }
    }

    private fun showLoginThenPay() {
        // onFailed does nothing, so a failed login leaves this popup open and starts no payment.
        val commonCallBack: CommonCallBack = object : CommonCallBack {
            override fun onSuccess(any: Any?) {
                startPayment()

            }

            override fun onFailed() {
            }
        }
        // Not cancelable, so the login dialog can only close through its own controls.
        DialogFactory.DialogBuilder(context)
            .setCancelable(false)
            .setDialog(LoginDialog(context, commonCallBack))
            .show()
    }

    /**
     * Bound to tvVipRenew, which bindProductInfo shows only for special products. The launch
     * string uses the platform code where the agreement link uses the platform tag.
     */
    private fun onShareClick(view: View?) {
        val url = StringCodec.decode("")
        val platformCode = UserManager.getPlatformCode()
        LaunchHelper.launchFromJson(
            context,
            "${StringCodec.decode("")}$platformCode${StringCodec.decode("")}$url${StringCodec.decode("")}"
        )
    }

    /**
     * After tracking, closing goes through onBackPressed, so the close icon and the back key share
     * the same detain flow.
     */
    private fun onCloseClick(view: View) {
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode("")
            )
        )
        onBackPressed()
    }

    /**
     * 更新倒计时显示
     */
    private fun registerPayResultListener() {

        // An empty hour or second hides the whole timer row; otherwise both texts are set.
        // runOnMain moves the view changes onto the main thread.
        PayManager.setPayResultCallbackValue(object : PayManager.PayResultCallback {
            override fun onResult(hour: String, second: String) {
                runOnMain {
                    try {
                        if (TextUtils.isEmpty(hour) || TextUtils.isEmpty(second)) {
                            popupContentView.findViewById<LinearLayout>(R.id.llTimer).visibility = View.GONE
                        } else {
                            popupContentView.findViewById<LinearLayout>(R.id.llTimer).visibility = View.VISIBLE
                            popupContentView.findViewById<TextView>(R.id.tvHour).text = hour
                            popupContentView.findViewById<TextView>(R.id.tvSecond).text = second
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        })
    }

    /**
     * 拉起支付
     */

    private fun startPayment() {
        // Does nothing when selectedPosition is outside the list.
        val products = adapter.data
        if (adapter.selectedPosition < products.size) {
            val onSelectedProductBean = products[adapter.selectedPosition]
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    onSelectedProductBean.showGoodsName ?: "",
                    eventHelper?.bean?.execId ?: "",
                    payTaskId = eventHelper?.beanType ?: ""
                )
            )
            // Only special products are handed to aliPayHelper.
            if (PayManager.isSpecialProduct(onSelectedProductBean)) {
                aliPayHelper.selectedProduct = onSelectedProductBean
            }
            val payArg = PayArg(mActivity, onSelectedProductBean)
            // Success sets closeState 2 and failure 3; both dismiss, and onDismiss forwards the
            // result.
            payArg.setCallback(object : PayCallback<Int, Int> {
                override fun onSuccess(t: Int) {
                    closeState = 2
                    dismiss()
                }

                override fun onFailure(t: Int) {
                    closeState = 3
                    dismiss()
                }

            })
            // The pay type is read at click time, so the latest choice in payTypeViewHelper
            // applies.
            payArg.setPayType(getPayType())
            // eventHelper is changed in place, so anything else holding it sees this scene and pay
            // mode too.
            eventHelper?.payScene = PayScene.PAY_DIALOG
            eventHelper?.payMode = payArg.payType
            payArg.setEventHelper(eventHelper)
            payArg.setAliPayHelper(aliPayHelper)
            PayManager.pay(payArg)
        }
    }

    /**
     * Draws each product row and marks the row at the inherited selectedPosition.
     */
    class DialogVipProductAdapter : BaseVipProductAdapter(R.layout.item_dialog_vip_product_list_type1) {

        override fun convert(holder: BaseViewHolder, item: VipProductBean) {
            val goodsType = item.type
            val showGoodsName = item.showGoodsName
            holder.itemView.findViewById<TextView>(R.id.tvVipListItemTime).text = "${showGoodsName}"
            holder.itemView.findViewById<TextView>(R.id.tvVipListItemPrice).text = "${item.showAmount}"
            holder.itemView.findViewById<TextView>(R.id.tvRealPrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            try {
                // The struck-through price is showAmount plus the discount amount. For example,
                // "18" and "12" give 30.0 after the decoded prefix. A missing value counts as 0,
                // and a non-numeric one skips setting the text.
                val price = item.showAmount?.toFloat() ?: 0f
                val discount = item.discountAmount?.amount?.toFloat() ?: 0f

                holder.itemView.findViewById<TextView>(R.id.tvRealPrice).text =
                    "${StringCodec.decode("")}${price + discount}"
            } catch (e: Exception) {
            }
            // Hint and doc are hidden first so a recycled row never keeps them.
            holder.itemView.findViewById<TextView>(R.id.tvVipProductHint).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.GONE
            // Backgrounds: selected with a non-empty showDoc uses the type1 selected image,
            // selected without one uses the plain selected image, and every other row uses the
            // unselected image.
            if (selectedPosition == holder.layoutPosition) {
                val showDoc = item.showDoc
                if (!TextUtils.isEmpty(showDoc)) {
                    holder.itemView.findViewById<TextView>(R.id.tvVipProductHint).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tvDoc)
                        .text = showDoc
                    holder.itemView.findViewById<View>(R.id.vRoot)
                        .setBackgroundResource(R.mipmap.bg_vip_dialog_product_selected_type1)
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.vRoot)
                        .setBackgroundResource(R.mipmap.bg_vip_dialog_product_selected)
                }
            } else {
                holder.itemView.findViewById<View>(R.id.vRoot)
                    .setBackgroundResource(R.mipmap.bg_vip_dialog_product_no_selected)
            }


        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_open_vip
    }

    /**
     * Each show is tracked, and then the stored allowance for today drops by one.
     */
    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                action = StringCodec.decode(""),
                execId = eventHelper?.bean?.execId ?: "",
                payTaskId = eventHelper?.beanType ?: ""
            )
        )

        val spUtils = SPUtils.getInstance()
        //每次弹出，今天剩余的弹窗次数减一
        val popupCount = spUtils.getString(popupCountKey)
        // Nothing is written when no state is stored. The count stops at 0, so 1 becomes 0 and 0
        // stays 0.
        if (!TextUtils.isEmpty(popupCount)) {
            val fromJson = GsonUtils.fromJson(popupCount, DailyChanceState::class.java)
            val newChanceNum = maxOf(fromJson.chanceNum - 1, 0)
            fromJson.chanceNum = newChanceNum
            Tag.logWithTag("${StringCodec.decode("")}${newChanceNum}${StringCodec.decode("")}${fromJson.isFirstDay}")
            SPUtils.getInstance().put(popupCountKey, GsonUtils.toJson(fromJson))
        }

    }

    companion object {
        /**
         * Key under which the DailyChanceState JSON is kept in SPUtils.
         */
        private val popupCountKey = StringCodec.decode("")

        /**
         * 今天的日期
         */
        private fun getTodayDate(): String {
            // The date string is compared as text with the stored curDate to detect a new day.
            val sdf = SimpleDateFormat(StringCodec.decode(""), Locale.CHINA)
            val currentTime = Date()
            return sdf.format(currentTime)
        }

        /**
         * 把今天的弹窗次数重置为配置的次数并保存
         * 新用户取配置的新用户弹窗数，老用户取配置的老用户弹窗数
         */
        private fun resetPopupCount(hasNewDay: Boolean): Boolean {
            // hasNewDay receives userInfo.firstDay. True takes the new-user count and false the
            // old-user count, defaulting to 3 and 1 when the config or field is null. The state is
            // saved with today's date, and the result is true only when the count is above 0; a
            // configured 0 stores 0 and returns false.
            val innerAdConfigBean: InnerAdConfigBean? = AdManager.adConfig
            val newUserVipPopCount = innerAdConfigBean?.newUserVipPopCount ?: 3
            val oldUserVipPopCount = innerAdConfigBean?.oldUserVipPopCount ?: 1
            val recalculatedNum: Int
            if (hasNewDay) {
                recalculatedNum = newUserVipPopCount
            } else {
                recalculatedNum = oldUserVipPopCount
            }
            val todayDate = getTodayDate()
            val dailyChanceState = DailyChanceState(recalculatedNum, todayDate, hasNewDay)
            SPUtils.getInstance().put(StringCodec.decode(""), GsonUtils.toJson(dailyChanceState))
            return if (recalculatedNum <= 0) {
                false
            } else {
                true
            }
        }

        /**
         * @return 可以弹出时返回true
         */
        fun shouldShowPopup(): Boolean {
            // Without user info the popup is always allowed and storage is left untouched.
            val userInfo = UserManager.getUserInfo() ?: return true
            val spUtils = SPUtils.getInstance()
            val popupCount = spUtils.getString(StringCodec.decode(""))
            if (!TextUtils.isEmpty(popupCount)) {
                val dailyChanceState = GsonUtils.fromJson(popupCount, DailyChanceState::class.java)
                val today = getTodayDate()
                // Stored state is reused only when both the firstDay flag and the date match. Any
                // change, such as a new day, refills the count through resetPopupCount. This check
                // never decrements; onShow does.
                return if (dailyChanceState.isFirstDay == userInfo.firstDay && dailyChanceState.curDate == today) {
                    Tag.logWithTag("${StringCodec.decode("")}${dailyChanceState.chanceNum}")
                    if (dailyChanceState.chanceNum <= 0) {
                        false
                    } else {
                        true
                    }
                } else {
                    Tag.logWithTag(StringCodec.decode(""))
                    resetPopupCount(userInfo.firstDay)
                }
            } else {
                Tag.logWithTag(StringCodec.decode(""))
                return resetPopupCount(userInfo.firstDay)
            }
        }
    }

    /**
     * Always returns true, so the back key is consumed. The popup closes only when the detain
     * callback reports CLOSE, PAY_SUCCESSFUL or PAY_FAIL; any other scene keeps it open.
     */
    override fun onBackPressed(): Boolean {
        detain4ClickBackHelper.detainClickBack(eventHelper) {
            when (it) {
                Detain4ClickBackScene.CLOSE -> {
                    closeState = 1
                    dismiss()
                }
                Detain4ClickBackScene.PAY_SUCCESSFUL -> {
                    closeState = 2
                    dismiss()
                }
                Detain4ClickBackScene.PAY_FAIL -> {
                    closeState = 3
                    dismiss()
                }
                else -> {}
            }
        }
        return true
    }

    override fun onDismiss() {
        super.onDismiss()
        // States 0, 1 and 3 report onFailure(0), state 2 reports onSuccess(0), and aliPayHelper is
        // released in every branch.
        when (closeState) {
            0, 1 -> {
                commonTypeCallBack?.onFailure(0)
                aliPayHelper.release()
            }
            2 -> {
                // With no callback the helper is released and the method returns early.
                if (commonTypeCallBack == null) {
                    aliPayHelper.release()

                    return
                }
                commonTypeCallBack?.onSuccess(0)
                aliPayHelper.release()
            }
            3 -> {
                commonTypeCallBack?.onFailure(0)
                aliPayHelper.release()
            }
            else -> {
                aliPayHelper.release()
            }
        }
    }
}
