/*
 * VIP purchase page. initWidgets adds the pay channel selector, fills the horizontal product list
 * from PayManager and lets the adapter pick the default product for the current pay type. Each
 * product shown, whether by default or by a tap, becomes product and rebinds the channel selector
 * to it. The grant button pays for product through PayManager with the chosen channel, the
 * agreement box and the shared AliPayHelper. Success and the close button both call
 * onExitRequested(0), which subclasses can extend.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.PayArg
import unnamed.PayCallback

/** The VIP page: products (default choice by BaseVipProductAdapter), pay channel, agreement box, pay. */
open class GrantVipAct : BaseVipActivity() {

    companion object {
        fun start(context: Context, helper: EventHelper? = null) {
            // The event helper is stored before the page starts, so initWidgets and startPay can
            // read it back.
            setEventHelper(helper)
            context.startActivity(Intent(context, GrantVipAct::class.java))
        }
    }

    val adapter by lazy { VipProductAdapter() }
    lateinit var payTypeViewHelper: PayTypeViewHelper
    private val aliPayHelper by lazy { AliPayHelper(this) }
    var product: VipProductBean? = null

    override fun getLayoutId(): Int = R.layout.activity_grant_vip

    override fun initWidgets() {
        super.initWidgets()
        payTypeViewHelper = PayTypeViewHelper(findViewById(R.id.rlPayRoot))
        // execute inflates the channel rows; showProduct's rebinding relies on them being there
        // already.
        payTypeViewHelper.execute()
        aliPayHelper.eventHelper = getEventHelper()
        findViewById<RecyclerView>(R.id.listVip).run {
            layoutManager = LinearLayoutManager(this@GrantVipAct, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@GrantVipAct.adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectedPosition = position
            adapter.notifyDataSetChanged()
            showProduct(adapter.data[position])
        }
        findViewById<View>(R.id.imgClose).setOnClickListener { onExitRequested(0) }
        // A tap before any product has been shown does nothing.
        findViewById<View>(R.id.tvVipGrant).setOnClickListener { product?.let { startPay(it) } }
        // An empty list leaves no product chosen, so the grant button stays inert.
        PayManager.getProductList { list ->
            if (list.isNotEmpty()) adapter.chooseProduct(list, payTypeViewHelper.payType) { showProduct(it) }
        }
    }

    private fun showProduct(product: VipProductBean) {
        this.product = product
        val info = findViewById<TextView>(R.id.tvProductInfo)
        // The extra text is hidden when goodsExtDoc is null or empty.
        info.visibility = if (TextUtils.isEmpty(product.goodsExtDoc)) View.GONE else View.VISIBLE
        info.text = product.goodsExtDoc
        payTypeViewHelper.bindProduct(product)
    }

    private fun startPay(product: VipProductBean) {
        // Special products are also remembered in aliPayHelper before paying.
        if (PayManager.isSpecialProduct(product)) aliPayHelper.selectedProduct = product
        val helper = getEventHelper()
        PayArg(this, product).apply {
            payType = payTypeViewHelper.payType
            // The chosen channel is also recorded on the event helper, if there is one.
            helper?.payMode = payType
            eventHelper = helper
            aliPayHelper = this@GrantVipAct.aliPayHelper
            checkBox = findViewById<CheckBox>(R.id.cbAgreement)
            callback = object : PayCallback<Int, Int> {
                override fun onSuccess(result: Int) {
                    // Leaves the page the same way the close button does.
                    onExitRequested(0)
                }
            }
        }.let { PayManager.startPay(it) }
    }
}
