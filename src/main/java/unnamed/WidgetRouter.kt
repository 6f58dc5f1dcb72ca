/*
 * Opens the detail screen for a widget id by comparing type against three decoded keys in order:
 * the first match wins, and a type matching none of them opens WidgetDetailAct.
 */
package unnamed

import android.content.Context

import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct

object WidgetRouter {
    fun openDetail(context: Context, id: String, type: String) {
        when(type){
            StringDecoder.decode("") -> AirpodsMainAct.start(context, id)
            StringDecoder.decode("") -> SuperWidgetDetailAct.startWithCode(context, id)
            StringDecoder.decode("") -> DesktopIslandMainActivity.startWithExtra(context, id)
            else -> WidgetDetailAct.startWithCode(context, id)
        }
    }
}
