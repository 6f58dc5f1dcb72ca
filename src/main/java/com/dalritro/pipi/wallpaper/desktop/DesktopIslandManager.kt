/*
 * Runs a process-wide floating "island" overlay that shows either a date panel or a battery panel,
 * plus an optional animated pet. setupIsland binds the island service, registers a broadcast
 * receiver and starts a 10-second refresh timer. The service connection stores a weak binder, and
 * every showIsland/showNotice call goes through it, doing nothing until binding has finished.
 * Display refreshes only touch the view that createBackgroundView stores, so they have no effect
 * before it runs. User choices (enable flags, pet, size, scale, alpha, mode, saved position) live
 * in SPUtils preferences, while the charge and power flags live only in memory.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.BatteryManager
import android.os.IBinder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.desktop.enum_class.DesktopIslandType
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.desktop.service.DesktopIslandServices
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import unnamed.IslandPetLookup
import unnamed.StringCodec
import unnamed.StringReplacer

/**
 * Its state lives for the whole process; views, contexts and the binder are held through weak
 * references, so this object does not keep them alive.
 */
object DesktopIslandManager {
    //悬浮窗实例，所有悬浮窗相关都从这里拿
    private var islandViewRef: WeakReference<ViewGroup>? = null
    //当前岛类型，包括电，日期等
    private var islandType = DesktopIslandType.DATE

    /**
     * Set by initApplication or setAppContext and only handed back by getAppContext; nothing else
     * in this object reads it.
     */
    private var appContextRef: WeakReference<Context>? = null


    /**
     * Passed to bindService in setupIsland. The cast to DesktopIslandBinder throws
     * ClassCastException if the service returns any other binder type. The binder is stored
     * weakly, so getBoundBinder returns null once it is collected.
     */
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(
            name: ComponentName,
            service: IBinder
        ) {
            Tag.logWithTag(StringCodec.decode(""))
            val binder = service as DesktopIslandServices.DesktopIslandBinder
            setServiceBinder(WeakReference(binder))
        }

        // Only logs; serviceBinderRef is left as it is.
        override fun onServiceDisconnected(name: ComponentName) {
            Tag.logWithTag(StringCodec.decode(""))
        }
    }

    //获取当前的IslandView
    private fun getIslandView() = islandViewRef?.get()

    /**
     * Set by the receiver branches and read together with powerConnected to decide between
     * switching to the charge panel and refreshing the island.
     */
    private var chargeConnected = false

    private var powerConnected = false

    //定时刷新定时器
    private var refreshTimer: Timer? = null

    //岛服务Binder的WeakReference
    private var serviceBinderRef: WeakReference<DesktopIslandServices.DesktopIslandBinder>? = null


    /**
     * Kept so registerBatteryReceiver can unregister the previous receiver before registering a
     * new one, which stops repeated setups from stacking receivers.
     */
    private var batteryReceiver: BroadcastReceiver? = null
    /**
     * Preference keys are decoded once when the object initialises; every preference read and
     * write below goes through them.
     */
    private val islandBeanKey = StringCodec.decode("")
    private val islandReservedKey = StringCodec.decode("")
    private val islandEnableKey = StringCodec.decode("")
    private val dateIslandEnabledKey = StringCodec.decode("")
    private val desktopIslandEnabledKey = StringCodec.decode("")
    private val chargeIslandEnabledKey = StringCodec.decode("")
    private val islandSizeKey = StringCodec.decode("")
    private val islandScaleKey = StringCodec.decode("")
    private val islandAlphaKey = StringCodec.decode("")
    private val islandModeKey = StringCodec.decode("")
    private val currentPetKey = StringCodec.decode("")
    /**
     * Joined with a pet's petId to give one boolean unlock key per pet.
     */
    private val petUnlockKeyPrefix = StringCodec.decode("")
    /**
     * handleKeyword skips showNotice for a keyword exactly equal to this value.
     */
    private val ignoredKeyword = StringCodec.decode("")
    /**
     * The master flag is persisted first so the receiver's and handleKeyword's isIslandEnabled
     * checks pass. Setup then runs on the application rather than the activity. This path does not
     * set appContextRef.
     */
    fun init(activity: Activity) {
        DesktopIslandManager.enableIsland()
        val application = activity.application
        setupIsland(application)

    }

    /**
     * Sets up only if an earlier run persisted the master flag; its default is false, so a fresh
     * install binds nothing here.
     */
    fun initApplication(application: Application) {
        appContextRef = WeakReference(application)
        if (isIslandEnabled()) {
            setupIsland(application)
        }
    }

    //刷新电/日期显示
    private fun updateDateAndCharge() {
        // Does nothing until createBackgroundView has stored a view, or after that view has been
        // collected.
        val view = getIslandView()
        if (view != null) {
            val data = Date()
            // The panel text is this formatted time, a space, then the widget helper's date
            // string.
            val sdf = SimpleDateFormat(StringCodec.decode(""), Locale.CHINA)
            val sdfResult = sdf.format(data)
            val todayDateString = MyAppWidgetHelper.getTodayDateString()
            view.findViewById<View>(R.id.islandTypeDate)
                .findViewById<TextView>(R.id.tvDate).text =
                "$sdfResult $todayDateString"

            // The battery manager comes from ChargeManager's context. If that reference or its
            // context is missing, the panel shows 50 instead. A capacity of 73 gives the text
            // "73%" and a progress of 73.
            val pref = ChargeManager.contextRef
            var batteryManager: BatteryManager? = null
            if (pref != null) {
                pref.get()?.apply {
                    batteryManager = this.getSystemService(StringCodec.decode("")) as BatteryManager?
                }
            }
            val currentCharge = if (batteryManager == null) {
                50
            } else {
                val currentBatteryDouble = batteryManager!!.getIntProperty(
                    BatteryManager.BATTERY_PROPERTY_CAPACITY
                )
                currentBatteryDouble
            }
            view.findViewById<View>(R.id.islandTypeCharge)
                .findViewById<TextView>(R.id.progressText).text =
                "$currentCharge%"
            view.findViewById<View>(R.id.islandTypeCharge)
                .findViewById<ProgressBar>(R.id.chargeProgress).progress = currentCharge
        }
    }

    /**
     * Cancelling first keeps a single timer running. The first tick comes after 10 s and then
     * every 10 s. The TimerTask runs on the Timer's own thread, so the view update is wrapped in
     * runOnMain.
     */
    private fun startTimer() {
        refreshTimer?.cancel()
        refreshTimer = Timer()
        refreshTimer?.schedule(object : TimerTask() {
            override fun run() {
                runOnMain {
                    updateDateAndCharge()
                }
            }
        }, 10000L, 10000L)
    }

    /**
     * Null before onServiceConnected and after the binder is collected.
     */
    private fun getBoundBinder(): DesktopIslandServices.DesktopIslandBinder? {
        return serviceBinderRef?.get()
    }


    //按当前岛类型切换电/日期显示
    private fun refreshIslandType() {
        // Every type except CHARGE, DATE included, shows the date panel.
        when (islandType) {
            DesktopIslandType.CHARGE -> showChargeView()
            else -> showDateView()
        }
    }

    /**
     * A switch to CHARGE is dropped while the charge island flag is off (its default is on). Any
     * other type is stored and made visible immediately.
     */
    fun setIslandType(desktopIslandType: DesktopIslandType) {
        //充电岛未开启时不切换到充电
        if (desktopIslandType == DesktopIslandType.CHARGE && !isChargeIslandEnabled()) return

        islandType = desktopIslandType

        refreshIslandType()

    }

    /**
     * Stores the type without touching views; it shows on the next refreshIslandType, such as the
     * one in createBackgroundView.
     */
    fun setIslandTypeOnly(islandType1: DesktopIslandType) {
        this.islandType = islandType1
    }

    /**
     * Only the stored flag changes. The receiver and handleKeyword then return early, because both
     * check isIslandEnabled.
     */
    fun clearIslandEnabled() {
        SPUtils.getInstance().put(islandEnableKey, false)
    }

    fun enableIsland() {
        SPUtils.getInstance().put(islandEnableKey, true)
    }

    fun enableDesktopIsland() {
        SPUtils.getInstance().put(desktopIslandEnabledKey, true)
    }

    fun disableDesktopIsland() {
        SPUtils.getInstance().put(desktopIslandEnabledKey, false)
    }

    /**
     * The desktop, date and charge flags default to true, unlike the master flag, which defaults
     * to false.
     */
    fun isDesktopIslandEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(desktopIslandEnabledKey, true)
    }

    fun enableDateIsland() {
        SPUtils.getInstance().put(dateIslandEnabledKey, true)
    }

    fun disableDateIsland() {
        SPUtils.getInstance().put(dateIslandEnabledKey, false)
    }

    fun isDateIslandEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(dateIslandEnabledKey, true)
    }

    fun enableChargeIslandFlag() {
        SPUtils.getInstance().put(chargeIslandEnabledKey, true)
    }

    fun disableChargeIsland() {
        SPUtils.getInstance().put(chargeIslandEnabledKey, false)
    }

    fun isChargeIslandEnabled(): Boolean {
        return SPUtils.getInstance()
            .getBoolean(chargeIslandEnabledKey, true)
    }

    fun isIslandEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(islandEnableKey, false)
    }

    //创建岛view，在创建悬浮窗前使用
    fun createIslandView(context: Context): ViewGroup {
        val islandView = LayoutInflater.from(context)
            .inflate(R.layout.layout_desktop_island_for_float, null) as ViewGroup
        islandView.findViewById<ViewGroup>(R.id.islandType)?.setOnClickListener {
            onIslandClick(context, it)
        }
        return islandView
    }

    /**
     * The pet string is empty when none has been chosen.
     */
    private fun onIslandClick(context: Context, it: View) {
        val currentPet = getCurrentPet()
        DesktopIslandMainActivity.startWithFlag(context, currentPet)
    }

    //创建岛背景view，在创建悬浮窗前使用
    fun createBackgroundView(context: Context): ViewGroup {
        // This view becomes the target of every refresh. The reference is stored before the three
        // refresh calls because each of them reads it.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_desktop_island_for_float_background, null) as ViewGroup
        //设置view控制
        islandViewRef = WeakReference(view)
        refreshIslandType()
        updatePet()
        updateDateAndCharge()

        // With no saved bean, the root keeps its layout position and scale. A bean with scale 0.8,
        // x 120 and y 300 draws the root at 80% size on both axes at (120, 300).
        val islandLocation = getIslandBean()
        if (islandLocation != null) {
            view.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).apply {
                scaleX = islandLocation.scale
                scaleY = islandLocation.scale
                x = islandLocation.x
                y = islandLocation.y
            }
        }
        Tag.logWithTag(StringCodec.decode(""))

        return view
    }

    //设置ipe
    private fun updatePet() {
        // The stored pet string is mapped through findByWidgetCode. IslandPetEnum.Null hides the
        // animation with INVISIBLE, so it keeps its space; any other pet gets its image folder and
        // animation file set and then plays.
        val view = getIslandView()
        if (view != null) {
            val islandPetEnum = IslandPetLookup.findByWidgetCode(getCurrentPet())
            if (islandPetEnum == IslandPetEnum.Null) {
                view.findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility =
                    View.INVISIBLE
            } else {
                view.findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility = View.VISIBLE
                view.findViewById<LottieAnimationView>(R.id.islandPetLottie)
                    .setImageAssetsFolder(islandPetEnum.lottieImageAssets)
                view.findViewById<LottieAnimationView>(R.id.islandPetLottie)
                    .setAnimation(islandPetEnum.lottieFileName)
                view.findViewById<LottieAnimationView>(R.id.islandPetLottie).playAnimation()
            }

        }
    }


    private fun showDateView() {
        // INVISIBLE keeps the hidden panel's layout space. Both calls do nothing when the view is
        // missing.
        islandViewRef?.get()?.findViewById<ViewGroup>(com.strawberry.cmbz.R.id.islandTypeDate)?.visibility = View.VISIBLE
        islandViewRef?.get()?.findViewById<ViewGroup>(com.strawberry.cmbz.R.id.islandTypeCharge)?.visibility = View.INVISIBLE
    }

    private fun showChargeView() {
        islandViewRef?.get()?.findViewById<ViewGroup>(com.strawberry.cmbz.R.id.islandTypeCharge)?.visibility = View.VISIBLE
        islandViewRef?.get()?.findViewById<ViewGroup>(com.strawberry.cmbz.R.id.islandTypeDate)?.visibility = View.INVISIBLE
    }

    /**
     * Held in memory only, so it is false again after a process restart.
     */
    fun setPowerConnected(powerConnected: Boolean) {
        this.powerConnected = powerConnected
    }

    /**
     * Returns an empty string when no pet has been saved.
     */
    fun getCurrentPet(): String {
        return SPUtils.getInstance().getString(currentPetKey, "")
    }

    fun setChargeConnected(chargeConnected: Boolean) {
        this.chargeConnected = chargeConnected
    }

    fun setAppContext(contextRef: WeakReference<Context>?) {
        this.appContextRef = contextRef
    }

    fun getAppContext(): WeakReference<Context>? {
        return appContextRef
    }

    /**
     * Returns immediately when the master flag is off. A keyword containing any of the four
     * decoded fragments shows the island; any other keyword shows a notice, unless it equals
     * ignoredKeyword. Without a bound binder, nothing happens.
     */
    fun handleKeyword(keyword: String) {
        if (!isIslandEnabled()) return
        if (StringReplacer.containsKeyword(
                keyword,
                StringCodec.decode(""),
                false
            ) || StringReplacer.containsKeyword(
                keyword,
                StringCodec.decode(""),
                false
            ) || StringReplacer.containsKeyword(
                keyword,
                StringCodec.decode(""),
                false
            ) || StringReplacer.containsKeyword(
                keyword,
                StringCodec.decode(""),
                false
            )
        ) {
            getBoundBinder()?.showIsland()
        } else if (keyword != ignoredKeyword) {
            getBoundBinder()?.showNotice()
        }
    }

    /**
     * bindService is asynchronous, so calls made right after setup find no binder and do nothing.
     * Each call replaces the receiver and restarts the timer.
     */
    fun setupIsland(application: Application) {


        //绑定岛服务
        application.bindService(
            Intent(application, DesktopIslandServices::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )

        //注册广播

        registerBatteryReceiver(application)


        //启动定时器（每10s刷新一次充电，日期）
        startTimer()
    }

    /**
     * The previous receiver is unregistered through the application passed in this time. Eight
     * actions are registered; five are handled and the rest fall into the empty else.
     */
    private fun registerBatteryReceiver(application: Application) {
        val receiver = batteryReceiver
        if (receiver != null) {
            application.unregisterReceiver(receiver)
        }
        val filter = IntentFilter()
        filter.addAction(StringCodec.decode(""))
        filter.addAction(StringCodec.decode(""))
        filter.addAction(StringCodec.decode(""))
        filter.addAction(StringCodec.decode(""))
        filter.addAction(StringCodec.decode(""))
        filter.addAction(StringCodec.decode(""))
        filter.addAction(StringCodec.decode(""))
        filter.addAction(StringCodec.decode(""))
        batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Every broadcast is ignored while the master flag is off.
                if (!isIslandEnabled()) return
                when (intent?.action) {
                    // Marks power as connected and asks the service for a notice.
                    StringCodec.decode("") -> {
                        setPowerConnected(true)
                        Tag.logWithTag(StringCodec.decode(""))
                        notifyBinderNotice()
                    }
                    // Clears the charge flag and returns the island to the date panel.
                    StringCodec.decode("") -> {
                        setChargeConnected(false)
                        setIslandType(DesktopIslandType.DATE)
                    }
                    // Refreshes the island only while the charge flag is set and the power flag is
                    // clear.
                    StringCodec.decode("") -> {
                        Tag.logWithTag(StringCodec.decode(""))
                        if (isChargeConnected() && !isPowerConnected()) {
                            refreshBinderPower()
                        }
                    }
                    // Clears the power flag; the view is left unchanged.
                    StringCodec.decode("") -> {
                        setPowerConnected(false)
                        Tag.logWithTag(StringCodec.decode(""))
                    }
                    // Sets the charge flag and switches to the charge panel unless power is
                    // connected. setIslandType still checks the charge island setting.
                    StringCodec.decode("") -> {
                        setChargeConnected(true)
                        if (!isPowerConnected()) {
                            setIslandType(DesktopIslandType.CHARGE)
                        }
                    }
                    else -> {

                    }
                }
            }
        }.apply {
            application.registerReceiver(this, filter)
        }
    }

    /**
     * Does nothing when no binder is bound.
     */
    fun refreshBinderPower() {
        val binder = getBoundBinder()
        binder?.showIsland()
    }

    /**
     * Does nothing when no binder is bound.
     */
    fun notifyBinderNotice() {
        val binder = getBoundBinder()
        binder?.showNotice()
    }

    fun setCurrentPet(pet: String) {
        SPUtils.getInstance().put(currentPetKey, pet)
    }

    fun markPetUnlocked(ipe: IslandPetEnum) {
        SPUtils.getInstance().put(petUnlockKeyPrefix + ipe.petId, true)
    }

    fun isPetUnlocked(ipe: IslandPetEnum): Boolean {
        // The Null pet always counts as unlocked; any other pet is locked until markPetUnlocked
        // stores true for it.
        if (ipe == IslandPetEnum.Null) return true
        return SPUtils.getInstance()
            .getBoolean(petUnlockKeyPrefix + ipe.petId, false)
    }

    fun getIslandMode(): Int {
        // Mode defaults to 1, and size, scale and alpha below default to 0.5F. Values are stored
        // exactly as given.
        return SPUtils.getInstance().getInt(islandModeKey, 1)
    }

    fun setIslandMode(mode: Int) {
        SPUtils.getInstance().put(islandModeKey, mode)
    }

    fun setIslandSize(size: Float) {
        SPUtils.getInstance().put(islandSizeKey, size)
    }

    fun getIslandSize(): Float {
        return SPUtils.getInstance().getFloat(islandSizeKey, 0.5F)
    }

    fun setIslandScale(mode: Float) {
        SPUtils.getInstance().put(islandScaleKey, mode)
    }

    fun getIslandScale(): Float {
        return SPUtils.getInstance().getFloat(islandScaleKey, 0.5F)
    }

    fun setIslandAlpha(mode: Float) {
        SPUtils.getInstance().put(islandAlphaKey, mode)
    }

    fun getIslandAlpha(): Float {
        return SPUtils.getInstance().getFloat(islandAlphaKey, 0.5F)
    }

    fun isPowerConnected(): Boolean {
        return powerConnected
    }

    fun isChargeConnected(): Boolean {
        return chargeConnected
    }

    fun getRefreshTimer(): Timer? {
        return refreshTimer
    }

    /**
     * startTimer cancels whatever timer is stored here, so a timer set through this method is
     * stopped on the next setup.
     */
    fun setRefreshTimer(refreshTimer: Timer?) {
        this.refreshTimer = refreshTimer
    }

    fun getServiceBinder(): WeakReference<DesktopIslandServices.DesktopIslandBinder>? {
        return serviceBinderRef
    }

    fun setServiceBinder(serviceBinderRef: WeakReference<DesktopIslandServices.DesktopIslandBinder>?) {
        this.serviceBinderRef = serviceBinderRef
    }

    fun getBatteryReceiver(): BroadcastReceiver? {
        return batteryReceiver
    }

    /**
     * registerBatteryReceiver unregisters whatever receiver is stored here before registering its
     * own.
     */
    fun setBatteryReceiver(batteryReceiver: BroadcastReceiver?) {
        this.batteryReceiver = batteryReceiver
    }

    fun getIslandType(): DesktopIslandType {
        return islandType
    }

    fun saveIslandBean(bean: DesktopIsLandBean) {
        // Stored as Gson JSON under a single key; a later save overwrites the earlier one.
        val json = GsonUtils.toJson(bean)
        SPUtils.getInstance().put(islandBeanKey, json)
    }

    fun getIslandBean(): DesktopIsLandBean? {
        val json = SPUtils.getInstance().getString(islandBeanKey)
        // A missing or empty value gives null, which createBackgroundView treats as "keep the
        // layout position".
        return if (!TextUtils.isEmpty(json)) {
            GsonUtils.fromJson(json, DesktopIsLandBean::class.java)
        } else {
            null
        }
    }
}
