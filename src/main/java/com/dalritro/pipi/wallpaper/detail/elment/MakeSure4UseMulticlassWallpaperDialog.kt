/*
 * Asks the user to confirm applying a multiclass wallpaper in a centered popup. The static show
 * method builds it through DialogFactory with cancel and outside-touch cancel turned off. The
 * constructor stores the two callbacks, and onCreate wires the close icon and cancel text to
 * closeCallBack and the apply text to useCallback, each followed by onDismiss.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_make_sure_use_multiclass_wallpaper.view.*
import unnamed.DialogFactory

class MakeSure4UseMulticlassWallpaperDialog(
    activity: Activity,
    closeCallBack: () -> Unit,
    useCallback: () -> Unit
) : BaseCenterPopupView(activity) {
    var useCallback: () -> Unit
    var closeCallBack: () -> Unit
    var activity: Activity

    init {
        this.activity = activity
        this.useCallback = useCallback
        this.closeCallBack = closeCallBack
    }

    companion object {
        /**
         * The caller gets exactly one of its two callbacks for each button tap; neither callback
         * fires if the popup closes any other way.
         */
        fun show(activity: Activity, closeCallBack: () -> Unit, useCallback: () -> Unit) {
            DialogFactory.DialogBuilder(activity).setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPopupView(
                    MakeSure4UseMulticlassWallpaperDialog(
                        activity,
                        closeCallBack,
                        useCallback
                    )
                )
                .show()

        }
    }


    /**
     * Caps width at 48dp less than the screen width; for example, a 1080px screen at 3x density
     * gives 1080 - 144 = 936px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_sure_use_multiclass_wallpaper
    }

    override fun onCreate() {
        super.onCreate()
        // The callback runs before onDismiss on all three buttons, so closing and cancelling
        // report the same thing to the caller.
        imgClose.setOnClickListener {
            closeCallBack()
            onDismiss()
        }
        tvCancel.setOnClickListener {
            closeCallBack()
            onDismiss()
        }
        tvApply.setOnClickListener {
            useCallback()
            onDismiss()
        }
    }
}
