/*
 * Shows a smart panel with a date, a time, a battery percentage with a circular progress bar, a
 * free text line and an avatar. The layout is inflated at construction, and the date and time are
 * filled in only then, from the current clock. Callers push the battery, text, avatar and text
 * colour through the setters. Every child view is reached by a getter that goes through an
 * id-keyed cache, so each view is found once. Each of the four text views draws a gradient from
 * the caller's start colour to one fixed end colour.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.flyjingfish.gradienttextviewlib.GradientTextView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Calendar
import unnamed.DesktopOverlayManager
import unnamed.StringCodec
import unnamed.WidgetBitmapHelper as WidgetBitmapHelper

class XPanelSmartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Parsed once at construction and used as the second stop of every text gradient.
     */
    private val endColor: Int = Color.parseColor(StringCodec.decode(""))
    // Caches views looked up by id
    private var viewCache :MutableMap<Int, View> = mutableMapOf()

    /**
     * Each access goes through the cache; if the id is not in the inflated layout the cast of the
     * null result throws.
     */
    private val tvDate: GradientTextView get() = findCachedViewById(R.id.tvDate) as GradientTextView
    private val tvTime: GradientTextView get() = findCachedViewById(R.id.tvTime) as GradientTextView
    private val tvText: GradientTextView get() = findCachedViewById(R.id.tvText) as GradientTextView
    private val tvBattery: GradientTextView get() = findCachedViewById(R.id.tvBattery) as GradientTextView
    private val pbBattery: CircularProgressBar get() = findCachedViewById(R.id.pbBattery) as CircularProgressBar
    private val ivAvatar: CircleImageView get() = findCachedViewById(R.id.ivAvatar) as CircleImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_xpanel_smart, this)

        // Must follow inflation, because the view getters look up children of the inflated layout.
        updateDateTime()
    }

    private fun updateDateTime() {
        // Date and time are both formatted from this one Calendar, so the two fields show the same
        // moment.
        val now = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
        }
        tvDate.text = DateFormat.format(StringCodec.decode(""), now)
        tvTime.text = DateFormat.format(StringCodec.decode(""), now)
    }

    fun setAvatar(avatarBean: CustomAvatarBean) {
        // Visibility is reset first so an earlier -1 hide does not stick; an itemType other than
        // -1, 0 or 1 leaves the current image in place.
        ivAvatar.visibility = VISIBLE
        when (avatarBean.itemType) {
            -1 -> {
                ivAvatar.visibility = GONE
            }
            0 -> {
                val path = avatarBean.filePath
                WidgetBitmapHelper.loadImageInto(path, ivAvatar)
            }
            1 -> {
                val customAvatarEnum = DesktopOverlayManager.findCustomAvatar(avatarBean.resName)
                // If no custom avatar or resource id is found, the previous image stays.
                customAvatarEnum?.resId?.let {
                    ivAvatar.setImageResource(it)
                }
            }
        }

    }

    /**
     * For 57 the label reads "57%" and the bar gets 57f; the value is not clamped.
     */
    fun setBattery(battery: Int) {
        tvBattery.text = "$battery%"
        pbBattery.progress = battery.toFloat()
    }

    fun setText(text: String) {
        tvText.text = text
    }


    /**
     * For a red start colour, each of the four text views gets the pair [red, endColor].
     */
    fun setTextColor(startColor: Int) {
        tvText.setGradientColors(intArrayOf(startColor, endColor))
        tvBattery.setGradientColors(intArrayOf(startColor, endColor))
        tvDate.setGradientColors(intArrayOf(startColor, endColor))
        tvTime.setGradientColors(intArrayOf(startColor, endColor))
    }

    /**
     * After clearing, the next getter access looks the view up again through findViewById.
     */
    fun clearViewCache(){
        viewCache.clear()
    }

    /**
     * A missing id is not cached, so later calls search again and return null.
     */
    fun findCachedViewById(id: Int): View? {
        var v = viewCache[id]
        if (v == null) {
            v = findViewById<View>(id) ?: return null
            viewCache[id] = v
        }
        return v
    }
}
