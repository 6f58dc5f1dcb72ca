/*
 * Reads an int request code from the incoming broadcast under extraKey and logs it. If it matches
 * PUSH, QUICK_ENTRY, WEEK or ICON, it reports one analytics event carrying that
 * AddWidgetRequestCode's description. Any other value is only logged.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker
import unnamed.StringCodec

class AddWidgetReceiver : BroadcastReceiver() {

    companion object {
        /**
         * JvmField makes this a plain static field, so Java code can read it without a getter.
         */
        @JvmField
        val extraKey = StringCodec.decode("")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A missing extra reads as 0, and a null intent gives a null code. Either is logged and
        // only tracked if it equals one of the four codes.
        val code = intent?.getIntExtra(extraKey, 0)
        Tag.i(StringCodec.decode("") + code)
        when (code) {
            AddWidgetRequestCode.PUSH.code -> {
                trackRequest(AddWidgetRequestCode.PUSH)
            }
            AddWidgetRequestCode.QUICK_ENTRY.code -> {
                trackRequest(AddWidgetRequestCode.QUICK_ENTRY)
            }
            AddWidgetRequestCode.WEEK.code -> {
                trackRequest(AddWidgetRequestCode.WEEK)
            }
            AddWidgetRequestCode.ICON.code -> {
                trackRequest(AddWidgetRequestCode.ICON)
            }
        }
    }

    /**
     * The code's des is the fifth buildParams argument, so events from different codes differ only
     * in that value.
     */
    private fun trackRequest(code: AddWidgetRequestCode) {
        EventTracker.report(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                code.des
            )
        )
    }
}
