/*
 * navigate opens GrantVipAct with the caller's EventHelper. The other four methods take the same
 * arguments and only forward to navigate.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.GrantVipAct

/** Opens the VIP page, with the [EventHelper] that says where the user came from. */
object DetailNavigator {

    @JvmStatic
    fun navigate(context: Context?, helper: EventHelper?) {
        // A null context returns before anything starts. A null helper is passed on to GrantVipAct
        // unchanged.
        GrantVipAct.start(context ?: return, helper)
    }

    @JvmStatic
    fun openDetail(context: Context?, helper: EventHelper?) = navigate(context, helper)

    @JvmStatic
    fun navigateToDetail(context: Context?, helper: EventHelper?) = navigate(context, helper)

    @JvmStatic
    fun open(context: Context?, helper: EventHelper?) = navigate(context, helper)

    @JvmStatic
    fun openVipPage(context: Context?, helper: EventHelper?) = navigate(context, helper)
}
