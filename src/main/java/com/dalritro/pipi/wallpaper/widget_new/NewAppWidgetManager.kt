/*
 * Keeps this app's home-screen widgets in step with their WidgetRequest rows in AppWidgetDatabase.
 * initialize runs once and compares the ids the launcher holds for each provider with the stored
 * rows. It deletes rows that have no widget, then observes and refreshes each remaining widget,
 * and renders a default config for ids that have no row. Each widget's WidgetAdapter is cached in
 * widgetHandlers and its LiveData observer in observerRegistrations, both keyed by appWidgetId;
 * onWidgetsDeleted clears both. WidgetService and StepService are started by onUpdate and
 * startWidgetService, and are stopped once no rows remain.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.WidgetService
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.monitor.DeviceStatusMonitor
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget12Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget21Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget42Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget44Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget46Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.PinAppWidgetReceiver
import com.dalritro.pipi.wallpaper.widget_new.step.StepService
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import com.dalritro.pipi.wallpaper.widget_new.utils.distinctLiveData
import unnamed.Logger3
import unnamed.StorageState
import unnamed.StringCodec
import unnamed.WidgetAdapter
import unnamed.WidgetConfig
import unnamed.WidgetLayoutProvider
import unnamed.WidgetRequest

/**
 * 桌面小组件管理
 */
object NewAppWidgetManager {
    /**小组件操作者*/
    private val widgetHandlers = ArrayMap<Int, WidgetAdapter>()
    /**监听状态是否已经初始化*/
    private var initialized = false

    /**
     * Pairs a LiveData with its observer so that the same observer instance that was passed to
     * observeForever can later be passed to removeObserver; a different instance would leave the
     * original observer attached.
     */
    data class ObserverRegistration(
        val liveData: LiveData<WidgetRequest?>,
        val observer: Observer<WidgetRequest?>,
    ) {
        fun register() = liveData.observeForever(observer)
        fun unregister() = liveData.removeObserver(observer)
    }

    /**
     * At most one registration per widget id; listenDesktopAppWidget unregisters any old entry
     * before storing a new one.
     */
    private val observerRegistrations = androidx.collection.ArrayMap<Int, ObserverRegistration>()
    private val logTag = StringCodec.decode("")
    /**
     * Loads the widget's request row and its config row, and returns silently if either is
     * missing. The handler is created and started only on the first refresh for an id, and later
     * refreshes reuse the cached one.
     */
    private fun updateAppWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
    ) {
        val db = AppWidgetDatabase
        //小组件的配置数据
        val widgetRequest = db.database.getConfigDao().findById(appWidgetId) ?: return
        val widgetConfig = db.database.getWidgetDao().findById(widgetRequest.configId) ?: return
        //获取小组件操作者
        var handler = widgetHandlers[appWidgetId]
        if (handler == null) {
            handler = WidgetAdapter.WidgetFactory.create(context, widgetRequest, widgetConfig)
            handler.start()
            widgetHandlers[appWidgetId] = handler
        }
        Tag.logWithTag(StringCodec.decode("") + handler, logTag)
        // The rows read from the database on each call are passed in, so the handler draws from
        // current data rather than from what it was created with.
        handler.refresh(context, appWidgetManager, widgetRequest, widgetConfig)
    }

    /**
     * Created on first use by getDeviceStatus, refreshMonitor or initialize; SYNCHRONIZED ensures
     * that callers on different threads share one instance.
     */
    private val deviceStatusMonitor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        DeviceStatusMonitor()
    }

    fun getDeviceStatus(): StorageState = deviceStatusMonitor.snapshotState()

    @JvmStatic
    fun refreshMonitor() = deviceStatusMonitor.refresh()

    /**
     * 监听
     */
    private fun listenDesktopAppWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
    ) {
        val db = AppWidgetDatabase
        // 1.移除之前的监听
        observerRegistrations.remove(appWidgetId)?.unregister()
        // 2.监听单个小组件的数据变化，变化时刷新UI
        val liveData = db.database.getConfigDao().observeById(appWidgetId).distinctLiveData()
        // The observer logs registration, so the variable must exist before the lambda. It is
        // assigned before register(), because observeForever can deliver the current value right
        // away and the lambda would then read it.
        lateinit var registration: ObserverRegistration
        val observer = Observer<WidgetRequest?> { newWidgetRequest: WidgetRequest? ->
            if (newWidgetRequest == null) {
                // A null value means no row exists for this id yet or it was deleted; the change
                // is only logged and nothing is redrawn.
                Logger3.log(StringCodec.decode(""), StringCodec.decode(""))
                Logger3.log(
                    StringCodec.decode(""),
                    "${StringCodec.decode("")}$appWidgetId${StringCodec.decode("")}$registration"
                )
                return@Observer
            } else {
                Logger3.log(StringCodec.decode(""), StringCodec.decode(""))
                Logger3.log(
                    StringCodec.decode(""),
                    "${StringCodec.decode("")}${newWidgetRequest.widgetId}${StringCodec.decode("")}$appWidgetId${StringCodec.decode("")}$registration"
                )
                // Refreshes only when the emitted row belongs to this widget, guarding against a
                // row for another id reaching this observer.
                if (newWidgetRequest.widgetId == appWidgetId) {
                    updateAppWidget(context, appWidgetManager, appWidgetId)
                }
            }
        }
        registration = ObserverRegistration(liveData, observer)
        Logger3.log(logTag, StringCodec.decode(""))
        Logger3.log(logTag, "${StringCodec.decode("")}$appWidgetId${StringCodec.decode("")}$registration")
        registration.register()
        observerRegistrations[appWidgetId] = registration
    }

    /**
     * 为数据库中还没有记录的桌面小组件按默认配置刷新
     */
    private fun addNewWidgets(
        context: Context,
        widgetType: String,
        allWidgetRequests: List<WidgetRequest>,
        appWidgetIds: IntArray,
    ) {
        // Renders widgets that exist on the launcher but have no stored row. For example, with
        // appWidgetIds [5, 7, 9] and rows for 5 and 9, only 7 is drawn.
        val instance = AppWidgetManager.getInstance(context)
        //小组件与对应数据的映射
        val widgetRequestMap = allWidgetRequests.associateBy { it.widgetId }
        //找出没有数据的小组件
        val newAppWidgetIdList = arrayListOf<Int>().apply {
            appWidgetIds.forEach { id ->
                widgetRequestMap[id] ?: add(id)
            }
        }
        val newData = newAppWidgetIdList.asSequence().map { it.toString() }
        Logger3.log(
            logTag,
            StringCodec.decode("") + widgetType + StringCodec.decode("") + newData.joinToString(StringCodec.decode(""))
        )
        //默认的小组件配置
        val widgetConfig = WidgetConfig(category = widgetType)
        val currentTimeMillis = System.currentTimeMillis()
        newAppWidgetIdList.forEach { widgetId ->
            val widgetRequest = WidgetRequest(widgetId, widgetConfig.id, currentTimeMillis)
            // The observer is attached first, so a row inserted later for this id replaces the
            // default rendering through updateAppWidget.
            listenDesktopAppWidget(context, instance, widgetRequest.widgetId)
            // This adapter draws once and is stopped right away. It is never put in
            // widgetHandlers, so dispatchIntent and refreshWidgetIfSupported ignore these widgets
            // until a real row exists.
            val widgetAdapter: WidgetAdapter = WidgetLayoutProvider(widgetId, widgetConfig)
            widgetAdapter.start()
            widgetAdapter.refresh(context, instance, widgetRequest, widgetConfig)
            widgetAdapter.stop()
        }
    }

    /**
     * 启动小组件服务和计步服务
     * @receiver Context
     */
    private fun Context.startService(){
        // The unqualified startService(Intent) call resolves to Context's member, not to this
        // extension, so it does not recurse. Starting a service can throw, for example when the
        // platform forbids background service starts, and the exception is only printed.
        try {
            startService(Intent(this, WidgetService::class.java))
            startStepService()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 启动计步服务
     * @receiver Context
     */
    private fun Context.startStepService() {
        try {
            startService(Intent(this, StepService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 完全删除桌面小组件后停止服务
     * @receiver Context
     */
    private fun Context.stopService() {
        // Unlike the start path, these calls are not wrapped in try.
        stopService(Intent(this, WidgetService::class.java))
        stopService(Intent(this, StepService::class.java))
    }

    fun isSupported() = true

    /**
     * 空实现
     * @param context Context
     */
    fun handleIntent(context: Context){
    }

    /**
     * 把广播分发给对应的小组件操作者
     * @param context Context
     */
    fun dispatchIntent(context: Context, intent: Intent) {
        // A missing extra gives 0, the platform's invalid widget id, which normally has no
        // handler, so the broadcast is dropped.
        val id = intent.getIntExtra(StringCodec.decode(""), 0)
        val handler = widgetHandlers[id] ?: return
        handler.onReceive(context, intent)
    }

    /**
     * 后台刷新组件
     * @param context Context
     */
    fun refreshWidgetsInBackground(context: Context) {
        // The database reads run in doInBackground on the IO pool, and the refresh loop runs in
        // onSuccess with their result.
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<WidgetRequest>?>() {
            override fun doInBackground(): List<WidgetRequest> {
                val typeList = listOf(
                    WidgetType.Super_QuasiObject_46.code,
                    WidgetType.Super_Gossip_46.code,
                )
                val db = AppWidgetDatabase
                // Two lookups: first the configs whose code is one of the two listed types, then
                // the request rows that point at those config ids.
                val configs = db.database.getWidgetDao().findByCodes(typeList)
                val widgetDao = db.database.getConfigDao()
                return widgetDao.findByWidgetIds(configs.map(WidgetConfig::id))
            }

            override fun onSuccess(result: List<WidgetRequest>?) {
                result ?: return
                val manager = AppWidgetManager.getInstance(context)
                for (config in result) {
                    // Only widgets that already have a live handler are refreshed; the others wait
                    // for their own observer or for initialize.
                    if ((widgetHandlers[config.widgetId] == null)) {
                        continue
                    }
                    updateAppWidget(context, manager, config.widgetId)
                }
            }

            override fun onFail(t: Throwable?) {}

            override fun onCancel() {}
        })

    }

    /**
     * 初始化
     * @param context Context
     */
    fun initialize(context: Context) {
        // The flag is set only at the very end, so if a step throws, a later call repeats the
        // whole pass.
        if (initialized) {
            return
        }
        deviceStatusMonitor.registerReceivers(context)
        //获取小组件管理者
        val appWidgetManager = AppWidgetManager.getInstance(context)
        //获取数据库小组件的数据
        val database = AppWidgetDatabase
        val remoteList = database.database.getConfigDao().findAll()
        Logger3.log(logTag, StringCodec.decode(""))
        Logger3.log(
            logTag,
            StringCodec.decode("") + remoteList.asSequence().map { it.widgetId }.joinToString(StringCodec.decode(""))
        )

        //桌面小组件
        val list = arrayListOf<Int>()
        // Launcher widget ids grouped by provider class; the class later picks the default type
        // for widgets that have no row.
        val allWidgetTypeIds = mapOf(
            AppWidget12Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget12Provider::class.java)),
            AppWidget21Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget21Provider::class.java)),
            AppWidget22Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget22Provider::class.java)),
            AppWidget42Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget42Provider::class.java)),
            AppWidget44Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget44Provider::class.java)),
            AppWidget46Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget46Provider::class.java)),
        )
        for (clz in allWidgetTypeIds) {
            // Skips a provider whose id array is null.
            val ids = clz.value ?: continue
            list.addAll(ids.toList())
        }
        //桌面小组件的id
        Logger3.log(logTag, StringCodec.decode(""))
        Logger3.log(logTag, StringCodec.decode("") + list.joinToString(StringCodec.decode("")))
        //移除出错数据
        val wrongs = remoteList.filterNot { list.contains(it.widgetId) }
        wrongs.forEach { database.database.getConfigDao().deletePage(it) }

        Logger3.log(
            logTag,
            StringCodec.decode("") + wrongs.asSequence().map { it.widgetId }.joinToString(StringCodec.decode(""))
        )

        // Read again after the deletions, so removed rows are neither observed nor passed to
        // addNewWidgets as existing data.
        val allWidgetRequests = database.database.getConfigDao().findAll()
        //注册监听器和刷新小组件
        for (config in allWidgetRequests) {
            //注册监听
            listenDesktopAppWidget(context, appWidgetManager, config.widgetId)
            //刷新小组件
            updateAppWidget(context, appWidgetManager, config.widgetId)
        }
        //找出没有数据的小组件
        allWidgetTypeIds.forEach { (provider, ids) ->
            ids ?: return@forEach
            // Maps a provider class to the category passed to WidgetConfig for its unrecorded
            // widgets.
            val type = when (provider) {
                AppWidget12Provider::class.java -> StringCodec.decode("")
                AppWidget21Provider::class.java -> StringCodec.decode("")
                AppWidget22Provider::class.java -> StringCodec.decode("")
                AppWidget42Provider::class.java -> StringCodec.decode("")
                AppWidget44Provider::class.java -> StringCodec.decode("")
                else -> ""
            }
            // When the resolved type is empty, this provider's ids get no default rendering.
            if (type.isEmpty()) {
                return@forEach
            }
            addNewWidgets(context, type, allWidgetRequests, ids)
        }
        AirpodsManager.get().startServiceIfConfigured()
        //启动计步
        context.startStepService()
        // Marked done only after every listener, refresh and service start above has run.
        initialized = true
    }

    /**
     * 对支持的类型刷新对应的桌面小组件
     * @param context Context
     * @param providerType String
     * @param appWidgetId Int
     * @param configId Int
     */
    @Suppress("UNUSED_PARAMETER")
    fun refreshWidgetIfSupported(
        context: Context,
        providerType: String,
        appWidgetId: Int,
        configId: Int,
    ) {
        // Only the listed widget codes are reloaded here; configId is not read.
        val reloadTypes = listOf(
            WidgetType.Creativity_Fan1_22.code,
            WidgetType.Creativity_Fan2_22.code,
            WidgetType.Creativity_Fan3_22.code,
            WidgetType.Creativity_Record1_22.code,
            WidgetType.XPanel_Dial_Macaron.code,
            WidgetType.XPanel_Dial_Taikongren.code,
            WidgetType.Picture_Shake_Avatar_22.code,
            WidgetType.Picture_Scroll_42.code,
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code,
        )
        // providerType is compared against the codes themselves, so a caller must pass a
        // WidgetType code, not a provider name.
        if (providerType !in reloadTypes) {
            return
        }
        //获取小组件操作者
        widgetHandlers[appWidgetId] ?: return
        val widgetManager = AppWidgetManager.getInstance(context)
        updateAppWidget(context, widgetManager, appWidgetId)
    }

    /**
     * 监听传入的小组件并启动服务
     * @param context
     * @param appWidgetManager
     * @param appWidgetIds
     */
    fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        context ?: return
        appWidgetManager ?: return
        // Only observers are attached here; the redraw comes from updateAppWidget once the row's
        // LiveData delivers a value for this id.
        appWidgetIds?.forEach { id ->
            listenDesktopAppWidget(context, appWidgetManager, id)
        }
        context.startService()
    }

    /**
     * 记录桌面小组件申请
     * @param context Context
     * @param config Config
     * @param widgetId Int
     * @return Boolean
     */
    fun addWidget(context: Context, config: WidgetConfig, widgetId: Int): Boolean {
        //记录数据库
        insertWidgetRecord(config.id, widgetId)
        return true
    }

    /**
     * 删除小组件的数据、监听和操作者
     * @param context Context
     * @param appWidgetIds IntArray
     */
    fun onWidgetsDeleted(context: Context, appWidgetIds: IntArray) {
        // Each id is cleaned up independently. A missing row is tolerated, and the observer and
        // handler are still removed.
        for (appWidgetId in appWidgetIds) {
            //获取待删除的对象
            val config = AppWidgetDatabase.database.getConfigDao().findById(appWidgetId)
            //删除数据库中的信息
            if (config != null) AppWidgetDatabase.database.getConfigDao().deletePage(config)
            //取消livedata的监听
            observerRegistrations.remove(appWidgetId)?.unregister()
            //移除handler并执行结束
            widgetHandlers.remove(appWidgetId)?.stop()
        }
        // The services stop only when the request table is empty, so deleting some widgets while
        // others remain keeps them running.
        val isDeleteAll = AppWidgetDatabase.database.getConfigDao().findAll().isEmpty()
        if (isDeleteAll) {
            context.stopService()
        }
    }

    /**
     * 记录插入数据库
     * @param configId Int
     * @param appWidgetId Int
     */
    fun insertWidgetRecord(configId: Int, appWidgetId: Int) {
        val db = AppWidgetDatabase
        // Inserts only if the config id exists in the widget table; otherwise nothing is written.
        db.database.getWidgetDao().findById(configId) ?: return
        val data = WidgetRequest(appWidgetId, configId, System.currentTimeMillis())
        db.database.getConfigDao().insertPage(data)
    }

    /**
     * 申请固定桌面小组件
     * @param context Context
     * @param config Config
     * @return Boolean
     */
    fun requestPinWidget(context: Context, config: WidgetConfig): Boolean {
        val application = MainApplication.getCurrentApplication()
        val widgetManager = AppWidgetManager.getInstance(application)
        // Pinning needs API 26 (O) and a launcher that supports it; otherwise false is returned
        // and nothing is sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && widgetManager.isRequestPinAppWidgetSupported) {
            // The config's category picks which provider, and therefore which widget size, the
            // launcher is asked to add; unmatched categories fall back to AppWidget22Provider.
            val clz = when (config.category) {
                StringCodec.decode("") -> AppWidget42Provider::class.java
                StringCodec.decode("") -> AppWidget44Provider::class.java
                StringCodec.decode("") -> AppWidget46Provider::class.java
                StringCodec.decode("") -> AppWidget21Provider::class.java
                StringCodec.decode("") -> AppWidget12Provider::class.java
                else -> AppWidget22Provider::class.java
            }
            val provider = ComponentName(context, clz)
            val intent = Intent(context, PinAppWidgetReceiver::class.java)
                .putExtra(StringCodec.decode(""), config.name)
                .putExtra(StringCodec.decode(""), config.id)
                .setAction(StringCodec.decode(""))
            // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
            // its extras. If several requests are pending, only the latest config's name and id
            // reach PinAppWidgetReceiver.
            val pendingIntent = PendingIntent.getBroadcast(context, 20000, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            // The null argument sends no options bundle for the new widget. true below only means
            // the request was issued, not that the user placed the widget.
            widgetManager.requestPinAppWidget(provider, null, pendingIntent)
            return true
        }
        return false
    }

    /**
     * 启动小组件服务和计步服务
     * @param context Context
     */
    fun startWidgetService(context: Context) {
        // Public entry point to the private Context.startService extension, which starts both
        // services and swallows start failures.
        context.startService()
    }

}
