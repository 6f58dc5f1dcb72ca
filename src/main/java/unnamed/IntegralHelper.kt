/*
 * Shows a non-cancelable dialog hosted by the top activity, gates an entry view, and sends a JSON
 * request to AdConfigManager2. setupEntryView tracks an event and shows the view, then on click
 * tracks another event and calls showMoveIntegralDialog. reportEvent builds its request on its
 * own.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.mission.integral.MoveIntegralDialog
import org.json.JSONObject

object IntegralHelper {

    fun isEnabled(): Boolean {
        return false
    }

    fun setupEntryView(view: View) {
        // The view is left untouched unless isEnabled returns true, and as written it returns
        // false.
        if (!isEnabled()) {
            return
        }
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), state = StringDecoder.decode(""))
        )
        view.visibility = View.VISIBLE
        view.setOnClickListener { v ->
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            // The dialog is hosted by whatever activity is currently on top, not by the view's
            // context.
            showMoveIntegralDialog(ActivityUtils.getTopActivity())
        }
    }

    fun showMoveIntegralDialog(activity: Activity){
        DialogFactory
            .DialogBuilder(activity.applicationContext)
            .setCancelable(false)
            .setDialog(MoveIntegralDialog(activity))
            .show()
    }


    fun reportEvent(context: Context) {
        val reqJson = JSONObject()
        val paramsJson = JSONObject()
        reqJson.put(StringDecoder.decode(""), StringDecoder.decode(""))
        // The params object is attached before it is filled, and the puts below still appear in
        // the output because reqJson holds that same instance.
        reqJson.put(StringDecoder.decode(""), paramsJson)

        // Mode 0 picks one value for this key and every other mode picks the other one.
        if (AppConfig.getMode() == 0) {
            paramsJson.put(StringDecoder.decode(""), StringDecoder.decode(""))
        } else {
            paramsJson.put(StringDecoder.decode(""), StringDecoder.decode(""))
        }

        paramsJson.put(StringDecoder.decode(""), true)
        paramsJson.put(StringDecoder.decode(""), false)
        paramsJson.put(StringDecoder.decode(""), true)
        paramsJson.put(StringDecoder.decode(""), false)
        paramsJson.put(StringDecoder.decode(""), JsBridge::class.java.name)

        AdConfigManager2.showWithConfig(context, reqJson.toString())
    }
}
