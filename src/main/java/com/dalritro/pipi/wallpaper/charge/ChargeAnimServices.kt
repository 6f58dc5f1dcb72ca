/*
 * Bound service that shows the charging animation as a full-screen overlay window. When the
 * service is created it starts MyForegroundService, and each bind returns a new ChargeBinder.
 * Clients call show on the binder, which records a tracking event, adds a float view from
 * ChargeManager to the WindowManager and starts wallpaper video playback. A private state field
 * tracks the overlay: 0 means idle and 1 means showing. show sets it to 1 and removeOverlay clears
 * it back to 0. When the service is destroyed, it removes the overlay held by the most recently
 * created binder.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.EventTracker
import unnamed.StringCodec

class ChargeAnimServices : Service() {
    /**
     * Holds only the binder from the latest onBind call, because onDestroy uses this reference to
     * tear down the overlay.
     */
    var binder: ChargeBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        binder = ChargeBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.startService(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.destroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    inner class ChargeBinder : Binder() {
        /**
         * Overlay state: 0 means idle with no view attached, and 1 means an overlay has been
         * added. Only show and removeOverlay change it.
         */
        private var state = 0

        // Full-screen overlay parameters for the charging view
        private val wmParams by lazy {
            WindowManager.LayoutParams().apply {
                // From API 26 (O), overlay windows must use TYPE_APPLICATION_OVERLAY. Older
                // versions fall back to the deprecated TYPE_PHONE type.
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    @Suppress("DEPRECATION")
                    WindowManager.LayoutParams.TYPE_PHONE
                }
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
        private val winManager: WindowManager by lazy {
            // Fetched lazily on first use. The cast throws if the returned service is not a
            // WindowManager.
            application.getSystemService(StringCodec.decode("")) as WindowManager
        }
        private var overlayView: ViewGroup? = null

        var wallPaper: WallPaperBean? = null

        fun getService(): ChargeAnimServices {
            return this@ChargeAnimServices
        }

        private fun getWindowParams(): WindowManager.LayoutParams {
            return wmParams
        }

        private fun getWindowManager(): WindowManager {
            return winManager
        }

        private fun isShowing(): Boolean {
            return state == 1
        }

        fun removeOverlay() {
            overlayView?.visibility = View.GONE
            // The let block skips removeView when no view is attached, so a repeated call only
            // resets the state.
            overlayView?.let {
                getWindowManager().removeView(it)
            }
            overlayView = null
            state = 0
        }

        fun isIdle(): Boolean {
            return state == 0
        }

        fun destroy() {
            removeOverlay()
        }

        fun show() {
            try {
                // The tracking event is sent on every call, before the showing check, so it is
                // recorded even when the overlay is already visible.
                EventTracker.最底层方法(
                    StringCodec.decode(""), EventTracker.createEventParams(
                        event = StringCodec.decode(""),
                        taskType = StringCodec.decode(""),
                        taskId = StringCodec.decode("")
                    )
                )
                // A second show while the overlay is up returns here, so only one overlay view is
                // attached at a time.
                if (isShowing()) return
                state = 1
                overlayView = ChargeManager.createFloatView(applicationContext)
                getWindowManager().addView(overlayView, getWindowParams())
                // Video playback starts only after the float view has been added to the window.
                ChargeManager.playWallpaperVideo(application)
            } catch (e: Exception) {
            }
        }
    }

}
