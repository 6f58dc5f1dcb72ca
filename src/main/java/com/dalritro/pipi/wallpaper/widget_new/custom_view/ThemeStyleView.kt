/*
 * Shows a horizontal row of theme swatches and turns a tap into a WidgetTheme for a listener.
 * Setup waits until after construction, then inflates the layout, attaches the adapter, sets the
 * click handler and loads two color strings. Each swatch is painted by parsing its string as a
 * color. No selection state is kept here.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme
import kotlinx.android.synthetic.main.widget_detail_customization_theme_style.view.*
import unnamed.StringCodec

class ThemeStyleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private var themeListener: OnThemeSelectListener? = null
    private val themeStyleAdapter = ThemeStyleAdapter()

    init {
        // The block is deferred so that inflation and adapter binding run after the constructor;
        // themeStyleAdapter is already assigned above.
        post {
            initRecyclerView()
            bindItemClickListener()
            loadThemes()
        }
    }

    private fun bindItemClickListener() {
        themeStyleAdapter.setOnItemClickListener { adapter, view, position ->
            val themeStyle = if (position == 0) {
                WidgetTheme.THEME1
            } else {
                WidgetTheme.THEME2
            }
            // Nothing is called if setListeners has not been called.
            themeListener?.onThemeSelected(themeStyle)
        }
    }

    private fun initRecyclerView() {
        // This must come before the recyclerView access below, because the synthetic property
        // looks the view up among the inflated children.
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_customization_theme_style, this)

        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = themeStyleAdapter
    }

    fun getLayoutHeight(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_56)
    }

    fun setListeners(listener: OnThemeSelectListener) {
        themeListener = listener
    }

    fun loadThemes() {
        // The order of this list decides which swatch is index 0 in the click mapping.
        val dataList = arrayListOf<String>()
        dataList.add(StringCodec.decode(""))
        dataList.add(StringCodec.decode(""))
        themeStyleAdapter.setList(dataList)
    }

    interface OnThemeSelectListener {
        fun onThemeSelected(theme: WidgetTheme)
    }

    inner class ThemeStyleAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.widget_detail_customization_theme_style_item) {
        override fun convert(holder: BaseViewHolder, item: String) {
            val themeStyleImageView: ImageView = holder.itemView.findViewById(R.id.themeStyleImageView)
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // binding fails unless every entry is a valid color string.
            themeStyleImageView.setBackgroundColor(Color.parseColor(item))
        }
    }
}
