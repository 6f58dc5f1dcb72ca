/*
 * Binds rows of the nature-style VIP product list. Only type-0 items are filled: name, price and
 * an optional per-day amount, after which the row is styled as selected or unselected. The choice
 * comes from comparing the holder's layout position with selectedPosition from
 * BaseVipProductAdapter. The tag badge is shown only when the selected row is the first one.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import unnamed.StringCodec

/**
 * VIP产品列表适配器（自然主题）
 */
class NatureVipProductAdapter : BaseVipProductAdapter(R.layout.item_vip_list_nature) {
    
    /**
     * Items whose type is not 0 are left as inflated, with no text or styling applied.
     */
    override fun convert(holder: BaseViewHolder, item: VipProductBean) {
        // 只处理产品列表类型
        if (item.type == 0) {
            setProductViews(holder, item)
        }
    }
    
    private fun setProductViews(holder: BaseViewHolder, item: VipProductBean) {
        // Despite the name this is the row's root view, and every lookup below searches inside it.
        val context = holder.itemView
        val position = holder.layoutPosition
        
        // 设置文本内容
        context.findViewById<TextView>(R.id.tvVipListItemTime).text = item.showGoodsName.toString()
        context.findViewById<TextView>(R.id.tvVipListItemPrice).text = item.showAmount.toString()
        // 设置折扣描述
        context.findViewById<TextView>(R.id.tvDiscountDes).run {
            // TextUtils.isEmpty is true for both null and an empty string, so either case hides
            // the discount line.
            visibility = if (!TextUtils.isEmpty(item.showDayAmountStr)) {
                View.VISIBLE
            } else {
                View.GONE
            }
            text = item.showDayAmountStr.toString()
        }

        // 设置标签
        context.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
        
        // 设置选中状态
        if (selectedPosition == position) {
            // 选中状态
            if (selectedPosition == 0) {
                // For example, with selectedPosition 0 the badge appears on row 0, but with
                // selectedPosition 2 row 2 is highlighted without a badge.
                context.findViewById<TextView>(R.id.tvTag).visibility = View.VISIBLE
            }
            val color = Color.parseColor(StringCodec.decode(""))
            val color2 = Color.parseColor(StringCodec.decode(""))
            context.findViewById<ConstraintLayout>(R.id.root).run {
                findViewById<TextView>(R.id.tvPre1).setTextColor(color2)
                findViewById<TextView>(R.id.tvVipListItemPrice).setTextColor(color2)
                setBackgroundResource(R.drawable.bg_item_vip_product_select_nature)
            }
            // In the selected style, the name and discount use the first colour, while the label
            // and price use the second.
            context.findViewById<TextView>(R.id.tvDiscountDes).setTextColor(color)
            context.findViewById<TextView>(R.id.tvVipListItemTime).setTextColor(color)
        } else {
            // 未选中状态
            val color = Color.parseColor(StringCodec.decode(""))
            // In the unselected style, the roles are swapped: the label, price and name use the
            // first colour, and only the discount line uses the second.
            val color2 = Color.parseColor(StringCodec.decode(""))
            context.findViewById<ConstraintLayout>(R.id.root).run {
                findViewById<TextView>(R.id.tvPre1).setTextColor(color)
                findViewById<TextView>(R.id.tvVipListItemPrice).setTextColor(color)
                setBackgroundResource(R.drawable.bg_item_vip_product_unselect_nature)
            }
            context.findViewById<TextView>(R.id.tvDiscountDes).setTextColor(color2)
            context.findViewById<TextView>(R.id.tvVipListItemTime).setTextColor(color)
        }
    }
}
