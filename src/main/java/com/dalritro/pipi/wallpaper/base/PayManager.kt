/*
 * Runs the purchase of VIP products. startPay picks a route from the product, the pay type and an
 * A/B variant, and then either signs a renewal agreement through the buy service or places an
 * order through pay or payNoAutoRenewal. Results come back through lambdas given to the buy
 * service; these show success or failure dialogs, report order and discount details through
 * JsonRequestSender2, and then call the PayCallback of the PayArg. As a singleton, PayManager
 * keeps state across calls: the last sign result in buyListener (read later by checkOrder4Ali),
 * loaded products, support-button texts and a one-off countdown. Flows clear PayArg.isAutoRenewal,
 * so a retry on the same PayArg takes the plain-failure branch.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.CheckBox
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.yao.guang.base.services.function.FunctionInnerBuy
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.pay.dialog.AutoRenewalProxyDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.OpenAutoRenewalDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PayFailedDetainDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PaySuccessful4AutoRenewalDialog
import com.dalritro.pipi.wallpaper.detail.elment.MakeSureAgree4PayDialog
import com.dalritro.pipi.wallpaper.detail.elment.PayFailedDialog
import com.dalritro.pipi.wallpaper.detail.elment.PaySuccessfulDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONException
import org.json.JSONObject
import unnamed.AbTestConfig
import unnamed.AdConfigManager2
import unnamed.AppForegroundAdManager
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.JsonRequestSender2
import unnamed.PayArg
import unnamed.PayCallback
import unnamed.StringCodec
import unnamed.UserManager
import java.util.Timer
import kotlin.jvm.internal.Ref

/**
 * A single process-wide instance, so every screen that starts a payment shares the fields below.
 */
object PayManager {

    /**
     * Two-string result listener that setPayResultCallbackValue stores.
     */
    interface PayResultCallback {
        fun onResult(code: String, returnCode: String)
    }

    /**
     * Filled by loadSingleProductDetail, which getVipProduct4SinglePay calls with the first
     * product of the second group request.
     */
    var currentProduct: VipProductBean? = null
        /**
         * The getter is renamed on the JVM because the explicit getCurrentProduct() function below
         * would otherwise clash with the generated getter signature.
         */
        @JvmName("currentProductValue") get
    // 是否已拿到下单结果
    var isBuyListenerReady: Boolean = false
    // 单个支付类型产品
    var singleProduct: VipProductBean? = null
    /**
     * Created lazily on the main looper, so its messages are handled on the UI thread; the pay
     * success paths post message 4096 to it with a one-second delay.
     */
    private val postLoginHandler: Handler by lazy { PostLoginHandler(Looper.getMainLooper()) }
    // 最近一次下单返回的结果
    var buyListener: FunctionInnerBuy.BuyListener? = null

    /**
     * Stored by setPayResultCallbackValue, which may also start the countdown.
     */
    var payResultCallback: PayResultCallback? = null

    /**
     * 定时器
     */
    private var countdownTimer: Timer? = null

    /**
     * 倒计时剩余秒数
     */
    var countdownSeconds: Int = 0

    /**
     * Filled from the first product of getProductList by
     * initInfo4SupportAuthorDialogButtonByVipProductList; empty until that succeeds.
     */
    private var supportButtonText: String = ""
    private var supportButtonSubText: String = ""

    fun setSingleProductValue(vipProductBean: VipProductBean?) {
        this.singleProduct = vipProductBean
    }

    fun getSingleProductValue(): VipProductBean? {
        return singleProduct
    }

    fun getCurrentProduct(): VipProductBean? {
        return currentProduct
    }

    fun getSupportButtonTextValue(): String {
        return supportButtonText
    }

    fun setSupportButtonTextValue(text: String) {
        this.supportButtonText = text
    }

    fun getSupportButtonSubTextValue(): String {
        return supportButtonSubText
    }

    fun setSupportButtonSubTextValue(text: String) {
        this.supportButtonSubText = text
    }

    /**
     * Registering a callback also starts a 30-minute countdown (30 × 60 = 1800 seconds), but only
     * while the stored flag checked by shouldStartCountdown is unset.
     */
    fun setPayResultCallbackValue(
        payResultCallback: PayResultCallback
    ) {
        this.payResultCallback = payResultCallback
        // 30分钟倒计时
        if (shouldStartCountdown()) {
            this.countdownSeconds = 30 * 60
            startCountdown()
        }
    }

    /**
     * Reads a persisted boolean that defaults to false when absent; the countdown runs only when
     * the result is false, and startCountdown sets a stored flag first.
     */
    private fun shouldStartCountdown(): Boolean {
        return !SPUtils.getInstance()
            .getBoolean(
                StringCodec.decode(""),
                false
            )
    }

    /**
     * Any running timer is cancelled before a new one is made, so only one CountdownTask is
     * scheduled at a time; the task first runs at once and then every 1000 ms.
     */
    private fun startCountdown() {
        markCountdownShown()
        countdownTimer?.cancel()
        countdownTimer = Timer()
        countdownTimer?.schedule(CountdownTask(), 0, 1000)
    }

    // 秒数中不足一分钟的部分，两位显示
    fun padSeconds(seconds: Int): String {
        val sec = seconds % 60
        return if (sec < 10) StringCodec.decode("") + sec else sec.toString()
    }

    // 秒数中的整分钟数，两位显示
    fun padMinutes(seconds: Int): String {
        val minutes = seconds / 60
        return if (minutes < 10) StringCodec.decode("") + minutes else minutes.toString()
    }

    /**
     * 标记倒计时已显示
     */
    private fun markCountdownShown() {
        SPUtils.getInstance()
            .put(
                StringCodec.decode(""),
                true
            )
    }

    /**
     * Decides the routing in startPay: products whose commodityProperty matches the decoded
     * constant go through the signing flows, and all others go through payNoAutoRenewal.
     */
    fun isSpecialProduct(bean: VipProductBean): Boolean {
        return bean.commodityProperty == StringCodec.decode("")
    }

    fun isTargetAppInstalled(): Boolean {
        return AppUtils.isAppInstalled(
            StringCodec.decode("")
        )
    }

    /**
     * Both texts are cleared first, so they stay empty if the request fails or returns an empty
     * list; otherwise they take the name and amount of the first product, with null mapped to
     * empty.
     */
    fun initInfo4SupportAuthorDialogButtonByVipProductList() {
        supportButtonText = ""
        supportButtonSubText = ""
        getProductList(
            success = { list ->
                list.let {
                    if (list.isNotEmpty()) {
                        val vipProductBean = list.get(0)
                        supportButtonText = vipProductBean.showGoodsName ?: ""
                        supportButtonSubText = vipProductBean.showAmount ?: ""
                    }
                }
            }
        )
    }

    /**
     * Posts the group identity as the only request field; VipProductListListener receives the
     * reply and is given both lambdas. Exceptions while building the request reach the caller.
     */
    fun getProductListByGroup(
        identity: String,
        fail: () -> Unit = {},
        success: (ArrayList<VipProductBean>) -> Unit = {}
    ) {
        try {
            val requestParams = JSONObject()
            requestParams.put(StringCodec.decode(""), identity)
            val productGroupCallback = VipProductListListener(success, fail)
            JsonRequestSender2().postGroup(requestParams, productGroupCallback)
        } catch (th: Throwable) {
            throw th
        }
    }

    /**
     * 支付入口
     */
    fun startPay(payArg: PayArg) {
        // activity is read but not used here; the dialogs and flows below take it from payArg
        // themselves.
        val activity = payArg.activity
        val vipProductBean = payArg.goods
        val eventHelper = payArg.eventHelper

        // Empty or null event name and activity type are replaced with defaults, so later tracking
        // in pay and payNoAutoRenewal always has a value.
        if (eventHelper != null && TextUtils.isEmpty(eventHelper.eventName ?: "")) {
            eventHelper.eventName = StringCodec.decode("")
        }
        if (eventHelper != null && TextUtils.isEmpty(eventHelper.activityType ?: "")) {
            eventHelper.activityType = StringCodec.decode("")
        }

        // The pay-start report and the skip-next-ad mark happen before the PayType.ALI install
        // check, so they run even when that check stops the flow.
        reportPayStart()
        AppForegroundAdManager.markSkipNextAd()

        Tag.logWithTag(StringCodec.decode("") + payArg.payType.des)

        // For PayType.ALI, the flow ends with a toast if the required app is not installed, and no
        // callback is invoked.
        if (payArg.payType == PayType.ALI) {
            if (!AppUtils.isAppInstalled(
                    StringCodec.decode("")
                )
            ) {
                ToastUtils.showShort(StringCodec.decode(""))
                return
            }
        }
        AppForegroundAdManager.markSkipNextAd()
        // Routes: special product with PayType.ALI follows the A/B variant of CHECK_IS_AGREE_PROXY
        // (0 or unmatched shows the proxy dialog, 1 checks the agreement box, 2 signs directly);
        // special product with another type goes straight to startBuyFlow; any other product pays
        // without renewal.
        if (isSpecialProduct(vipProductBean)) {
            if (payArg.payType == PayType.ALI) {
                when {
                    AbTestConfig.isEnabled(ABType.CHECK_IS_AGREE_PROXY, 0) -> {
                        showAutoRenewalProxyDialog(payArg)
                    }

                    // 先确认是否勾选协议
                    AbTestConfig.isEnabled(ABType.CHECK_IS_AGREE_PROXY, 1) -> {
                        checkIsAgreeProxy4Auto(payArg)
                    }

                    // 直接开通
                    AbTestConfig.isEnabled(ABType.CHECK_IS_AGREE_PROXY, 2) -> {
                        startBuyFlow(payArg)
                    }

                    else -> {
                        showAutoRenewalProxyDialog(payArg)
                    }
                }

            } else {
                startBuyFlow(payArg)
            }
        } else {
            payNoAutoRenewal(payArg)
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside touch; only a callback value of 1
     * continues to startBuyFlow, and other values end the flow silently.
     */
    private fun showAutoRenewalProxyDialog(payArg: PayArg) {
        val autoRenewalProxyDialog = AutoRenewalProxyDialog(
            payArg = payArg,
            callback = Callback2IntAdapter { if (it == 1) startBuyFlow(payArg) }
        )
        DialogFactory.DialogBuilder(payArg.activity)
            .setCancelable(false)
            .setDialog(autoRenewalProxyDialog)
            .show()
    }


    /**
     * 检查协议
     */
    fun checkIsAgreeProxy4Auto(payArg: PayArg) {
        val activity = payArg.activity
        val checkBox = payArg.checkBox

        if (checkBox != null && !checkBox.isChecked) {
            DialogFactory.DialogBuilder(activity)
                .setDialog(
                    MakeSureAgree4PayDialog(
                        activity, CheckAgreeProxyCallback(Ref.ObjectRef<CheckBox>().apply { element = checkBox }, payArg)
                    )
                )
                .show()
        } else {
            startBuyFlow(payArg)
        }
    }

    /**
     * Variant 0 of CHECK_IS_AGREE_PROXY selects the first text; every other variant, including
     * none, selects the second.
     */
    fun getProxyAgreeText(): String {
        return if (AbTestConfig.isEnabled(ABType.CHECK_IS_AGREE_PROXY, 0)
        ) {
            StringCodec.decode("")
        } else {
            StringCodec.decode("")
        }
    }

    private fun retryPay(payArg: PayArg) {
        pay(payArg)
    }


    /**
     * With signType 1 the buy service signs the order; on success buyListener and
     * isBuyListenerReady are set for checkOrder4Ali to use, and on failure only a log is written.
     * signType 2 with PayType.ALI falls back to a plain order. Every other combination only shows
     * a toast, e.g. signType 2 with another pay type.
     */
    fun startBuyFlow(payArg: PayArg) {
        val vipProductBean = payArg.goods
        if (vipProductBean.signType == 1) {
            AdConfigManager2.getBuyService()?.sign(
                buildOrderRequest(payArg),
                { u ->
                    Tag.logWithTag(StringCodec.decode("") + u.getGoodsId())
                    this.buyListener = u
                    this.isBuyListenerReady = true
                },
                {
                    Tag.logWithTag(StringCodec.decode(""))
                }
            )
        } else if (vipProductBean.signType == 2 && payArg.payType == PayType.ALI) {
            payNoAutoRenewal(payArg)
        } else {
            ToastUtils.showShort(
                StringCodec.decode("")
            )
        }
    }

    /**
     * Performs the same sign request as the signType 1 branch of startBuyFlow, without checking
     * signType or pay type.
     */
    private fun startSign(payArg: PayArg) {
        AdConfigManager2.getBuyService()?.sign(
            buildOrderRequest(payArg),
            { u ->
                Tag.logWithTag(StringCodec.decode("") + u.getGoodsId())
                this.buyListener = u
                this.isBuyListenerReady = true
            },
            {
                Tag.logWithTag(StringCodec.decode(""))
            }
        )
    }

    /**
     * The order type is always 1; only the goods id changes with the product.
     */
    private fun buildOrderRequest(payArg: PayArg): FunctionInnerBuy.BuyParams {
        val bean = payArg.goods
        val buyParams = FunctionInnerBuy.BuyParams()
        buyParams.setGoodsId(getGoodsId(bean))
        buyParams.setType(1)
        return buyParams
    }

    /**
     * The first discount entry wins, e.g. discounts [A, B] give A.actualGoodsId; with a null or
     * empty list the product's own showGoodsId is used. The result can be null.
     */
    private fun getGoodsId(bean: VipProductBean): String? {
        val discountList = bean.discountList
        return if (discountList != null && discountList.isNotEmpty()) {
            val vipRealBean = discountList[0]
            vipRealBean.actualGoodsId
        } else {
            bean.showGoodsId
        }
    }

    /**
     * 通知页面当前的支付成功/失败
     */
    private fun notifyPayResult(
        payArg: PayArg,
        success: Boolean
    ) {
        // Shows a toast and reports code 0 either way; only the callback method differs between
        // success and failure.
        val payCallback = payArg.callback
        if (success) {
            ToastUtils.showShort(StringCodec.decode(""))
            payCallback?.onSuccess(0)
        } else {
            ToastUtils.showShort(StringCodec.decode(""))
            payCallback?.onFailure(0)
        }
    }

    /**
     * isAutoRenewal is copied before the call, so the result lambdas see the value at the start
     * even after payArg.isAutoRenewal is cleared inside them.
     */
    fun pay(payArg: PayArg) {
        val activity = payArg.activity
        val payType = payArg.payType
        val vipProductBean = payArg.goods
        val eventHelper = payArg.eventHelper
        val payCallback = payArg.callback
        val isAutoRenewal = payArg.isAutoRenewal
        AdConfigManager2.getBuyService()?.buy(
            activity,
            payType.code,
            buildOrderRequest(payArg),
            { u ->
                Tag.logWithTag(StringCodec.decode("") + u.getGoodsId())
                EventTracker.track(
                    eventName = eventHelper?.eventName ?: "",
                    propertyMap = EventTracker.buildEvent(
                        activityType = eventHelper?.activityType ?: "",
                        activityState = StringCodec.decode(""),
                        clickContent = StringCodec.decode(""),
                        goodsName = vipProductBean.showGoodsName ?: "",
                        activityGoods = eventHelper?.bean?.getExecId() ?: "",
                        payWay = payType.code,
                        payScene = eventHelper?.payScene?.info ?: "",
                        fromPage = eventHelper?.fromPage ?: ""
                    )
                )
                // On success the discount details are reported and message 4096 is posted before
                // any dialog opens.
                reportProductDetail(vipProductBean)
                postLoginHandler.sendEmptyMessageDelayed(4096, 1000L)
                // Only a special product that is still marked auto-renewal, for a user who is not
                // a personal body, has its sign state checked. The flag is cleared first so a
                // later pay on this PayArg skips this check. Signed leads to the success dialog;
                // unsigned leads to requestAutoRenewalState.
                if (isSpecialProduct(vipProductBean) && isAutoRenewal && !UserManager.isPersonalBody()) {
                    payArg.isAutoRenewal = false
                    checkGoodsSignState(
                        vipProductBean,
                        {
                            Tag.logWithTag(StringCodec.decode(""))
                            showPaySuccessfulDialog(payArg) { payCallback?.onSuccess(0) }
                        },
                        {
                            Tag.logWithTag(StringCodec.decode(""))
                            requestAutoRenewalState(payArg)
                        }
                    )
                } else {
                    showPaySuccessfulDialog(payArg) { payCallback?.onSuccess(0) }
                }
            },
            { ql ->
                Tag.logWithTag(StringCodec.decode(""))
                // Failure on an auto-renewal attempt clears the flag, then either detains the user
                // (app installed, not a personal body) or shows the failed dialog. Choosing retry
                // there calls pay again with the flag already false, so a second failure toasts
                // and reports 3.
                if (isAutoRenewal) {
                    payArg.isAutoRenewal = false
                    if (isTargetAppInstalled() && !UserManager.isPersonalBody()) {
                        // The scene is switched before detainUser so later tracking marks this as
                        // the failure-detain dialog.
                        payArg.eventHelper?.payScene = PayScene.PAY_FAILED_DETAIN_DIALOG
                        detainUser(payArg)
                    } else {
                        showPayFailedDialog(payArg) { position ->
                            when (position) {
                                // Position 0 reports failure code 4; any position other than 0 or
                                // 1 does nothing.
                                0 -> payCallback?.onFailure(4)
                                1 -> pay(payArg)
                            }
                        }
                    }
                } else {
                    // A failure that was not auto-renewal shows a toast with the error message and
                    // reports code 3 without a dialog.
                    ToastUtils.showShort(StringCodec.decode("") + ql.message)
                    payCallback?.onFailure(3)
                }
            }
        )
    }

    private fun payNoAutoRenewal(payArg: PayArg) {
        val vipProductBean = payArg.goods
        val activity = payArg.activity
        val payType = payArg.payType
        val eventHelper = payArg.eventHelper
        val isAutoRenewal = payArg.isAutoRenewal
        val payCallback = payArg.callback
        // The goods id is computed before the order is placed so sendAliOrder can pair it with the
        // returned order id.
        val goodsId = getGoodsId(vipProductBean)
        AdConfigManager2.getBuyService()?.buy(
            activity,
            payType.code,
            buildOrderRequest(payArg),
            { u ->
                Tag.logWithTag(StringCodec.decode("") + u.getGoodsId())
                // The tracked properties match those in pay except that no payWay is passed.
                EventTracker.track(
                    eventName = eventHelper?.eventName ?: "",
                    propertyMap = EventTracker.buildEvent(
                        activityType = eventHelper?.activityType ?: "",
                        activityState = StringCodec.decode(""),
                        clickContent = StringCodec.decode(""),
                        goodsName = vipProductBean.showGoodsName ?: "",
                        activityGoods = eventHelper?.bean?.getExecId() ?: "",
                        payScene = eventHelper?.payScene?.info ?: "",
                        fromPage = eventHelper?.fromPage ?: ""
                    )
                )
                reportProductDetail(vipProductBean)
                postLoginHandler.sendEmptyMessageDelayed(4096, 1000L)
                // sendAliOrder and onSuccess(0) run only from the success dialog's callback, so
                // the order report waits until the user closes that dialog.
                showPaySuccessfulDialog(payArg) {
                    sendAliOrder(
                        u.getGoodsId(),
                        goodsId,
                        eventHelper?.fromPage
                    )
                    payCallback?.onSuccess(0)
                }
            },
            { ql ->
                if (isAutoRenewal) {
                    showPayFailedDialog(payArg) { position ->
                        when (position) {
                            0 -> payCallback?.onFailure(4)
                            1 -> {
                                payArg.isAutoRenewal = false
                                payNoAutoRenewal(payArg)
                            }
                        }
                    }
                } else {
                    ToastUtils.showShort(StringCodec.decode("") + ql.message)
                    payCallback?.onFailure(3)
                }
            })
    }

    /**
     * Depends on buyListener from an earlier successful sign: with a null listener or empty
     * goodsId no request is sent and callback is never called. The PayArg built here is passed
     * through a Ref to CheckOrder4AliCallback with the product and callback.
     */
    @Throws(JSONException::class)
    fun checkOrder4Ali(
        activity: Activity,
        vipProductBean: VipProductBean,
        eventHelper: EventHelper?,
        callback: PayCallback<Int, Int>?
    ) {
        val payArg = PayArg(activity, vipProductBean)

        // The pay mode is forced to PayType.ALI on the shared eventHelper before it is attached to
        // the new PayArg.
        eventHelper?.payMode = PayType.ALI
        payArg.eventHelper = eventHelper
        val goodsId = buyListener?.goodsId
        if (!TextUtils.isEmpty(goodsId)) {
            val jsonObject = JSONObject()
            jsonObject.put(StringCodec.decode(""), goodsId)
            val requestSender = JsonRequestSender2()
            val aliOrderCheckCallback = CheckOrder4AliCallback(vipProductBean, Ref.ObjectRef<PayArg>().apply { element = payArg }, callback)
            requestSender.postCheckOrder(jsonObject, aliOrderCheckCallback)
        }
    }

    /**
     * 显示支付失败挽留弹框
     */
    fun popDetainUserDialog(
        payArg: PayArg, result: (position: Int) -> Unit = {}
    ) {
        Tag.logWithTag(StringCodec.decode(""))
        // PayFailedDetainWrapper gets both payArg and the caller's position lambda; the dialog
        // cannot be cancelled, so only its own buttons close it.
        val payFailedDetainDialog = PayFailedDetainDialog(
            payArg = payArg,
            payFailedDetainDialogCallback = PayFailedDetainWrapper(payArg, result)
        )
        DialogFactory.DialogBuilder(payArg.activity)
            .setCancelable(false)
            .setDialog(payFailedDetainDialog)
            .show()
    }

    /**
     * 显示支付失败弹框
     */
    private fun showPayFailedDialog(
        payArg: PayArg, result: (position: Int) -> Unit
    ) {
        // Callback2IntAdapter forwards the dialog's button position to result, which pay and
        // payNoAutoRenewal read as 0 for give up and 1 for retry.
        DialogFactory.DialogBuilder(payArg.activity)
            .setCancelable(false)
            .setDialog(
                PayFailedDialog(
                    payArg.activity,
                    Callback2IntAdapter(result),
                    payArg.goods,
                    payArg.eventHelper
                )
            )
            .show()
    }

    /**
     * 显示支付成功弹框
     */
    fun showPaySuccessfulDialog(
        payArg: PayArg, result: () -> Unit
    ) {
        // The non-cancellable dialog calls result through Callback2UnitAdapter; the pay flows run
        // their onSuccess and order report from that callback.
        DialogFactory.DialogBuilder(payArg.activity)
            .setCancelable(false)
            .setDialog(
                PaySuccessfulDialog(
                    payArg.activity,
                    Callback2UnitAdapter(result),
                    payArg.goods,
                    payArg.eventHelper
                )
            )
            .show()
    }

    /**
     * 显示代扣弹框
     */
    fun showAutoRenewalDialog(payArg: PayArg) {
        // ProductReportOpenCallback receives payArg, so the dialog's answer is handled with the
        // same product and callbacks.
        val openAutoRenewalDialog = OpenAutoRenewalDialog(
            payArg = payArg,
            callback = ProductReportOpenCallback(payArg)
        )
        DialogFactory.DialogBuilder(payArg.activity)
            .setCancelable(false)
            .setDialog(openAutoRenewalDialog)
            .show()
    }

    /**
     * Fire-and-forget status report with a fixed field pair and the value 1; NoOpNetListener
     * receives the reply. JSON errors reach startPay.
     */
    private fun reportPayStart() {
        try {
            val jsonObject = JSONObject()
            jsonObject.put(
                StringCodec.decode(""),
                StringCodec.decode("")
            )
            jsonObject.put(StringCodec.decode(""), 1)
            val requestSender = JsonRequestSender2()
            val payStartReportCallback = NoOpNetListener()
            requestSender.postStatus(jsonObject, payStartReportCallback)
        } catch (th: Throwable) {
            throw th
        }
    }

    /**
     * 自动续费弹框
     */
    fun showAutoRenewalSuccessDialog(
        payArg: PayArg, result: () -> Unit
    ) {
        // PaySuccessWrapper passes the result lambda to the dialog; like the other dialogs here it
        // cannot be cancelled.
        val paySuccessful4AutoRenewalDialog = PaySuccessful4AutoRenewalDialog(
            payArg, PaySuccessWrapper(result)
        )

        DialogFactory.DialogBuilder(payArg.activity)
            .setCancelable(false)
            .setDialog(paySuccessful4AutoRenewalDialog)
            .show()
    }


    /**
     * 发送支付成功事件
     */
    private fun reportProductDetail(vipProductBean: VipProductBean) {

        try {
            // Without discounts the id defaults to "" and the discount id to ""; with one, both
            // come from the first entry, e.g. discountId 7 becomes "7". A null showAmount or
            // actualGoodsId removes that key, because org.json's put drops null values.
            val showAmount = vipProductBean.showAmount
            var actualGoodsId: String? = ""
            var discountId = ""
            val discountList = vipProductBean.discountList
            if (!discountList.isNullOrEmpty()) {
                val vipRealBean = discountList[0]
                actualGoodsId = vipRealBean.actualGoodsId
                discountId = vipRealBean.discountId.toString()
            }
            val requestParams = JSONObject()
            requestParams.put(StringCodec.decode(""), showAmount)
            requestParams.put(StringCodec.decode(""), actualGoodsId)
            requestParams.put(StringCodec.decode(""), discountId)
            JsonRequestSender2().postDiscount(requestParams, NoOpNetListenerTwo())
        } catch (th: Throwable) {
            throw th
        }
    }

    private fun sendAliOrder(orderId: String, goodsId: String?, fromPage: String?) {
        try {
            // The login channel value depends only on whether fromPage equals PageTag.LAUNCH.des;
            // a null fromPage takes the second branch.
            val loginChannel = StringCodec.decode(
                if (fromPage == PageTag.LAUNCH.des) {
                    ""
                } else {
                    ""
                }
            )
            val requestParams = JSONObject()
            // orderId is the goods id returned by the buy service, and goodsId is the one built by
            // getGoodsId; a null goodsId leaves its key out of the JSON.
            requestParams.put(StringCodec.decode(""), orderId)
            requestParams.put(StringCodec.decode(""), goodsId)
            requestParams.put(StringCodec.decode(""), loginChannel)
            JsonRequestSender2().postAliOrder(requestParams, NoOpNetListenerThree())
        } catch (th: Throwable) {
            throw th
        }
    }

    /**
     * Asks the server whether the product's goods id is signed; OrderSignListener chooses which of
     * the two lambdas to run.
     */
    private fun checkGoodsSignState(
        vipProductBean: VipProductBean,
        onSigned: () -> Unit,
        onUnsigned: () -> Unit
    ) {
        try {
            val requestParams = JSONObject()
            requestParams.put(StringCodec.decode(""), getGoodsId(vipProductBean))
            JsonRequestSender2().postGoodsSignState(requestParams, OrderSignListener(onSigned, onUnsigned))
        } catch (th: Throwable) {
            throw th
        }
    }

    fun getProductList(
        fail: () -> Unit = {},
        success: (ArrayList<VipProductBean>) -> Unit = {}
    ) {
        // The install-check field is added only in IAA mode; otherwise an empty JSON object is
        // posted.
        try {
            val header = JSONObject()
            if (UserManager.isIaaMode()) {
                header.put(
                    StringCodec.decode(""),
                    isTargetAppInstalled()
                )
            }
            val callback = VipProductListListenerTwo(success, fail)
            JsonRequestSender2().postProducts(header, callback)
        } catch (th: Throwable) {
            throw th
        }
    }

    /**
     * Sets the same field that getCurrentProduct and the renamed property getter return; null
     * clears it.
     */
    fun loadSingleProductDetail(vipProductBean: VipProductBean?) {
        currentProduct = vipProductBean
    }


    /**
     * Two independent group requests: the first fills singleProduct and the second fills
     * currentProduct, each only when its list is non-empty, and failures leave the old values in
     * place.
     */
    fun getVipProduct4SinglePay() {
        getProductListByGroup(
            StringCodec.decode(""),
            success = { list ->
                if (list.size > 0) {
                    setSingleProductValue(list[0])
                }
            }
        )
        getProductListByGroup(
            StringCodec.decode(""),
            success = { list ->
                if (list.size > 0) {
                    loadSingleProductDetail(list[0])
                }
            }
        )
    }

    /**
     * Joins minutes and seconds with a colon, e.g. 605 gives minutes 10 (kept as "10") and
     * remainder 5 (prefixed because under 10).
     */
    private fun formatSeconds(seconds: Int): String {
        val minutes = seconds / 60
        val minutesText = if (minutes < 10) StringCodec.decode("") + minutes else minutes.toString()
        val secondsRemainder = seconds % 60
        return minutesText + ":" +
                (if (secondsRemainder < 10) StringCodec.decode("") + secondsRemainder else secondsRemainder.toString())
    }

    /**
     * Passing null removes every pending message and callback on the handler, including the
     * delayed 4096 message posted after a successful payment.
     */
    fun clearPostLoginMessages() {
        postLoginHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Sent on the unsigned branch of pay's success path; AliOrderSilentListener gets payArg to
     * carry on with the same product and callback.
     */
    private fun requestAutoRenewalState(payArg: PayArg) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put(StringCodec.decode(""), true)
            val queryCallback = AliOrderSilentListener(payArg)
            JsonRequestSender2().postAutoRenewal(jsonObject, queryCallback)
        } catch (th: Throwable) {
            throw th
        }
    }

    /**
     * Called from pay's failure path after payScene is set to the detain dialog. AliOrderListener
     * receives payArg and function, which defaults to a no-op when the caller passes none.
     */
    fun detainUser(
        payArg: PayArg, function: (Int) -> Unit = {}
    ) {
        try {
            Tag.logWithTag(StringCodec.decode(""))
            val jsonObject = JSONObject()
            jsonObject.put(StringCodec.decode(""), true)
            JsonRequestSender2().postAutoRenewalStatus(
                jsonObject,
                AliOrderListener(payArg, function)
            )
        } catch (th: Throwable) {
            throw th
        }
    }

}
