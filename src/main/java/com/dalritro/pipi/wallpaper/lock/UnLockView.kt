/*
 * Inflates the same unlock layout the service uses into this RelativeLayout. After construction it
 * puts the lock view into unlock mode and installs a click handler that only logs.
 */
package com.dalritro.pipi.wallpaper.lock

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import unnamed.StringCodec

class UnLockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    
    init {
        // A clickable root takes touches itself instead of letting them fall through to views
        // behind it.
        isClickable = true  // 设置View可接收点击事件
        LayoutInflater.from(context).inflate(R.layout.layout_text_un_lock_view, this)
        
        // Runs on the view's message queue after the constructor returns, so the setup happens
        // once, after inflation.
        post {
            setupContent()   // 设置内容
            setupLockView()
            setupClickListener() // 设置点击监听
        }
    }

    private fun setupClickListener() {
        // setOnClickListener also marks the view clickable.
        setOnClickListener {
            onViewClick(it)
        }
    }

    private fun onViewClick(view: View) {
        Tag.logWithTag(StringCodec.decode(""))
    }

    private fun setupLockView() {
        findViewById<TextLockerView>(R.id.textLockView).curMode = LockViewMode.UNLOCK
    }

    private fun setupContent() {

    }
}
