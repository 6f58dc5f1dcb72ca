/*
 * Binds one VIP product row: name, price and an optional struck-through original price. It then
 * styles the row as selected or not by comparing its layout position with selectedPosition from
 * BaseVipProductAdapter. Only the selected row can show the tag; every other row hides it and gets
 * the unselected background.
 */
package com.dalritro.pipi.wallpaper.vip

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import unnamed.StringCodec

/**
 * vip产品列表的适配器
 */
class VipProductAdapter : BaseVipProductAdapter(R.layout.item_vip_list) {

    public override fun convert(helper: BaseViewHolder, item: VipProductBean) {
        val itemView = helper.itemView
        val position = helper.layoutPosition
        //商品名称
        itemView.findViewById<TextView>(R.id.tvVipListItemTime).text = item.showGoodsName.toString()
        //价格
        itemView.findViewById<TextView>(R.id.tvVipListItemPrice).text = item.showAmount.toString()
        val tvOriginPriceView = itemView.findViewById<TextView>(R.id.tvOriginPrice)
        //原价
        val originAmountDoc = item.originAmountDoc
        //展示原价（删除线）
        if (!TextUtils.isEmpty(originAmountDoc)) {
            tvOriginPriceView.visibility = View.VISIBLE
            SpanUtils.with(tvOriginPriceView).append(originAmountDoc!!).setStrikethrough().create()
        } else {
            tvOriginPriceView.visibility = View.GONE
            tvOriginPriceView.text = ""
        }

        // Selection is matched by the row's current layoutPosition, not by the item, so the
        // highlight follows positions in the list.
        if (selectedPosition == position) {

            val tvTagContent = item.showDoc
            //角标
            if (!TextUtils.isEmpty(tvTagContent)) {
                itemView.findViewById<TextView>(R.id.tvTag).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvTag).text = tvTagContent

            } else {
                // Hidden when showDoc is empty, so a selected row reused from another item shows
                // no stale tag.
                itemView.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
            }

            // Colours and background are set in both branches, so a reused row always reflects its
            // own selection state.
            itemView.findViewById<TextView>(R.id.tvPre1).setTextColor(Color.parseColor(StringCodec.decode("")))
            itemView.findViewById<TextView>(R.id.tvVipListItemPrice).setTextColor(Color.parseColor(
                StringCodec.decode("")))
            itemView.findViewById<ConstraintLayout>(R.id.root).setBackgroundResource(R.drawable.bg_vip_product_select)


        } else {
            itemView.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tvPre1).setTextColor(Color.parseColor(StringCodec.decode("")))
            itemView.findViewById<TextView>(R.id.tvVipListItemPrice).setTextColor(Color.parseColor(StringCodec.decode("")))
            itemView.findViewById<ConstraintLayout>(R.id.root).setBackgroundResource(R.drawable.bg_vip_product_unselect)

        }

    }
}
