package unnamed

import android.content.Context
import android.text.TextUtils
import cn.jpush.android.api.CustomMessage
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager

/** Custom push messages: the JSON content becomes a notification; a tap aimed at the open home page just returns to it. */
object CustomMessageHandler {
    fun handleMessage(context: Context, message: CustomMessage) {
        val data = if (!TextUtils.isEmpty(message.message)) message.message else message.extra
        if (TextUtils.isEmpty(data)) return
        PushNotificationCustomManager.onMessage(context, data)
    }

    fun handleMessage() {
        ActivityUtils.finishOtherActivities(MainActivity::class.java)
    }

    fun handle() = handleMessage()
}
