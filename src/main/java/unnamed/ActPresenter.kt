package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.dialog.Detain4GetFreeChanceDialog
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene

/**
 * Back on a VIP dialog: the first time (for an item) the user is held by the watch-ads-for-a-free-chance dialog;
 * unlocking there counts as paid, closing it closes. Later Backs close at once until resetDetain().
 */
class ActPresenter(private val activity: Activity) {
    private var detained = false

    fun resetDetain() {
        detained = false
    }

    fun detainClickBack(eventHelper: EventHelper?, result: (Detain4ClickBackScene) -> Unit) {
        if (detained || eventHelper?.bean == null) {
            result(Detain4ClickBackScene.CLOSE)
            return
        }
        detained = true
        DialogFactory.DialogBuilder(activity).setCancelable(false)
            .setDialog(Detain4GetFreeChanceDialog(activity, eventHelper, object : ChanceDialogCallback {
                override fun onUnlock() = result(Detain4ClickBackScene.PAY_SUCCESSFUL)
                override fun onClose() = result(Detain4ClickBackScene.CLOSE)
            })).show()
    }
}
