/*
 * Binds an EditConfig.CustomText to a titled text field with a "(length/maximum)" counter.
 * setConfig stores the config, caps input with a LengthFilter of its maximum, and fills title,
 * text and counter. Later edits from CustomEditText are written back into that same config object,
 * which is then handed to listener. Until setConfig runs, config is null, so edits are not stored
 * and the counter reads "(n/0)".
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class CustomTextInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var config: EditConfig.CustomText? = null

    /**
     * The views exist only after the init block inflates the layout, so lookups are lazy to defer
     * findViewById until first use.
     */
    private val inputLazy = lazy { findViewById<CustomEditText>(R.id.etInput) }
    private val etInput by inputLazy

    private val countLazy = lazy { findViewById<TextView>(R.id.tvCount) }
    private val tvCount by countLazy

    private val titleLazy = lazy { findViewById<TextView>(com.strawberry.cmbz.R.id.tvTitle) }
    private val tvTitle by titleLazy

    var listener: TextChangeListener? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_custom_custom_text, this)
        etInput.setOnTextChangeListener(object : CustomEditText.OnTextChangeListener {
            override fun onTextChanged2(s: String) {
                // Returns early on an unchanged value, so no counter update or listener call
                // happens. Because setConfig assigns config before setText, a callback raised by
                // that setText returns here.
                if (config?.text == s) {
                    return
                }
                config?.text = s
                tvCount.text = "(${s.length}/${config?.maximum ?: 0})"
                config?.let {
                    listener?.onTextChanged(it)
                }
            }
        })
    }


    fun setConfig(text: EditConfig.CustomText) {
        this.config = text
        // Replaces any existing filters with a single LengthFilter; with maximum 10, typing stops
        // at 10 characters.
        this.etInput.filters = arrayOf(InputFilter.LengthFilter(text.maximum))
        tvTitle.text = text.title
        etInput.setText(text.text)
        tvCount.text = "(${text.text.length}/${config?.maximum ?: 0})"
    }

    interface TextChangeListener {
        fun onTextChanged(text: EditConfig.CustomText)
    }

}
