/*
 * Activity that reports the outcome of placing a widget back to the host through its result.
 * onCreate sets RESULT_CANCELED first, so leaving before confirming cancels the placement. The
 * confirm listener replaces that result with RESULT_OK, puts the widget id into an extra, and
 * finishes.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText

import com.dalritro.pipi.wallpaper.databinding.AppWidget1ConfigureBinding

import unnamed.StringCodec

class AppWidgetConfigureActivity : Activity() {

    private lateinit var inputField: EditText
    private var widgetId: Int = AppWidgetManager.INVALID_APPWIDGET_ID
    private var binding: AppWidget1ConfigureBinding? = null

    private var confirmClickListener: View.OnClickListener = View.OnClickListener {
        val appWidgetId = widgetId
        val content = inputField.text.toString()
        val result = AppWidgetManager.getInstance(this)
        val resultValue = Intent().apply {
            putExtra(StringCodec.decode(""), appWidgetId)
        }
        setResult(Activity.RESULT_OK, resultValue)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
    }
}
