/*
 * Shows an icon corner value between minus and plus buttons and lets the user step it within the
 * IconCorner min and max. Inflation, display and button wiring happen at construction.
 * applyIconCorner then replaces the config. Each accepted click changes that same config object in
 * place before passing it to listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class IconCornerView : RelativeLayout {
    /**
     * Declared before init because init reads it through findCachedView, and initializers and init
     * blocks run in source order.
     */
    private var viewCache: MutableMap<Int, View?> = mutableMapOf()

    var curCorner = 10
    var iconCorner = EditConfig.IconCorner()

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_icon_corner, this)
        showCurCorner()
        bindClicks()
    }

    private fun showCurCorner() {
        (findCachedView(R.id.tvCorner) as TextView).text = iconCorner.corner.toString()
    }

    var listener: OnCornerChangedListener? = null

    // Sub/add buttons step the corner value within the config's min/max range.
    private fun bindClicks() {
        (findCachedView(R.id.tvSub) as TextView).setOnClickListener {
            if (curCorner - 1 < iconCorner.min) {
                return@setOnClickListener
            }
            curCorner--
            (findCachedView(R.id.tvCorner) as TextView).text = curCorner.toString()
            // apply sets corner on the stored config and returns that same object, so the listener
            // receives the updated instance.
            listener?.onCornerChanged(iconCorner.apply {
                corner = curCorner
            })
        }
        (findCachedView(R.id.tvAdd) as TextView).setOnClickListener {
            // Rejects a step past max: with max 20 and curCorner 20, the check is 21 > 20, so the
            // text, config and listener stay untouched.
            if (curCorner + 1 > iconCorner.max) {
                return@setOnClickListener
            }
            curCorner++
            (findCachedView(R.id.tvCorner) as TextView).text = curCorner.toString()
            listener?.onCornerChanged(iconCorner.apply {
                corner = curCorner
            })
        }
    }

    fun applyIconCorner(iconCornerBean: EditConfig.IconCorner) {
        iconCorner = iconCornerBean
        curCorner = iconCornerBean.corner
        (findCachedView(R.id.tvCorner) as TextView).text = curCorner.toString()
    }

    interface OnCornerChangedListener {
        fun onCornerChanged(bean: EditConfig.IconCorner)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun clearViewCache() {
        viewCache.clear()
    }

    // Looks up a child view by id, caching it once found.
    fun findCachedView(id: Int): View? {
        // A null lookup is not cached. If the children are replaced, clearViewCache must run
        // first, or stale views are returned.
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }
}
