/*
 * Bootstraps the application process: onCreate stores the instance, then initComponents runs the
 * rest of startup only when the process name equals the package name, so secondary processes skip
 * all SDK and manager setup. On that path the SDK config is built and handed to AppConfig first,
 * then push, analytics and ad tracking start, and the feature managers are initialized with this
 * application as context. The companion keeps two references: instance, set in onCreate, and
 * currentApplication, set partway through initComponents. getCurrentApplication falls back to
 * instance while currentApplication is still null, which is always the case in secondary
 * processes.
 */
package com.dalritro.pipi.wallpaper

import android.app.Application
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.json.JSONObject
import unnamed.AppConfig
import unnamed.AppForegroundAdManager
import unnamed.AppHelper
import unnamed.AppLogger
import unnamed.BuilderHolder
import unnamed.CalendarWallpaperManager
import unnamed.PetManager
import unnamed.PrivacyGateManager
import unnamed.PushManager2
import unnamed.SdkConfig
import unnamed.SensorsAnalyticsManager
import unnamed.StringCodec
import unnamed.UmengInitializer
import unnamed.UserManager
import unnamed.WidgetManager

class MainApplication : Application() {

    private fun initSdkConfig() {
        val config = SdkConfig.Builder()
            .setAppType(1)
            .setChannel(StringCodec.decode(""))
            .setAppKey("")
            .setSecret(StringCodec.decode(""))
            .setVersion("")
            .build()
        // Reads the companion instance, which onCreate assigns before initComponents calls this;
        // calling it earlier would throw because instance is lateinit.
        AppConfig.init(instance, config)
    }

    private fun registerHeadersProvider() {
        BuilderHolder.initBuilder(object : BuilderHolder.HeaderBuilder {
            override fun getHeaders(): JSONObject? {
                // Until PushManager2 reports agreement the builder returns null; after that, every
                // call builds fresh stats JSON from UserManager.
                if (!PushManager2.isAgreed()) {
                    return null
                }
                return UserManager.buildStatsJson()
            }
        })
    }

    private fun initPrivacyGate() {
        // The gate is registered only in debug builds, so release builds never hand a gate to
        // PrivacyGateManager from here.
        if (AppConfig.isDebug()) {
            PrivacyGateManager.register(object : PrivacyGateManager.Gate {
                override fun isAdEnabled(): Boolean = PushManager2.isAgreed()
                override fun isPrivacyAgreed(): Boolean = PushManager2.isEnabled()
            })
        }
    }

    private fun initComponents() {
        // Initialize only in the main process
        val processName = AppHelper.getProcessName(this)
        if (processName != packageName) return

        initSdkConfig()

        val pushManager = PushManager2
        pushManager.init()
        SensorsAnalyticsManager.initSensorsData(this)
        MainActivityAdManage.markTodayStart()
        UmengInitializer.preInit()

        MainApplication.setCurrentApplication(this)
        registerActivityLifecycleCallbacks(AppForegroundAdManager)

        registerHeadersProvider()

        DownloadHelper.init(this)
        ChargeManager.init(this)
        CalendarWallpaperManager.restoreIfEnabled(this)
        TextLockManager.resumeTextLock(this)
        WidgetManager.restoreWidgets(this)
        PetManager.init(this)
        DesktopIslandManager.initApplication(this)

        initPrivacyGate()

        // The new widget manager starts only if agreement was already given when the app launched;
        // agreeing later does not start it from this method.
        if (pushManager.isAgreed()) {
            NewAppWidgetManager.initialize(applicationContext)
        }
    }

    override fun onCreate() {
        super.onCreate()
        Tag.logWithTag(StringCodec.decode("") + System.currentTimeMillis())
        if (AppConfig.isDebug()) {
            AppLogger.setEnabled(true)
        }
        // Must come before initComponents, because initSdkConfig reads instance.
        instance = this
        initComponents()
    }

    companion object {
        private var currentApplication: MainApplication? = null

        /**
         * Lateinit, so reading it before onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: MainApplication

        val instanceOrNull: MainApplication?
            get() = currentApplication

        fun getCurrentApplication(): MainApplication = currentApplication ?: instance

        fun setCurrentApplication(application: MainApplication?) {
            currentApplication = application
        }
    }
}
