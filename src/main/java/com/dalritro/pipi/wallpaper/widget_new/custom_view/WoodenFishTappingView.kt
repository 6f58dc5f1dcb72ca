/*
 * Hosts a manual/auto choice for a wooden fish tapping method, built as a radio group inflated
 * into this layout. setMethod shows the flag of a given WoodenFishTappingMethod and keeps that
 * object. Later user changes write the auto flag back into it and report the new value to
 * listener. Programmatic selection in setMethod is filtered out, so it neither writes back nor
 * notifies. Views can also be looked up through an id-keyed cache.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class WoodenFishTappingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * The lookup runs on first access, which happens in init after the layout is inflated.
     */
    private val radioGroupLazy: Lazy<RadioGroup> = lazy { findViewById<RadioGroup>(R.id.radioGroup) }
    private var checkedId: Int = R.id.rbManual
    private var currentMethod: EditConfig.WoodenFishTappingMethod? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_custom_woodenfish_tapping_method, this)

        // A -1 id comes from clearCheck in setMethod, and a match with checkedId comes from
        // setMethod's own check call; both return early, so only real user changes get through.
        radioGroup.setOnCheckedChangeListener { group, _ ->
            val checked = group.checkedRadioButtonId
            when (checked) {
                checkedId -> {
                    return@setOnCheckedChangeListener
                }

                -1 -> {
                    return@setOnCheckedChangeListener
                }
            }

            checkedId = checked
            // Before setMethod has run, currentMethod is null and only the listener hears the
            // change.
            currentMethod?.auto = checkedId == R.id.rbAuto

            listener?.onAutoChanged(checkedId == R.id.rbAuto)
        }
    }

    private val radioGroup get() = radioGroupLazy.value

    fun setMethod(method: EditConfig.WoodenFishTappingMethod) {
        radioGroup.clearCheck()

        val autoChecked = method.auto
        // checkedId is updated before check() so the change listener sees the same id and stays
        // silent.
        checkedId = if (autoChecked) R.id.rbAuto else R.id.rbManual
        radioGroup.check(checkedId)

        currentMethod = method
    }

    var listener: AutoChangeListener? = null

    interface AutoChangeListener {
        fun onAutoChanged(auto: Boolean)
    }

    // Caches views looked up by id
    private var viewCache :MutableMap<Int, View> = mutableMapOf()

    /**
     * A found view is stored for later calls; a missing id is not cached, so each later call
     * searches again.
     */
    fun findCachedViewById(id: Int): View? {
        var v = viewCache[id]
        if (v == null) {
            v = findViewById<View>(id) ?: return null
            viewCache[id] = v
        }
        return v
    }

    fun clearViewCache(){
        viewCache.clear()
    }
}
