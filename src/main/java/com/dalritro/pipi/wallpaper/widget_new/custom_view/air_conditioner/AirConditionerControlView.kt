/*
 * Shows the current state of an air conditioner on a widget: power, mode, fan speed, swing and
 * temperature, over a background image whose alpha and source can be changed. The constructor
 * inflates the layout into the view itself, and every method then finds its child views by id on
 * each call, so the inflation in init must run before any setter is called. The three public
 * methods are independent of one another and can be called in any order.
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

class AirConditionerControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_widget_creativity_air_conditioner_control, this)
    }

    /**
     * The alpha value is passed unchanged to AlphaApplier for the background image view.
     */
    fun setBackgroundAlpha(alpha: Int) {
        AlphaApplier.applyAlpha(findViewById<ImageView>(R.id.ivBg), alpha)
    }

    /**
     * When state.state is false, only visibility changes. Views become INVISIBLE rather than GONE,
     * so the layout keeps their space, and the last icons and text stay on them for the next time
     * the unit is switched on.
     */
    fun bindState(state: AirConditionerWidgetState) {
        if (state.state) {
            findViewById<ImageView>(R.id.ivMode).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvWindSpeed).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivWindSpeed).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvWindDirection).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivWindDirection).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTemperature).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTemperature2).visibility = View.VISIBLE
            // Only mode 2 selects the hot icon. Every other value, such as 0 or 1, falls through
            // to the cold icon.
            findViewById<ImageView>(R.id.ivMode).setImageResource(
                if (state.mode == 2) {
                    R.mipmap.ic_widget_creativity_air_conditioner_hot
                } else {
                    R.mipmap.ic_widget_creativity_air_conditioner_cold
                }
            )
            // Speeds 2 and 3 select their own icons. Any other value, such as 0, 1 or 5, shows the
            // speed1 icon.
            findViewById<ImageView>(R.id.ivWindSpeed).setImageResource(
                when (state.windSpeed) {
                    2 -> R.mipmap.ic_widget_creativity_air_conditioner_speed2
                    3 -> R.mipmap.ic_widget_creativity_air_conditioner_speed3
                    else -> R.mipmap.ic_widget_creativity_air_conditioner_speed1
                }
            )
            // This step must run after the views were made VISIBLE above, because it overrides
            // them: only windDirection == 1 keeps them shown, and 0 leaves them INVISIBLE.
            val showWindDirection = state.windDirection == 1
            findViewById<TextView>(R.id.tvWindDirection).visibility = if (showWindDirection) View.VISIBLE else View.INVISIBLE
            findViewById<ImageView>(R.id.ivWindDirection).visibility = if (showWindDirection) View.VISIBLE else View.INVISIBLE
            // The Int is written as plain digits with no unit, so 26 becomes "26".
            findViewById<TextView>(R.id.tvTemperature).text = state.temperature.toString()
        } else {
            findViewById<ImageView>(R.id.ivMode).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tvWindSpeed).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.ivWindSpeed).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tvWindDirection).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.ivWindDirection).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tvTemperature).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tvTemperature2).visibility = View.INVISIBLE
        }
    }

    /**
     * The trailing lambda sets the background view to the transparent color resource. When
     * BackgroundLoader invokes it is decided inside that loader.
     */
    fun applyBackground(choose: BackgroundColorChoose) {
        BackgroundLoader.loadBackground(
            context,
            findViewById<ImageView>(R.id.ivBg),
            choose,
        ) {
            findViewById<ImageView>(R.id.ivBg).setImageResource(android.R.color.transparent)
        }
    }
}
