/*
 * Shows a column count between minus and plus buttons and lets the user step it within the bean's
 * min and max. Construction inflates the layout, shows the bean's count and wires the buttons.
 * Later, applyIconColumnNum swaps in a new bean. Each accepted click writes the new count into
 * that same bean and hands it to listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.StringCodec

class IconColumnView : RelativeLayout {
    /**
     * Must stay declared above the init block. Initializers run in source order, and init already
     * calls findCachedView, so declaring it later would leave the map unset at that point.
     */
    private var viewCache: MutableMap<Int, View?> = mutableMapOf()

    var curNum = 4
    var iconColumnNum = IconColumnNumBean()

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_icon_column, this)
        showCurNum()
        bindClicks()
        initExtra()
    }

    private fun showCurNum() {
        (findCachedView(R.id.tvNum) as TextView).text = iconColumnNum.curNum.toString()
    }

    var listener: OnNumChangedListener? = null

    // Sub/add buttons step the column count within the bean's min/max range.
    private fun bindClicks() {
        (findCachedView(R.id.tvSub) as TextView).setOnClickListener {
            // Rejects a step below min: with min 1 and curNum 1, the check is 0 < 1, so nothing
            // changes and no callback fires.
            if (curNum - 1 < iconColumnNum.min) {
                return@setOnClickListener
            }
            curNum--
            (findCachedView(R.id.tvNum) as TextView).text = curNum.toString()
            // This updates the bean object passed to applyIconColumnNum, so the caller's instance
            // already holds the new count when the listener runs.
            iconColumnNum.curNum = curNum
            listener?.onNumChanged(iconColumnNum)
        }
        (findCachedView(R.id.tvAdd) as TextView).setOnClickListener {
            if (curNum + 1 > iconColumnNum.max) {
                return@setOnClickListener
            }
            curNum++
            (findCachedView(R.id.tvNum) as TextView).text = curNum.toString()
            iconColumnNum.curNum = curNum
            listener?.onNumChanged(iconColumnNum)
        }
    }

    fun applyIconColumnNum(bean: IconColumnNumBean) {
        Tag.logWithTag(StringCodec.decode("") + bean)
        this.iconColumnNum = bean
        this.curNum = bean.curNum
        (findCachedView(R.id.tvNum) as TextView).text = curNum.toString()
    }

    interface OnNumChangedListener {
        fun onNumChanged(bean: IconColumnNumBean)
    }

    private fun initExtra() {

    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun clearViewCache() {
        viewCache.clear()
    }

    // Looks up a child view by id, caching it once found.
    fun findCachedView(id: Int): View? {
        // Only views that are found get stored, so a missing id is searched again on every call.
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

}
