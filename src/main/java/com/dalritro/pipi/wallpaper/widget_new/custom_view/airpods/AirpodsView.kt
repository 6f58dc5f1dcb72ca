/*
 * Builds a widget that shows earbud battery state in one of several visual styles chosen by a
 * widget code. setWidgetCode must run first: it clears the view, inflates the shared layout,
 * starts loading a Lottie animation from assets for the chosen style, applies that style's images
 * and text colors, and keeps the inflated root. updateBattery and setTitle then look up child
 * views in that stored root and do nothing until it exists. The animation is bound asynchronously
 * by bindComposition once the asset has loaded.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum

import com.airbnb.lottie.LottieComposition as AnimationComposition
import com.airbnb.lottie.LottieCompositionFactory as CompositionLoader
import unnamed.StringCodec

class AirpodsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Holds the inflated layout from the last setWidgetCode call; null until then, which makes
     * updateBattery and setTitle return early.
     */
    private var rootView: View? = null

    fun setWidgetCode(widgetCode: String) {
        // Clears the previous layout so repeated calls replace the content instead of stacking
        // copies of it.
        removeAllViews()
        // An unknown or unmatched widget code falls back to the Xiao style.
        val widgetStyle = AirpodsStyleEnum.values().firstOrNull { it.widgetCode == widgetCode }
            ?: AirpodsStyleEnum.Xiao
        // Inflating with this view as root attaches the layout here and returns this FrameLayout,
        // so the lookups below search its new children.
        val view = LayoutInflater.from(context).inflate(R.layout.view_airpods_style_1, this)
        val animationView = view.findViewById<LottieAnimationView>(R.id.animationView)
        // The asset path is built around the style's resName. The listener runs only after the
        // composition loads successfully, so the animation may start after this method has
        // returned.
        CompositionLoader.fromAsset(context, StringCodec.decode("") + widgetStyle.resName + StringCodec.decode(""))
            .addListener { res ->
                bindComposition(animationView, widgetStyle, res)
            }
        // Each known style sets its own part images, battery backgrounds and charge icons. The
        // three battery texts share one parsed color and the name is white. Any other style keeps
        // the layout's defaults.
        when (widgetStyle) {
            AirpodsStyleEnum.Xiao -> {
                view.findViewById<ImageView>(R.id.ivLeft).setImageResource(R.mipmap.ic_airpods_style_xiao_l)
                view.findViewById<ImageView>(R.id.ivRight).setImageResource(R.mipmap.ic_airpods_style_xiao_r)
                view.findViewById<ImageView>(R.id.ivCase).setImageResource(R.mipmap.ic_airpods_style_xiao_case)
                view.findViewById<ImageView>(R.id.ivLeftBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                view.findViewById<ImageView>(R.id.ivRightBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                view.findViewById<ImageView>(R.id.ivCaseBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                view.findViewById<ImageView>(R.id.ivLeftCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                view.findViewById<ImageView>(R.id.ivRightCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                view.findViewById<ImageView>(R.id.ivCaseCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                val left = Color.parseColor(StringCodec.decode(""))
                view.findViewById<TextView>(R.id.tvLeftBattery).setTextColor(left)
                view.findViewById<TextView>(R.id.tvRightBattery).setTextColor(left)
                view.findViewById<TextView>(R.id.tvCaseBattery).setTextColor(left)
                view.findViewById<TextView>(R.id.tvName).setTextColor(Color.WHITE)
            }
            AirpodsStyleEnum.Taikongren -> {
                view.findViewById<ImageView>(R.id.ivLeft).setImageResource(R.mipmap.ic_airpods_style_taikongren_l)
                view.findViewById<ImageView>(R.id.ivRight).setImageResource(R.mipmap.ic_airpods_style_taikongren_r)
                view.findViewById<ImageView>(R.id.ivCase).setImageResource(R.mipmap.ic_airpods_style_taikongren_case)
                view.findViewById<ImageView>(R.id.ivLeftBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                view.findViewById<ImageView>(R.id.ivRightBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                view.findViewById<ImageView>(R.id.ivCaseBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                view.findViewById<ImageView>(R.id.ivLeftCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                view.findViewById<ImageView>(R.id.ivRightCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                view.findViewById<ImageView>(R.id.ivCaseCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                val left = Color.parseColor(StringCodec.decode(""))
                view.findViewById<TextView>(R.id.tvLeftBattery).setTextColor(left)
                view.findViewById<TextView>(R.id.tvRightBattery).setTextColor(left)
                view.findViewById<TextView>(R.id.tvCaseBattery).setTextColor(left)
                view.findViewById<TextView>(R.id.tvName).setTextColor(Color.WHITE)
            }
            else -> {}
        }
        rootView = view
    }

    /**
     * Attaches a loaded composition to the animation view and plays it from the start.
     */
    private fun bindComposition(
        animationView: LottieAnimationView,
        styleEnum: AirpodsStyleEnum,
        composition: AnimationComposition
    ) {
        // The image folder is set before the composition so the animation's image assets resolve
        // from this style's folder.
        animationView.imageAssetsFolder = StringCodec.decode("") + styleEnum.resName + StringCodec.decode("")
        animationView.setComposition(composition)
        // Resetting progress to 0 makes playback start from the first frame, even when a new style
        // replaces a running animation.
        animationView.progress = 0F
        animationView.playAnimation()
    }

    /**
     * Shows one battery value and charging state on all three parts: left, right and case.
     */
    fun updateBattery(battery: Int, isCharging: Boolean) {
        val rootView = this.rootView ?: return
        // Scales a percentage to the drawable level range of 0 to 10000. For example, 75 becomes
        // 7500, so a level-aware background fills three quarters.
        val level = battery * 100
        val text = "$battery%"
        // Charge icons are GONE rather than INVISIBLE when not charging, so they take no layout
        // space.
        val visibility = if (isCharging) View.VISIBLE else View.GONE
        rootView.findViewById<ImageView>(R.id.ivLeftBattery).drawable.level = level
        rootView.findViewById<ImageView>(R.id.ivRightBattery).drawable.level = level
        rootView.findViewById<ImageView>(R.id.ivCaseBattery).drawable.level = level
        rootView.findViewById<TextView>(R.id.tvLeftBattery).text = text
        rootView.findViewById<TextView>(R.id.tvRightBattery).text = text
        rootView.findViewById<TextView>(R.id.tvCaseBattery).text = text
        rootView.findViewById<ImageView>(R.id.ivLeftCharge).visibility = visibility
        rootView.findViewById<ImageView>(R.id.ivRightCharge).visibility = visibility
        rootView.findViewById<ImageView>(R.id.ivCaseCharge).visibility = visibility
    }

    /**
     * Sets the name text. It has no effect if it is called before setWidgetCode.
     */
    fun setTitle(title: String) {
        val rootView = this.rootView ?: return
        rootView.findViewById<TextView>(R.id.tvName).text = title
    }

}
