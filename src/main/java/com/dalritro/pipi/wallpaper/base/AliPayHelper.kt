/*
 * Runs an order check on each return of the host activity to the started state, for the product
 * the caller chose. The constructor registers a lifecycle observer whose ON_START handler calls
 * launchPayment. That method needs selectedProduct set and PayManager.isBuyListenerReady true,
 * clears the flag, and hands the product to PayManager.checkOrder4Ali. On success it runs the
 * completion lambda. release resets the lambda and product and detaches the observer.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.PayCallback
import unnamed.StringCodec

class AliPayHelper(var activity: Activity) {
    /**
     * 支付完成回调
     */
    var aliPaySuccessfulAndClickSureCallBack: () -> Unit = {}

    var eventHelper: EventHelper? = null
    var selectedProduct: VipProductBean? = null


    /**
     * Lazy and held in a field, so registerObserver and release add and remove the same instance.
     */
    private val observer: LifecycleObserver by lazy {
        object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStart() {
                launchPayment()
            }
        }
    }

    init {
        registerObserver()
    }

    private fun launchPayment() {
        // With no product chosen, a start event does nothing.
        val product = selectedProduct ?: return
        if (!PayManager.isBuyListenerReady) {
            return
        }
        Tag.logW(StringCodec.decode(""))
        // Cleared before the check starts, so further ON_START events skip the check until the
        // flag is set true again.
        PayManager.isBuyListenerReady = false
        PayManager.checkOrder4Ali(activity, product, eventHelper, object : PayCallback<Int, Int> {
            override fun onSuccess(productId: Int) {
                aliPaySuccessfulAndClickSureCallBack()
            }

            override fun onFailure(productId: Int) {
            }
        })
    }

    fun registerObserver() {
        // Only an AppCompatActivity exposes a lifecycle here; for any other Activity no observer
        // is added, so launchPayment never runs.
        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).lifecycle.addObserver(observer)
        }
    }

    fun release() {
        aliPaySuccessfulAndClickSureCallBack = {}
        selectedProduct = null
        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).lifecycle.removeObserver(observer)
        }
    }
}
