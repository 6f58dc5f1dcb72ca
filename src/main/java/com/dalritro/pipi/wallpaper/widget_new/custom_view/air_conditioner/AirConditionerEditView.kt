/*
 * Edit panel for an air-conditioner widget configuration. It inflates its layout and wires all
 * click and check handlers once in init, and those handlers forward to an optional Listener.
 * bindConfig stores the config model that the handlers read. Until bindConfig runs, the effect
 * checkbox and open button do nothing, while preview always forwards. A config in control mode
 * hides the effect group and sends open clicks to onControlRequested instead of onOpenRequested.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class AirConditionerEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    interface Listener {
        fun onEffectChanged(enabled: Boolean)
        fun onOpenRequested()
        fun onPreviewRequested()
        fun onControlRequested()
    }

    var listener: Listener? = null
    /**
     * The same instance passed to bindConfig is held here, and the checkbox handler changes its
     * effect field in place.
     */
    private var conditioner: EditConfig.AirConditioner? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_air_conditioner, this)
        // The overlay button is only shown on API 23 and above, the level where draw-overlay
        // permission requests apply. The click handler repeats the version check.
        findViewById<TextView>(R.id.tvFloat).visibility =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvFloat).setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                    }

                    override fun onDenied() {
                    }
                })
            }
        }
        // Each return guard has a reason. There must be a model, control mode must be off, and the
        // value must have changed. The equality check also swallows the event fired when
        // bindConfig sets isChecked programmatically.
        findViewById<CheckBox>(R.id.cbEffect).setOnCheckedChangeListener { _, isChecked ->
            val model = conditioner ?: return@setOnCheckedChangeListener
            if (model.control) return@setOnCheckedChangeListener
            if (model.effect == isChecked) return@setOnCheckedChangeListener
            model.effect = isChecked
            listener?.onEffectChanged(isChecked)
        }
        findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            val model = conditioner ?: return@setOnClickListener
            if (model.control) {
                listener?.onControlRequested()
            } else {
                listener?.onOpenRequested()
            }
        }
        findViewById<TextView>(R.id.tvPreview).setOnClickListener {
            listener?.onPreviewRequested()
        }
    }

    /**
     * The model is stored before isChecked is set, so the triggered handler sees equal values and
     * returns without calling onEffectChanged.
     */
    fun bindConfig(conditioner: EditConfig.AirConditioner) {
        this.conditioner = conditioner
        findViewById<Group>(R.id.gpEffect).visibility =
            if (conditioner.control) View.GONE else View.VISIBLE
        findViewById<CheckBox>(R.id.cbEffect).isChecked = conditioner.effect
    }
}
