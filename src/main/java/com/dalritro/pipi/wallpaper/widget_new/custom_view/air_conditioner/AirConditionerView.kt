/*
 * Renders an air conditioner widget card. The constructor inflates a fixed layout into this
 * ConstraintLayout, and the setters then push background, alpha and device state into its child
 * views. Every child lookup goes through getCachedView, which memoizes findViewById results in
 * viewCache by id. Callers dereference the result with !!, so each id they use must exist in the
 * inflated layout. inflateColdSweep adds a second layout on top of the first each time it is
 * called.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.AlphaApplier
import unnamed.BackgroundLoader

class AirConditionerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_widget_creativity_air_conditioner, this)
    }

    fun setBackgroundAlpha(alpha: Int) {
        // Looks up ivBg through the cache and hands it, with the given alpha, to AlphaApplier.
        AlphaApplier.applyAlpha(getCachedView<ImageView>(R.id.ivBg)!!, alpha)
    }

    fun updateBackground(choose: BackgroundColorChoose) {
        // ivBg is passed as nullable here; the trailing lambda, if BackgroundLoader runs it,
        // clears ivBg to a transparent color resource.
        BackgroundLoader.loadBackground(
            context, getCachedView<ImageView>(R.id.ivBg), choose
        ){
            getCachedView<ImageView>(R.id.ivBg)!!.setImageResource(android.R.color.transparent)
        }
    }

    fun inflateColdSweep() {
        // Passing attachToRoot true adds the inflated views as children of this view, so each call
        // adds another set.
        LayoutInflater.from(context)
            .inflate(R.layout.layout_widget_creativity_air_conditioner_cold_sweep, this, true)
    }

    fun updateState(state: AirConditionerWidgetState) {
        // When state.state is false, every status view is hidden with INVISIBLE, which keeps its
        // space in the layout so the remaining views' constraints don't shift.
        if (state.state) {
            getCachedView<ImageView>(R.id.ivMode)!!.visibility = View.VISIBLE
            getCachedView<TextView>(R.id.tvWindSpeed)!!.visibility = View.VISIBLE
            getCachedView<ImageView>(R.id.ivWindSpeed)!!.visibility = View.VISIBLE
            getCachedView<TextView>(R.id.tvWindDirection)!!.visibility = View.VISIBLE
            getCachedView<ImageView>(R.id.ivWindDirection)!!.visibility = View.VISIBLE
            getCachedView<TextView>(R.id.tvTemperature)!!.visibility = View.VISIBLE
            getCachedView<TextView>(R.id.tvTemperature2)!!.visibility = View.VISIBLE

            // Mode 2 selects the hot icon; any other value, such as 0 or 1, selects the cold icon.
            getCachedView<ImageView>(R.id.ivMode)!!
                .setImageResource(if (state.mode == 2) R.mipmap.ic_widget_creativity_air_conditioner_hot else R.mipmap.ic_widget_creativity_air_conditioner_cold)
            // Wind speed 2 and 3 map to their own icons; any other value, e.g. 1, 0 or 5, falls
            // back to the speed1 icon.
            getCachedView<ImageView>(R.id.ivWindSpeed)!!.setImageResource(
                when (state.windSpeed) {
                    2 -> R.mipmap.ic_widget_creativity_air_conditioner_speed2
                    3 -> R.mipmap.ic_widget_creativity_air_conditioner_speed3
                    else -> R.mipmap.ic_widget_creativity_air_conditioner_speed1
                }
            )
            // These two assignments override the VISIBLE set above, so the direction views show
            // only for windDirection 1; with 0 they end INVISIBLE even though the card is on.
            getCachedView<TextView>(R.id.tvWindDirection)!!.visibility =
                if (state.windDirection == 1) View.VISIBLE else View.INVISIBLE
            getCachedView<ImageView>(R.id.ivWindDirection)!!.visibility =
                if (state.windDirection == 1) View.VISIBLE else View.INVISIBLE
            // Only tvTemperature gets new text, e.g. 26 becomes "26"; tvTemperature2 keeps
            // whatever text the layout gives it.
            getCachedView<TextView>(R.id.tvTemperature)!!.text = state.temperature.toString()
        } else {
            getCachedView<ImageView>(R.id.ivMode)!!.visibility = View.INVISIBLE
            getCachedView<TextView>(R.id.tvWindSpeed)!!.visibility = View.INVISIBLE
            getCachedView<ImageView>(R.id.ivWindSpeed)!!.visibility = View.INVISIBLE
            getCachedView<TextView>(R.id.tvWindDirection)!!.visibility = View.INVISIBLE
            getCachedView<ImageView>(R.id.ivWindDirection)!!.visibility = View.INVISIBLE
            getCachedView<TextView>(R.id.tvTemperature)!!.visibility = View.INVISIBLE
            getCachedView<TextView>(R.id.tvTemperature2)!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Maps a view id to the view found for it; entries stay until clearViewCache runs.
     */
    private val viewCache = mutableMapOf<Int, View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getCachedView(viewId: Int): T? {
        // The return null inside getOrPut leaves the function without storing anything, so a
        // missing id is looked up again on the next call. A found view is cast unchecked to T, so
        // asking for the wrong type fails where the caller uses it.
        return viewCache.getOrPut(viewId) { findViewById<T>(viewId) ?: return null } as T
    }

    fun clearViewCache() {
        // Drops every cached reference, so the next getCachedView call for each id runs
        // findViewById again.
        viewCache.clear()
    }
}
