/*
 * Relays an intent to the right screen: once the window is attached, it opens WidgetDetailAct with
 * the intent's page and item position if MainActivity.payStateReady is set, and otherwise restarts
 * the task at MyLauncherActivity. onCreate and onNewIntent both go through handleIntent, and both
 * branches finish this activity without a transition.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.StringCodec
import unnamed.WidgetConfig

class WidgetTransitAct : Activity() {

    companion object {
        // 创建Intent
        fun createIntent(context: Context, pageName: Int, widgetConfig: WidgetConfig): Intent {
            return Intent(context, WidgetTransitAct::class.java).apply {
                putExtra(StringCodec.decode(""), widgetConfig.config)
                putExtra(StringCodec.decode(""), pageName)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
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

    private fun handleIntent(intent: Intent?) {
        if (intent == null) return

        // 等待界面挂载后执行
        window.decorView.post {
            if (MainActivity.payStateReady) {
                // Both values fall back to -1 when the extra is absent.
                val page = intent.getIntExtra(StringCodec.decode(""), -1)
                val itemPos = intent.getIntExtra(StringCodec.decode(""), -1)

                Intent(this, WidgetDetailAct::class.java).apply {
                    putExtra(StringCodec.decode(""), StringCodec.decode(""))
                    putExtra(StringCodec.decode(""), page)
                    putExtra(StringCodec.decode(""), itemPos)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }.also {
                    // Closes any existing WidgetDetailAct without animation, so only the newly
                    // started one remains.
                    ActivityUtils.finishActivity(WidgetDetailAct::class.java,false)
                    startActivity(it)
                    overridePendingTransition(0, 0)
                    finish()
                }
            } else {
                startActivity(
                    Intent(this, MyLauncherActivity::class.java).apply {
                        // CLEAR_TASK works only together with NEW_TASK; combined, they clear the
                        // task before the launcher starts.
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )
                overridePendingTransition(0, 0)
                finish()
            }
        }
    }

}
