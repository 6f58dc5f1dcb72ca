/*
 * Runs a charging overlay from one shared object. It keeps an on/off flag, a sound flag, settings
 * and the chosen wallpaper in SharedPreferences through SPUtils, and owns one looping video player
 * that is shown in whichever float view was created last. init or start binds ChargeAnimServices,
 * registers a broadcast receiver and starts a ten-second timer. The receiver updates isCharging
 * and isActive and asks the bound binder to show or remove the overlay. createFloatView inflates
 * the overlay, wires its buttons back into this object and attaches the player, and
 * playWallpaperVideo loads the saved wallpaper file into that player.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Color
import android.net.Uri
import android.os.BatteryManager
import android.os.IBinder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import unnamed.ChargeDismissEvent
import unnamed.ChargeSettings
import unnamed.EventTracker
import com.google.android.exoplayer2.MediaItem
import unnamed.MutableFlag
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer
import com.google.android.exoplayer2.video.VideoSize
import unnamed.wx1

object ChargeManager {
    /**
     * Preference keys used with SPUtils for, in order, the stored wallpaper JSON, the enabled
     * flag, the sound flag and the settings JSON.
     */
    private val wallPaperKey = wx1.崈嬫嬫嬫橣("")
    private val enableKey = wx1.崈嬫嬫嬫橣("")
    private val voiceKey = wx1.崈嬫嬫嬫橣("")
    private val settingKey = wx1.崈嬫嬫嬫橣("")
    /**
     * In-memory copy of the chosen wallpaper. start sets it, or loadWallPaperBean fills it, and it
     * is read before the stored JSON.
     */
    private var wallPaperBean: WallPaperBean? = null
    /**
     * Weak, so this object does not keep the inflated overlay alive. updateTimeAndBattery does
     * nothing once the reference is cleared.
     */
    private var floatViewRef: WeakReference<ViewGroup>? = null
    /**
     * Set only in onServiceConnected. Until the service connects, getBinder returns null and the
     * show and removeOverlay calls are skipped.
     */
    var binderRef: WeakReference<ChargeAnimServices.ChargeBinder>? = null
    /**
     * Set by init. updateTimeAndBattery reads the battery service through it and uses the fallback
     * text when it is missing or collected.
     */
    var contextRef: WeakReference<Context>? = null
    /**
     * The view currently rendering the player. createFloatView detaches the player from the old
     * view before replacing this field.
     */
    private var playerView: StyledPlayerView? = null
    /**
     * One player for the whole process, built once by initPlayer. Its volume follows the stored
     * sound flag.
     */
    private var player: VideoPlayer? = null

    /**
     * Kept so registerBatteryReceiver can unregister the previous receiver before it registers a
     * new one.
     */
    var batteryReceiver: BroadcastReceiver? = null
    var listener: StateListener? = null
    var timer: Timer? = null

    /**
     * Set and cleared by the receiver. While it is true, the show branches skip notifyBinder.
     */
    var isCharging = false
    /**
     * Set true by the fourth receiver branch and cleared by dismissFloatWindow. The fifth branch
     * re-shows the overlay only while it is true.
     */
    var isActive = false

    /**
     * Builds the player on every start. Only when the stored enabled flag is true does it bind the
     * service, receiver and timer, so a feature enabled earlier resumes after the process starts.
     */
    fun init(context: Application) {
        contextRef = WeakReference(context)
        initPlayer(context)
        if (isEnabled()) {
            startServices(context)
        }
    }

    fun enable() {
        SPUtils.getInstance()
            .put(enableKey, true)
    }

    fun disable() {
        SPUtils.getInstance()
            .put(enableKey, false)
    }

    /**
     * Defaults to false, so the feature stays off until enable or start has run at least once.
     */
    fun isEnabled(): Boolean {
        return SPUtils.getInstance()
            .getBoolean(enableKey, false)
    }

    /**
     * Changes the live player volume at once and stores the choice, so later float views and
     * initPlayer use the same volume.
     */
    fun unmuteVoice() {
        player?.volume = 1f
        SPUtils.getInstance()
            .put(voiceKey, true)
    }

    fun muteVoice() {
        player?.volume = 0f
        SPUtils.getInstance()
            .put(voiceKey, false)
    }

    /**
     * Defaults to false, so sound is muted until the user turns it on.
     */
    fun isVoiceEnabled(): Boolean {
        return SPUtils.getInstance()
            .getBoolean(voiceKey, false)

    }

    fun saveSettings(settings: ChargeSettings) {
        val toJson = GsonUtils.toJson(settings)
        SPUtils.getInstance()
            .put(settingKey, toJson)
    }

    /**
     * Returns a default ChargeSettings when nothing is stored, so callers always get an object.
     */
    fun loadSettings(): ChargeSettings {
        val json = SPUtils.getInstance()
            .getString(settingKey)
        if (TextUtils.isEmpty(json)) {
            return ChargeSettings()
        }
        return GsonUtils.fromJson<ChargeSettings>(json, ChargeSettings::class.java)
    }

    /**
     * Turns the feature on and sets up the service, receiver and timer. It then caches the
     * wallpaper in memory and stores it as JSON, so loadWallPaperBean can recover it after a
     * restart.
     */
    fun start(activity: Activity, wallPaper: WallPaperBean) {
        enable()
        val application = activity.application
        startServices(application)
        this.wallPaperBean = wallPaper
        val toJson = GsonUtils.toJson(wallPaperBean)
        SPUtils.getInstance()
            .put(wallPaperKey, toJson)
    }

    fun saveChargeAnim(activity: Activity, wallPaper: WallPaperBean) = start(activity, wallPaper)

    /**
     * Returns the object itself, for callers that use an instance-style accessor.
     */
    val instance get() = this

    /**
     * Each call replaces the receiver and restarts the timer, so repeated calls leave one receiver
     * and one schedule.
     */
    fun startServices(application: Application) {
        bindChargeService(application)
        registerBatteryReceiver(application)
        startTimer()
    }

    /**
     * Asks the bound binder to remove the overlay. It does nothing when no binder is connected or
     * the binder has been collected.
     */
    fun stopService() {
        getBinder()?.removeOverlay()
    }

    fun pausePlayer() {
        player?.pause()
    }

    fun play() {
        player?.play()
    }

    /**
     * Shows the overlay only when a wallpaper is found in memory or in preferences. With no
     * wallpaper the binder is never asked.
     */
    fun notifyBinder() {
        if (loadWallPaperBean() != null) {
            getBinder()?.show()
        }
    }

    fun doNothing(){
        // do nothing
    }

    private fun getFloatView() = floatViewRef?.get()

    /**
     * Checks memory first, then preferences. It returns null for an empty stored string or when
     * parsing throws.
     */
    private fun loadWallPaperBean(): WallPaperBean? {
        if (wallPaperBean != null) {
            return wallPaperBean
        }

        val json = SPUtils.getInstance().getString(wallPaperKey)
        if (TextUtils.isEmpty(json)) {
            return null
        }

        return try {
            val bean = GsonUtils.fromJson(json, WallPaperBean::class.java)
            // Cache the stored bean so later calls skip parsing
            wallPaperBean = bean
            bean
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Only the binder from onServiceConnected is kept. onServiceDisconnected only logs and leaves
     * binderRef as it was.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.logWithTag(wx1.崈嬫嬫嬫橣(""))
            // The cast expects a ChargeAnimServices.ChargeBinder. Any other IBinder throws
            // ClassCastException here.
            binderRef = WeakReference(service as ChargeAnimServices.ChargeBinder)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.logWithTag(wx1.崈嬫嬫嬫橣(""))
        }
    }

    /**
     * Cancels any earlier timer first so only one schedule runs. The first tick comes after 10 *
     * 1000L = 10000 ms, and then one every 10000 ms.
     */
    private fun startTimer() {
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's background thread, so the view update is posted to
                // the main thread.
                runOnMain {
                    updateTimeAndBattery()
                }
            }
        }, 10 * 1000L, 10 * 1000L)
    }

    private fun registerBatteryReceiver(application: Application) {
        batteryReceiver?.let { application.unregisterReceiver(it) }
        val filter = IntentFilter()
        filter.addAction(wx1.崈嬫嬫嬫橣(""))
        filter.addAction(wx1.崈嬫嬫嬫橣(""))
        filter.addAction(wx1.崈嬫嬫嬫橣(""))
        filter.addAction(wx1.崈嬫嬫嬫橣(""))
        filter.addAction(wx1.崈嬫嬫嬫橣(""))
        filter.addAction(wx1.崈嬫嬫嬫橣(""))
        filter.addAction(wx1.崈嬫嬫嬫橣(""))
        filter.addAction(wx1.崈嬫嬫嬫橣(""))
        batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Broadcasts are ignored while the feature is switched off
                if (!isEnabled()) {
                    return
                }
                // The action strings are compared in order against the eight actions added to the
                // filter. The first branch removes the overlay without clearing isActive, so the
                // fifth branch can show it again once the second branch clears isCharging.
                when (intent?.action) {
                    wx1.崈嬫嬫嬫橣("") -> {
                        // Hides the overlay and pauses the video directly. Unlike
                        // dismissFloatWindow, it neither clears isActive nor posts
                        // ChargeDismissEvent.
                        isCharging = true
                        Tag.logWithTag(wx1.崈嬫嬫嬫橣(""))
                        stopService()
                        pausePlayer()
                    }
                    wx1.崈嬫嬫嬫橣("") -> {
                        isCharging = false
                        Tag.logWithTag(wx1.崈嬫嬫嬫橣(""))
                    }
                    // Full dismissal: clears isActive, pauses playback, removes the overlay and
                    // posts the dismiss event.
                    wx1.崈嬫嬫嬫橣("") -> {
                        dismissFloatWindow()
                    }
                    // Arms isActive and shows the overlay at once unless charging is flagged. For
                    // example, with isCharging false and a stored wallpaper, binder.show() runs.
                    wx1.崈嬫嬫嬫橣("") -> {
                        isActive = true
                        if (!isCharging) {
                            notifyBinder()
                        } else {
                            doNothing()
                        }
                    }

                    // Re-shows only after the fourth branch has armed isActive and no dismissal
                    // has cleared it since.
                    wx1.崈嬫嬫嬫橣("") -> {
                        Tag.logWithTag(wx1.崈嬫嬫嬫橣(""))

                        if (isActive) {
                            if (!isCharging) {
                                notifyBinder()
                            } else {
                                doNothing()
                            }
                        }

                    }
                }
            }
        }
        application.registerReceiver(batteryReceiver, filter)
    }

    /**
     * Each call inflates a new overlay and makes it the current one. The player moves to the new
     * StyledPlayerView and floatViewRef is replaced, so only the newest view receives timer
     * updates.
     */
    fun createFloatView(context: Context): ViewGroup {
        val floatView =
            LayoutInflater.from(context).inflate(R.layout.layout_float_window, null) as ViewGroup
        val tvHint = floatView.findViewById<TextView>(R.id.tvHint)
        // Three appended segments, each followed by its own colour. setForegroundColor applies to
        // the segment appended just before it.
        SpanUtils.with(tvHint)
            .append(wx1.崈嬫嬫嬫橣(""))
            .setForegroundColor(Color.parseColor(wx1.崈嬫嬫嬫橣("")))
            .append(wx1.崈嬫嬫嬫橣(""))
            .setForegroundColor(Color.parseColor(wx1.崈嬫嬫嬫橣("")))
            .append(wx1.崈嬫嬫嬫橣(""))
            .setForegroundColor(Color.parseColor(wx1.崈嬫嬫嬫橣("")))
            .create()

        floatView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(it)

        }
        floatView.findViewById<TextView>(R.id.tvHint).setOnClickListener {
            onSwitchClick(context, it)

        }
        floatView.findViewById<ImageView>(R.id.imgSet).setOnClickListener {
            toggleSwitchPanel(floatView, it)
        }


        // The checkbox state is set before the listener below is attached, so this first sync
        // neither calls onVoiceToggled nor records an event.
        floatView.findViewById<CheckBox>(R.id.cbVoice).apply {
            if (isVoiceEnabled()) {
                isChecked = true
                player?.volume = 1f
            } else {
                isChecked = false
                player?.volume = 0f
            }
        }
        floatView.findViewById<CheckBox>(R.id.cbVoice).setOnCheckedChangeListener { button, action ->
            onVoiceToggled(button, action)

        }

        // Unchecking turns the feature off and dismisses the overlay at once. Checking only stores
        // the flag.
        floatView.findViewById<CheckBox>(R.id.cbSwitch).setOnCheckedChangeListener { button, enable ->
            onChargeSwitchToggled(button, enable)
        }

        floatView.findViewById<TextView>(R.id.tvChange).setOnClickListener {
            onChangeClick(context, it)
        }

        // Detaches the player from the previous view, so only the new view renders it.
        playerView?.player = null
        playerView = floatView.findViewById<StyledPlayerView>(R.id.player)
        playerView?.resizeMode = RESIZE_MODE_ZOOM
        playerView?.useController = false
        playerView?.player = player
        this.floatViewRef = WeakReference(floatView)
        // Fills in time, date and battery now instead of waiting up to 10 s for the first timer
        // tick.
        updateTimeAndBattery()
        return floatView
    }

    /**
     * Returns early once a player exists, so a second init call does not build another player.
     */
    private fun initPlayer(context: Context) {
        if (player != null) {
            return
        }
        player = VideoPlayer.Builder(context).build()
        // REPEAT_MODE_ONE loops the current media item indefinitely. The listener below only logs
        // state changes, errors and video sizes.
        player?.repeatMode = Player.REPEAT_MODE_ONE
        player?.addListener(object : Player.Listener {

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.logWithTag(wx1.崈嬫嬫嬫橣(""))
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    Player.STATE_IDLE -> {
                        Tag.logWithTag(wx1.崈嬫嬫嬫橣(""))

                    }
                    Player.STATE_BUFFERING -> {
                        Tag.logWithTag(wx1.崈嬫嬫嬫橣(""))
                    }
                    Player.STATE_READY -> {
                        Tag.logWithTag(wx1.崈嬫嬫嬫橣(""))

                    }
                    Player.STATE_ENDED -> {
                        Tag.logWithTag(wx1.崈嬫嬫嬫橣(""))

                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.logWithTag(wx1.崈嬫嬫嬫橣("") + error.errorCodeName)
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                Tag.logWithTag(
                    wx1.崈嬫嬫嬫橣("") + videoSize.width + wx1.崈嬫嬫嬫橣("") + videoSize.height
                )
            }
        })
        // With playWhenReady set, any media item later given to the player starts on its own once
        // ready.
        player?.playWhenReady = true
        player?.volume = if (isVoiceEnabled()) 1f else 0f
        player?.prepare()
    }
    /**
     * Reads the current time, date and battery on each call and writes them into the current float
     * view.
     */
    private fun updateTimeAndBattery() {
        val floatView = getFloatView()
        if (floatView == null) {
            return
        }
        val date = Date()
        val time = SimpleDateFormat(wx1.崈嬫嬫嬫橣(""), Locale.CHINA).format(date)
        val dateText = SimpleDateFormat(wx1.崈嬫嬫嬫橣(""), Locale.CHINA).format(date)
        // Holds an Int when the BatteryManager is available, otherwise the wx1 fallback string.
        // Either value is joined into the label before a percent sign, so a level of 85 ends in
        // "85%".
        val batteryManager =
            contextRef?.get()?.getSystemService(wx1.崈嬫嬫嬫橣("")) as BatteryManager?
        val batteryLevel =
            batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
                ?: wx1.崈嬫嬫嬫橣("")

        floatView.findViewById<TextView>(R.id.tvTime).text = time
        floatView.findViewById<TextView>(R.id.tvDate).text = dateText
        floatView.findViewById<TextView>(R.id.tvChargeNum).text =
            wx1.崈嬫嬫嬫橣("") + batteryLevel + "%"
    }

    /**
     * The context may not be an Activity, and starting an activity from such a context needs
     * FLAG_ACTIVITY_NEW_TASK. The overlay is dismissed after the launch.
     */
    private fun onSwitchClick(context: Context, it: View) {
        val intent = Intent(context, AppSwitchActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        dismissFloatWindow()
    }

    /**
     * Records an event, then applies the new sound state and posts it as MutableFlag on the
     * default EventBus for other subscribers.
     */
    private fun onVoiceToggled(button: CompoundButton?, action: Boolean) {
        val event = EventTracker
        event.trackEvent(
            wx1.崈嬫嬫嬫橣(""),
            event.copy(
                wx1.崈嬫嬫嬫橣(""),
                wx1.崈嬫嬫嬫橣(""),
                wx1.崈嬫嬫嬫橣(""),
                wx1.崈嬫嬫嬫橣(""),
            )
        )
        if (action) {
            unmuteVoice()
            EventBus.getDefault()
                .post(MutableFlag(true))
        } else {
            muteVoice()
            EventBus.getDefault()
                .post(MutableFlag(false))
        }
    }

    /**
     * Shows or hides the llSwitchRoot panel each time the settings icon is tapped.
     */
    private fun toggleSwitchPanel(floatView: ViewGroup, it: View) {
        val view = floatView.findViewById<LinearLayout>(R.id.llSwitchRoot)
        if (view.visibility == View.VISIBLE) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
        }
    }

    private fun onChargeSwitchToggled(button: CompoundButton?, action: Boolean) {
        val event = EventTracker
        event.trackEvent(
            wx1.崈嬫嬫嬫橣(""),
            event.copy(
                wx1.崈嬫嬫嬫橣(""),
                wx1.崈嬫嬫嬫橣(""),
                wx1.崈嬫嬫嬫橣(""),
                wx1.崈嬫嬫嬫橣(""),
            )
        )
        if (action) {
            enable()
        } else {
            disable()
            dismissFloatWindow()
        }
    }

    /**
     * When the app is already in the foreground, only the overlay is dismissed. Otherwise
     * MyLauncherActivity is first started in a new task. Both paths dismiss.
     */
    private fun onChangeClick(context: Context, it: View) {
        val event = EventTracker
        event.trackEvent(
            wx1.崈嬫嬫嬫橣(""),
            event.copy(
                wx1.崈嬫嬫嬫橣(""),
                wx1.崈嬫嬫嬫橣(""),
                wx1.崈嬫嬫嬫橣(""),
                wx1.崈嬫嬫嬫橣(""),
            )
        )

        if (AppUtils.isAppForeground()) {
            dismissFloatWindow()
        } else {
            val intent = Intent(context, MyLauncherActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            dismissFloatWindow()
        }
    }

    private fun onCloseClick(it: View) {
        val event = EventTracker
        event.trackEvent(
            wx1.崈嬫嬫嬫橣(""),
            event.copy(
                wx1.崈嬫嬫嬫橣(""),
                wx1.崈嬫嬫嬫橣(""),
                wx1.崈嬫嬫嬫橣(""),
                wx1.崈嬫嬫嬫橣(""),
            )
        )
        dismissFloatWindow()

    }

    /**
     * Shared exit for the overlay's buttons and one receiver branch. Clearing isActive stops the
     * fifth receiver branch from re-showing the overlay until the fourth branch arms it again.
     */
    private fun dismissFloatWindow() {
        isActive = false
        pausePlayer()
        stopService()
        EventBus.getDefault()
            .post(ChargeDismissEvent())
    }

    /**
     * Callback type for the public listener field.
     */
    abstract class StateListener {
        abstract fun onStateChanged()
    }


    /**
     * Returns when no wallpaper is saved. Otherwise it resolves the local path through
     * WallPaperModuleHelper and plays the file only if it exists, so a missing file leaves the
     * player unchanged.
     */
    fun playWallpaperVideo(context: Context) {
        if (loadWallPaperBean() == null) {
            return
        }
        val wallPaperFile = WallPaperModuleHelper.getLocalWallpaperPath(
            context,
            loadWallPaperBean()!!,
        )
        val videoFile = File(wallPaperFile)
        if (videoFile.exists()) {

            val uri = Uri.fromFile(videoFile)
            val mediaItem = MediaItem.fromUri(uri)
            player?.setMediaItem(mediaItem)
            player?.play()
        }
    }


    /**
     * BIND_AUTO_CREATE creates the service if needed. The binder arrives later in
     * onServiceConnected, so getBinder returns null until then.
     */
    private fun bindChargeService(application: Application) {
        val intent = Intent(application, ChargeAnimServices::class.java)
        application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private fun getBinder(): ChargeAnimServices.ChargeBinder? {
        return binderRef?.get()
    }
}
