/*
 * An edit field that reports typed text to a listener only after a 300 ms pause, and lets code set
 * text without reporting it. Each edit removes and re-posts the shared debounceRunnable, so only
 * the last edit in a burst fires. setText(String) raises suppressWatcher around the call to super,
 * so the watcher skips scheduling.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class CustomEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    interface OnTextChangeListener {
        fun onTextChanged2(newText: String)
    }

    private var suppressWatcher = false
    private var textChangeListener: OnTextChangeListener? = null

    /**
     * The runnable reads the text when it runs, not when it was posted, so the listener always
     * gets the latest value.
     */
    private val debounceRunnable = Runnable {
        val value = text?.toString() ?: return@Runnable
        textChangeListener?.onTextChanged2(value)
    }

    init {
        addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) = Unit

            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                if (suppressWatcher) return

                // Debounce user edits before notifying the listener
                removeCallbacks(debounceRunnable)
                postDelayed(debounceRunnable, 300)
            }
        })
    }

    fun setOnTextChangeListener(listener: OnTextChangeListener) {
        this.textChangeListener = listener
    }

    // Sets text programmatically without notifying the listener
    fun setText(text: String) {
        // This works because the TextWatcher runs synchronously inside super.setText, while the
        // flag is still true.
        suppressWatcher = true
        super.setText(text)
        suppressWatcher = false
    }
}
