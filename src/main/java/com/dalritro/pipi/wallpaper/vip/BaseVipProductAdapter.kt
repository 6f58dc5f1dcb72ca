/*
 * Picks which VIP product this list adapter shows as selected and hands that product to a caller.
 * chooseProduct filters the list by login state and gets a position from findDefaultIndex, whose
 * searches use findChannelIndex. It then stores the position, installs the same list and invokes
 * the callback.
 */
package com.dalritro.pipi.wallpaper.vip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.UserManager

/**
 * VIP商品列表适配器
 */
abstract class BaseVipProductAdapter(layoutId: Int) : BaseQuickAdapter<VipProductBean, BaseViewHolder>(layoutId) {

    /**
     * Index into data of the default product; each chooseProduct call overwrites it.
     */
    var selectedPosition = 0

    private fun findWxIndex(list: ArrayList<VipProductBean>): Int {
        return findChannelIndex(list, PayType.WX)
    }

    private fun findAliIndex(list: ArrayList<VipProductBean>): Int {
        return findChannelIndex(list, PayType.ALI)
    }

    private fun findSpecialIndex(list: ArrayList<VipProductBean>): Int {
        return list.indexOfFirst { PayManager.isSpecialProduct(it) }
    }

    /**
     * 默认选中项：
     * 有支付宝 --> 特殊商品 --> 支付宝渠道商品 --> 微信渠道商品 --> 第一个
     * 没支付宝 --> 微信渠道商品 --> 第一个
     */
    private fun findDefaultIndex(list: ArrayList<VipProductBean>): Int {
        val aliInstalled = PayManager.isTargetAppInstalled()
        if (aliInstalled) {
            // 找特殊商品
            val specialIndex = findSpecialIndex(list)
            if (specialIndex != -1) return specialIndex

            // 找支付宝渠道商品
            val aliIndex = findAliIndex(list)
            if (aliIndex != -1) return aliIndex

            // 找微信渠道商品
            val wxIndex = findWxIndex(list)
            if (wxIndex != -1) return wxIndex

            return 0
        } else {
            // 找微信渠道商品
            val wxIndex = findWxIndex(list)
            if (wxIndex != -1) return wxIndex

            return 0
        }
    }

    private fun findChannelIndex(list: ArrayList<VipProductBean>, type: PayType): Int {
        // A product matches if any of its channels carries the type's code; a null channel list
        // gives null == true, which is false, so it never matches.
        return list.indexOfFirst { item ->
            item.payChannel?.any { channel ->
                channel.channelCode == type.code
            } == true
        }
    }

    /**
     * 设置商品列表（登录时过滤掉特殊商品），选中默认项并回调该商品
     */
    fun chooseProduct(
        list: ArrayList<VipProductBean>, type: PayType,
        function: (VipProductBean) -> Unit
    ) {
        // When logged out, takeIf yields null and the original list is used as is; when logged in,
        // special products are dropped into a new ArrayList.
        val temp = list.takeIf {
            UserManager.isLoggedIn()
        }?.filter {
            !PayManager.isSpecialProduct(it)
        }?.let { ArrayList(it) } ?: list

        selectedPosition = findDefaultIndex(temp)

        setList(temp)

        // An empty list still yields index 0, which is outside data.indices, so the callback is
        // skipped.
        if (selectedPosition in data.indices) {
            function.invoke(data[selectedPosition])
        }
    }
}
