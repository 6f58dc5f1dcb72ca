package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.EventHelper
import unnamed.PayCallback

/** The single-purchase dialog (SinglePayConfirmDialog) and the scene it is shown in. */
object SinglePayDialog {
    enum class Scene { WALLPAPER, THEME }

    operator fun invoke(
        activity: Activity,
        scene: Scene,
        eventHelper: EventHelper,
        callback: PayCallback<Int, Int>
    ) = SinglePayConfirmDialog(activity, scene, eventHelper, callback)
}
