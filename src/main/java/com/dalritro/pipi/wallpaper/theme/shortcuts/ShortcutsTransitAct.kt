/*
 * Relays a tap on a pinned shortcut to the real app. It reads the package and activity name that
 * pinShortcut put in the intent and starts that activity in a new task with no transition
 * animation. It runs on the first launch and on intents redelivered to an existing instance.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringCodec

class ShortcutsTransitAct : Activity() {

    private fun handleIntent(intent: Intent?) {
        // Posted to the decor view so the launch runs after onCreate returns and the window is
        // attached.
        window.decorView.post {
            Tag.logWithTag(StringCodec.decode(""))
            val pkg = intent?.getStringExtra(StringCodec.decode(""))
            val target = intent?.getStringExtra(StringCodec.decode(""))
            // Both extras must be present, otherwise nothing is launched.
            when {
                null == pkg -> {}
                null == target -> {}
                else -> {
                    val targetIntent = Intent(StringCodec.decode("")).apply {
                        addCategory(StringCodec.decode(""))
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        component = ComponentName(pkg, target)
                    }
                    Tag.logWithTag(StringCodec.decode(""))
                    startActivity(targetIntent)
                    // Zero animations keep the hop through this activity from showing.
                    overridePendingTransition(0, 0)
                    Tag.logWithTag(StringCodec.decode(""))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null_icon)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }
}
