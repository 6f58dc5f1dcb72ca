/*
 * Shows a full-screen system overlay holding pet controls: two close buttons, a shortcut to
 * MainActivity, a sound checkbox and an opacity drag bar. The constructor inflates the layout and
 * wires every listener once. show adds the view to the window manager and then loads the stored
 * settings into the views, and dismiss writes the dragged opacity back and removes the view.
 * currentProgress and savedProgress are shared by the drag callback, syncViews and dismiss, so
 * show must run before dismiss.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.AppForegroundAdManager
import unnamed.CalendarWallpaperManager
import unnamed.EventTracker
import unnamed.PetManager
import unnamed.StringDecoder

/**
 * One instance owns a single inflated rootView, which show and dismiss add to and remove from the
 * window manager.
 */
class PetDialog(var context: Context) {

    /**
     * Inflated with a null parent, so the view takes its size and position only from layoutParams
     * when show adds it.
     */
    private val rootView = LayoutInflater.from(context).inflate(R.layout.layout_pet_dialog, null) as ViewGroup

    /**
     * Holds the last value the drag bar reported, and dismiss stores it as the opacity.
     */
    private var currentProgress = 50
    /**
     * Holds the opacity loaded by syncViews. Dismiss logs an event only when this differs from
     * currentProgress, for example 70 loaded and 40 dragged.
     */
    private var savedProgress = 50

    /**
     * Lazy, so the service is looked up on the first show or dismiss rather than at construction.
     */
    private val windowManager by lazy {
        context.getSystemService(StringDecoder.decode("")) as WindowManager
    }

    // Full-screen overlay window parameters
    private val layoutParams by lazy {
        WindowManager.LayoutParams().apply {
            // Android O and later need TYPE_APPLICATION_OVERLAY for app overlays, and earlier
            // releases use TYPE_PHONE.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            }
            // The window takes no key focus and lets touches outside it pass through, and it can
            // appear over the lock screen and wake the display.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                    WindowManager.LayoutParams.FLAG_FULLSCREEN or
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            format = PixelFormat.RGBA_8888
            alpha = 1f
            // The screen size is read once, when the lazy block first runs, and reused for every
            // later show.
            width = ScreenUtils.getScreenWidth()
            height = ScreenUtils.getScreenHeight()
            gravity = Gravity.START or Gravity.TOP
            x = 0
            y = 0
        }
    }

    /**
     * Wires listeners once, so repeated show calls reuse the same handlers.
     */
    init {
        setup()
    }

    private fun setup() {
        rootView.findViewById<ImageView>(R.id.imgPetDialogClose).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.getEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Dismisses first, which also saves the opacity, and then lets the pets resume.
            dismiss()
            PetManager.resumeAll()
        }
        rootView.findViewById<ImageView>(R.id.imgPetDialogWallpaper).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.getEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
            PetManager.resumeAll()
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
            context.startActivity(Intent(context, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
        rootView.findViewById<ImageView>(R.id.imgPetDialogClosePet).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.getEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Unlike the other two buttons, this one dismisses without calling
            // PetManager.resumeAll.
            dismiss()
        }

        rootView.findViewById<CheckBox>(R.id.cbWallpaperVoice).run {
            setOnCheckedChangeListener { buttonView, isChecked ->
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.getEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                // The checkbox is inverted, so checked saves notify as disabled. Setting isChecked
                // in syncViews also fires this listener whenever the state changes.
                if (isChecked) {
                    WallPaperModuleHelper.saveIsNotifyEnabled(false)
                    // The video service is touched only while AppForegroundAdManager reports the
                    // app as in the background.
                    if (AppForegroundAdManager.inBackground) {
                        WallPaperModuleHelper.startVideoService(this@PetDialog.context)
                    }
                } else {
                    WallPaperModuleHelper.saveIsNotifyEnabled(true)
                    if (AppForegroundAdManager.inBackground) {
                        WallPaperModuleHelper.restartVideoService(this@PetDialog.context)
                    }
                }
            }
        }
        rootView.findViewById<DragProgressBar>(R.id.dragProgress).run {
            setProgressCallBack(object : DragProgressBar.ProgressCallback {
                // Only dismiss reads this value.
                override fun onProgressChanged(progress: Int) {
                    currentProgress = progress
                }
            })
        }
    }

    /**
     * Returns this so callers can chain calls. The event records the wallpaper name, or an empty
     * string when it is null.
     */
    fun show(bean: PetBean): PetDialog {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.getEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                content = bean.wallpaperName ?: ""
            )
        )
        try {
            // If addView throws, syncViews is skipped and the exception is dropped.
            windowManager.addView(rootView, layoutParams)
            syncViews()
        } catch (e: Exception) {
        }
        return this
    }

    private fun syncViews() {
        rootView.findViewById<CheckBox>(R.id.cbWallpaperVoice).run {
            isChecked = !WallPaperModuleHelper.isNotifyEnabled()
        }
        // Converts the stored percent to the bar's fraction, for example 70 becomes 0.7f.
        savedProgress = CalendarWallpaperManager.getOpacityPercent()
        rootView.findViewById<DragProgressBar>(R.id.dragProgress).run {
            progress = savedProgress / 100f
        }
    }


    fun dismiss() {
        if (savedProgress != currentProgress) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.getEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        }
        // Runs on every dismiss, whether or not the value changed.
        CalendarWallpaperManager.setOpacity(currentProgress)
        windowManager.removeView(rootView)
    }

}
