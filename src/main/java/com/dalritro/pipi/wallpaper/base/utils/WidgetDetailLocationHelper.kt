/*
 * Requests a permission and then fetches one location for a widget detail page, handing it to the
 * success consumer or code 400 to the error consumer. requestLocation drives the flow through
 * PermissionUtils: a hint dialog covers the prompt, the rationale dialog can send the user to a
 * settings page, and a grant hands off to LocationFetcher. A resume observer replays callbacks
 * saved during that detour, and it is registered only when the context is a FragmentActivity.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.UtilsTransActivity
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.AreaLocationRationaleDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.LocationFetcher
import unnamed.Callback2
import unnamed.DialogFactory
import unnamed.StringCodec
import unnamed.UiHelper

/**
 * 小组件详情页的定位权限申请与定位获取。
 */
class WidgetDetailLocationHelper(private val context: Context) {

    /**
     * Kept only while waiting for the user to return from the settings page; onChoice sets these
     * and onResume consumes them.
     */
    private var onLocation: Consumer<LocationBean>? = null
    private var onError: Consumer<Int>? = null
    /**
     * Set after the first successful location; from then on requestLocation returns at once and
     * neither callback runs.
     */
    private var located = false
    private var pendingResume = false

    init {
        if (context is FragmentActivity) {
            // 页面恢复时，若之前在等待授权且权限已授予，则用保存的回调重新请求定位。
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume(owner: LifecycleOwner) {
                    // Skips resumes with no pending detour, and leaves the flag set while the
                    // permission is still missing so that a later resume can retry.
                    if (!pendingResume || !PermissionUtils.isGranted(StringCodec.decode(""))) {
                        return
                    }
                    pendingResume = false
                    // pendingResume is already cleared, so a missing callback ends the retry for
                    // good.
                    val savedOnLocation = onLocation ?: return
                    val savedOnError = onError ?: return
                    requestLocation(savedOnLocation, savedOnError)
                    onLocation = null
                    onError = null
                }
            })
        }
    }

    fun requestLocation(onLocation: Consumer<LocationBean>, onError: Consumer<Int>) {
        if (located) return
        // The hint dialog is dismissed in each branch: grant, denial and rationale.
        PermissionHintDialog.show(context, StringCodec.decode(""))
        PermissionUtils.permission(StringCodec.decode(""))
            .rationale { activity, shouldRequest -> showLocationRationale(onLocation, onError, activity, shouldRequest) }
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    PermissionHintDialog.dismiss()
                    LocationFetcher(context).requestLocation { result -> onLocationResult(onLocation, onError, result) }
                }

                override fun onDenied() {
                    PermissionHintDialog.dismiss()
                    notifyFailure(onError)
                }
            })
            .request()
    }

    private fun showLocationRationale(
        onLocation: Consumer<LocationBean>,
        onError: Consumer<Int>,
        activity: UtilsTransActivity,
        shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest
    ) {
        PermissionHintDialog.dismiss()
        // Not cancelable, so the flow continues only through a choice made in the dialog.
        DialogFactory.DialogBuilder(activity)
            .setCancelable(false)
            .setDialog(AreaLocationRationaleDialog(context, Callback2 { choice ->
                onChoice(choice, shouldRequest, onError, onLocation)
            }))
            .show()
    }

    private fun onLocationResult(onLocation: Consumer<LocationBean>, onError: Consumer<Int>, result: Result<LocationBean>) {
        // A failed result and a null value both count as failure.
        val location = result.getOrNull() ?: run {
            notifyFailure(onError)
            return
        }
        located = true
        onLocation.accept(location)
    }

    private fun onChoice(
        choice: Int,
        shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest,
        onError: Consumer<Int>,
        onLocation: Consumer<LocationBean>
    ) {
        shouldRequest.again(false)
        // Only choice 1 opens the settings page; any other value reports 400 at once.
        if (choice != 1) {
            onError.accept(400)
            return
        }
        // 记录回调，待页面恢复后重新请求定位
        UiHelper.toLocationSettingPage(context, 200)
        // Saving the callbacks here lets the resume observer call requestLocation again with them.
        pendingResume = true
        this.onLocation = onLocation
        this.onError = onError
    }

    private fun notifyFailure(onError: Consumer<Int>) {
        onError.accept(400)
    }
}
