/*
 * Screen that hosts a TextLockParameterView. It finishes itself when the view fires its close
 * event, and it asks the view to refresh its status each time the screen starts.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity

class TextLockParameterActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TextLockParameterActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_text_lock_parameter
    }

    override fun initEvent() {
        findViewById<TextLockParameterView>(R.id.parameterView)?.let {
            it.setCloseEvent { finish() }
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, not only the first, so the view refreshes again when the user
        // comes back from another screen.
        findViewById<TextLockParameterView>(R.id.parameterView)?.let {
            it.refreshStatus()
        }
    }

}
