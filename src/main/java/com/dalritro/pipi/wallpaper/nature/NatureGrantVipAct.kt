/*
 * Shows a VIP purchase screen. PayManager supplies the product list, and the adapter reports the
 * chosen product to showProduct, which refreshes the description line, the protocol text and the
 * pay-type helper. The purchase button takes the product at the adapter's selectedPosition, checks
 * the network, shows a login dialog if one is required, and then startPay hands a PayArg to
 * PayManager. The same aliPayHelper instance is configured in initData, passed to every PayArg and
 * released in onDestroy. Each onResume reloads the VIP date and the user header.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.VipBannerAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import de.hdodenhof.circleimageview.CircleImageView

import unnamed.DialogFactory
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.LaunchHelper
import unnamed.PageRecord
import unnamed.PayArg
import unnamed.PayCallback
import unnamed.PushManager2
import unnamed.StringCodec
import unnamed.UserManager

class NatureGrantVipAct : BaseVipActivity() {

    companion object {
        /**
         * Opens the screen with an explicit intent that carries no extras.
         */
        fun start(context: android.content.Context) {
            context.startActivity(
                android.content.Intent(
                    context,
                    NatureGrantVipAct::class.java
                )
            )
        }
    }

    /**
     * Assigned in initData; resolvePayType catches the exception thrown if it is read before then.
     */
    lateinit var payTypeViewHelper: PayTypeViewHelper
    /**
     * The RecyclerView, the item clicks and the purchase button share this adapter, and its
     * selectedPosition decides which product gets bought.
     */
    val adapter by lazy { NatureVipProductAdapter() }
    /**
     * Created with the activity and passed into each PayArg, so the pay flow and the success
     * dialog callback use this one instance until onDestroy releases it.
     */
    private val aliPayHelper = AliPayHelper(this)
    val vipBannerAdapter by lazy { VipBannerAdapter(this, arrayListOf()) }

    override fun onDestroy() {
        super.onDestroy()
        aliPayHelper.release()
    }

    /**
     * A getter, so getEventHelper() runs again on each read; it may return null, which is why
     * every use goes through ?.
     */
    private val helper get() = getEventHelper()

    override fun getLayoutId(): Int = R.layout.activity_grant_vip_nature

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from login or payment shows the current VIP date,
        // name and avatar.
        refreshVipDate()
        bindUserInfo(UserManager.loadUserConfig())
    }

    override fun initData() {
        super.initData()
        // This must exist before any product is bound, because showProduct calls bindProduct on
        // it.
        payTypeViewHelper = PayTypeViewHelper(findViewById<RelativeLayout>(R.id.rlPayRoot))
            .apply {
                style = PayTypeViewHelper.Style.NATURE
                execute()
            }
        aliPayHelper.apply {
            eventHelper = helper
            // After a successful Alipay payment, confirming the dialog closes the screen.
            aliPaySuccessfulAndClickSureCallBack = {
                onBackPressed()
            }
        }
    }

    override fun initEvent() {
        super.initEvent()
        // The list arrives through a callback and goes straight to performProductInfo.
        PayManager.getProductList {
            performProductInfo(it)
        }
    }

    //绑定商品信息
    fun performProductInfo(productList: ArrayList<VipProductBean>) {
        // An empty list leaves the list unbound, so no product is shown or selected.
        if (productList.size != 0) {
            //显示商品信息
            adapter.chooseProduct(productList, resolvePayType()) {
                showProduct(it)
            }
        }
    }

    private fun showProduct(product: VipProductBean) {
        val goodsExtDoc = product.goodsExtDoc
        // isEmpty is true for both null and "", so either one hides the line.
        if (!TextUtils.isEmpty(goodsExtDoc)) {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProductInfo).text = goodsExtDoc
        } else {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.GONE
        }
        // The protocol text is rebuilt for each product, so the extra link for special products
        // comes and goes with the selection.
        setupProtocol(product)
        payTypeViewHelper.bindProduct(product)
    }

    override fun initWidgets() {
        super.initWidgets()
        findViewById<RecyclerView>(R.id.listVip).run {
            layoutManager = LinearLayoutManager(this@NatureGrantVipAct, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@NatureGrantVipAct.adapter
        }
    }

    override fun bindBackClick() {
        super.bindBackClick()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onBackPressed()
        }

        // View.setOnScrollChangeListener needs API 23; on older devices the title view's alpha
        // never changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<ScrollView>(R.id.slView).setOnScrollChangeListener(
                object : View.OnScrollChangeListener {
                    override fun onScrollChange(
                        v: View?,
                        scrollX: Int,
                        scrollY: Int,
                        oldScrollX: Int,
                        oldScrollY: Int,
                    ) {
                        // Fades the title in over the first 500 px of scroll: scrollY 250 gives
                        // 0.5, and 800 is clamped to 1. A negative overscroll value is clamped to
                        // 0.
                        var param = scrollY * 1.0f / 500
                        if (param > 1) {
                            param = 1f
                        }
                        if (param < 0) {
                            param = 0f
                        }
                        findViewById<View>(R.id.vTitleView).alpha = param
                    }
                }
            )
        }

        adapter.setOnItemClickListener { adapter, view, position ->
                (adapter as NatureVipProductAdapter).selectedPosition = position
                val rows = adapter.data as List<VipProductBean>
                if (position < rows.size) {
                    val product = rows[position]
                    showProduct(product)
                }
                adapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.tvVipGrant).setOnClickListener {
            // isValid returns false for a second click on the same view within 1000 ms, so repeat
            // taps are dropped.
            if (!DebouncingUtils.isValid(findViewById<TextView>(R.id.tvVipGrant), 1000)) {
                return@setOnClickListener
            }
            //查询选中的product
            var selectedProduct: VipProductBean? = null
            adapter.run {
                val rows = this.data as List<VipProductBean>
                // If selectedPosition is not below the data size, for example before the list
                // loads, selectedProduct stays null.
                if (this.selectedPosition < rows.size) {
                    selectedProduct = rows[this.selectedPosition]
                }
            }
            // The tap is tracked before the null check, so taps with no product are recorded too,
            // with an empty goods name.
            EventTracker.trackMy(
                StringCodec.decode(""),
                EventTracker.article(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    selectedProduct?.showGoodsName ?: "",
                    helper?.bean?.execId ?: "",
                    operationType = helper?.fromPage ?: ""
                )
            )
            if (selectedProduct == null) {
                return@setOnClickListener
            }

            // Without a connection a toast is shown, and neither the login dialog nor payment
            // starts.
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(StringCodec.decode(""))
                return@setOnClickListener
            }

            //需先登录时弹出登录弹窗，登录成功后再发起支付
            if (PushManager2.isEnabled() && !UserManager.hasUserConfig()) {
                DialogFactory.DialogBuilder(this)
                    .setCancelable(false)
                    .setCustomView(
                        LoginDialog(this@NatureGrantVipAct).withLoginSuccessCallBack(object : LoginDialog.LoginSuccessCallBack {
                            override fun onLoginSuccess() {
                                startPay(selectedProduct!!)
                            }
                        }))
                    .show()
            } else {
                startPay(selectedProduct!!)
            }
        }
    }

    private fun setupProtocol(product: VipProductBean) {
        // Builds tvProtocol from a coloured lead-in and a clickable link that is tracked and opens
        // an article. Special products get a second coloured segment and link; create() applies
        // the result to the view.
        SpanUtils.with(findViewById<TextView>(R.id.tvProtocol))
            .append(StringCodec.decode(""))
            .setForegroundColor(Color.parseColor(StringCodec.decode("")))
            .append(StringCodec.decode(""))
            .setClickSpan(Color.parseColor(StringCodec.decode("")), false) {
                EventTracker.trackMy(
                    StringCodec.decode(""),
                    EventTracker.article(
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode("")))
                // The article id joins decoded fragments around the platform tag, and
                // LaunchHelper.launchFromJson opens it.
                val articleId = StringCodec.decode("") + UserManager.getPlatformTag() + StringCodec.decode("") + StringCodec.decode("") + StringCodec.decode("")
                LaunchHelper.launchFromJson(this, articleId)
            }.apply {
                if (PayManager.isSpecialProduct(product)) {
                    append(StringCodec.decode(""))
                        .setForegroundColor(Color.parseColor(StringCodec.decode("")))
                        .append(StringCodec.decode(""))
                        .setClickSpan(Color.parseColor(StringCodec.decode("")), false) {
                            // This link builds its id from getPlatformCode rather than
                            // getPlatformTag.
                            val articleId = StringCodec.decode("") + UserManager.getPlatformCode() + StringCodec.decode("") + StringCodec.decode("") + StringCodec.decode("")
                            LaunchHelper.launchFromJson(this@NatureGrantVipAct, articleId)
                        }
                }
            }
            .create()

    }

    private fun startPay(product: VipProductBean) {
        EventTracker.trackMy(
            StringCodec.decode(""),
            EventTracker.article(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                product.showGoodsName ?: "",
                helper?.bean?.execId ?: "",
                operationType = helper?.fromPage ?: ""))
        // Only special products are recorded on aliPayHelper; other products leave its
        // selectedProduct as it was.
        if (PayManager.isSpecialProduct(product)) {
            aliPayHelper.selectedProduct = product
        }
        // On success the screen exits through onExitRequested(0); on failure nothing happens and
        // the screen stays open.
        PayArg(this@NatureGrantVipAct, product).apply {
            callback = object : PayCallback<Int, Int> {
                override fun onSuccess(code: Int) {
                    onExitRequested(0)
                }

                override fun onFailure(code: Int) {
                }
            }
            // The pay type is read at the moment of payment, so the user's latest choice in the
            // pay-type view is used, and it is copied to helper.payMode for tracking.
            payType = resolvePayType()
            helper?.payMode = payType
            eventHelper = helper
            aliPayHelper = this@NatureGrantVipAct.aliPayHelper
        }.apply {
            PayManager.pay(this)
        }
    }

    /** 获取支付方式：默认支付宝支付 */
    private fun resolvePayType(): PayType {
        // If payTypeViewHelper throws, for example because it is not yet initialised, payment
        // falls back to ALI.
        return try {
            payTypeViewHelper.payType
        } catch (e: Exception) {
            PayType.ALI
        }
    }

    private fun refreshVipDate() {
        UserManager.fetchUserInfo(object : UserManager.ResultCallback {
            override fun onResult(code: Int) {
                // The result code is ignored; VIP status is read again from UserManager after the
                // fetch.
                if (UserManager.hasBasicVip()) {
                    UserManager.getUserInfo()?.wallpaperVipDto?.wallpaperVipList?.forEach {
                        // Each entry with vipType 1 writes its date, so if there are several, the
                        // last one in the list is shown.
                        if (it.vipType == 1) {
                            findViewById<TextView>(R.id.tvDes)?.text = it.vipDate ?: ""
                        }
                    }
                } else {
                    findViewById<TextView>(R.id.tvDes)?.text = StringCodec.decode("")
                }
            }
        })

    }

    private fun bindUserInfo(userConfig: PageRecord?) {
        // When meta exists, the name comes from etag and the avatar from lastModified, with the
        // default head image as placeholder and error. If lastModified is null, this let yields
        // null, so the fallback block below also runs and resets the name and avatar.
        userConfig?.meta?.let { meta: PageRecord.Meta ->
            findViewById<TextView>(R.id.tvUserName).text = meta.etag
            meta.lastModified?.let {
                Glide.with(this)
                    .load(it)
                    .placeholder(R.mipmap.ic_mine_default_head_pic_nature2)
                    .error(R.mipmap.ic_mine_default_head_pic_nature2)
                    .into(findViewById<CircleImageView>(R.id.imgPhoto))
            }
        } ?: run {
            // Also reached when the config or its meta is null: a fixed name and the default
            // avatar are shown.
            findViewById<TextView>(R.id.tvUserName).text = StringCodec.decode("")
            Glide.with(this)
                .load(R.mipmap.ic_mine_default_head_pic_nature2)
                .into(findViewById<CircleImageView>(R.id.imgPhoto))
        }
    }
}
