/*
 * Fetches four kinds of operation content from the network, caches each parsed result in a field
 * of this singleton and sets one exact wake-up alarm per OperationType that broadcasts to
 * NotificationWidgetsBroadcast. requestAll asks shouldRun about each type, and shouldRun reads the
 * cached field together with lastRunTimes, so the callbacks that write those values decide whether
 * the next call fetches again. Every success or failure callback calls scheduleAlarm for its own
 * type, so each type keeps a pending alarm after any completed request. The parsed data goes on to
 * WidgetUpdater, IconTimeWidgetsStore, DailyRecommendationStore or OverlayController, depending on
 * the type.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.timing.operation.NotificationWidgetsBroadcast
import com.dalritro.pipi.wallpaper.timing.operation.OperationType
import com.dalritro.pipi.wallpaper.timing.operation.bean.BrandNewWallpapersInfo
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import org.json.JSONObject
import unnamed.NetRequest.NetRequestListener

/**
 * 运营推送管理类，负责请求、定时、数据管理等
 */
object OperationScheduler {
    private var brandNewWallpapersInfo: BrandNewWallpapersInfo? = null

    private var dailyRecommendationInfo: BrandNewWallpapersInfo? = null

    private var iconTimeWidgetsInfo: TimeWidgetsInfo? = null

    private var timeWidgetsInfo: TimeWidgetsInfo? = null

    // Time of the last successful request per type; 0 marks a failed one
    private val lastRunTimes: MutableMap<OperationType?, Long?> =
        LinkedHashMap<OperationType?, Long?>()

    /**
     * The trigger time is the current wall-clock time plus the type's interval. For example, an
     * interval of 3,600,000 ms set at time T fires at T plus one hour, and RTC_WAKEUP wakes the
     * device at that moment.
     */
    fun scheduleAlarm(type: OperationType) {
        val triggerAtMillis =
            System.currentTimeMillis() + type.getInterval()
        val alarmManager = AppConfig.getApplication()
            .getSystemService(StringCodec.decode("")) as AlarmManager
        val pendingIntent = createPendingIntent(type)
        // Cancelling the PendingIntent for this type first leaves at most one alarm per type, even
        // when a callback reschedules while an earlier alarm is still pending.
        alarmManager.cancel(pendingIntent)
        // On M and later, setExactAndAllowWhileIdle lets the alarm fire during Doze. KitKat needs
        // setExact to stay exact, and on older releases set is already exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP, triggerAtMillis,
                pendingIntent
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(
                AlarmManager.RTC_WAKEUP, triggerAtMillis,
                pendingIntent
            )
        } else {
            alarmManager.set(
                AlarmManager.RTC_WAKEUP, triggerAtMillis,
                pendingIntent
            )
        }
    }

    /**
     * Builds an explicit broadcast to NotificationWidgetsBroadcast that carries the type id as an
     * extra. Each type's own request code keeps its PendingIntent apart from the others, and
     * FLAG_UPDATE_CURRENT replaces the extras on an existing one.
     */
    private fun createPendingIntent(type: OperationType): PendingIntent {
        val intent = Intent()
        intent.setAction(
            AppConfig.getApplication().getPackageName() +
                    StringCodec.decode("")
        )
        intent.putExtra(StringCodec.decode(""), type.getId())
        intent.setClass(
            AppConfig.getContext(),
            NotificationWidgetsBroadcast::class.java
        )
        return PendingIntent.getBroadcast(
            AppConfig.getContext(), type.getRequestCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    // A request is due when no data has arrived yet or the last attempt failed
    private fun shouldRun(type: OperationType): Boolean {
        // When PushManager2.isEnabled() returns true, no type is due and requestAll sends nothing.
        if (PushManager2.isEnabled()) return false

        val lastTime = lastRunTimes.get(type)
        // Worked cases: with nothing cached, the type is due. With data cached and a stored 0, it
        // is due again. With data cached and a real timestamp, or with no map entry, it is not
        // due. Types not listed are always due.
        return when (type) {
            OperationType.dailyRecommendation -> dailyRecommendationInfo == null || lastTime != null && lastTime == 0L
            OperationType.brandNewWallpapers -> brandNewWallpapersInfo == null || lastTime != null && lastTime == 0L
            OperationType.timeWidgets -> timeWidgetsInfo == null || lastTime != null && lastTime == 0L
            OperationType.iconTimeWidgets -> iconTimeWidgetsInfo == null || lastTime != null && lastTime == 0L
            else -> true
        }
    }

    /**
     * Each type is checked and requested on its own, so a failure for one type does not stop the
     * others.
     */
    fun requestAll() {
        if (shouldRun(OperationType.brandNewWallpapers)) {
            requestBrandNewWallpapers()
        }
        if (shouldRun(OperationType.timeWidgets)) {
            requestTimeWidgets()
        }
        if (shouldRun(OperationType.iconTimeWidgets)) {
            requestIconTimeWidgets()
        }
        if (shouldRun(OperationType.dailyRecommendation)) {
            requestDailyRecommendation()
        }
    }

    /**
     * 请求时间组件
     */
    fun requestTimeWidgets() {
        val jsonObject = JSONObject()
        // The request body holds a single integer. The three widget and wallpaper requests differ
        // only in this value: 1 here, 2 for the icon widgets and 0 for brand-new wallpapers.
        jsonObject.put(StringCodec.decode(""), 1)
        JsonRequestSender2().sendVolumeRequest(
            jsonObject,
            object : NetRequestListener {
                override fun onSuccess(disposable: JSONObject?) {
                    // The alarm is rescheduled before parsing, so the next refresh is set even
                    // when the response yields no data.
                    scheduleAlarm(OperationType.timeWidgets)
                    // A null response clears the cache, which makes shouldRun report this type as
                    // due again.
                    timeWidgetsInfo = if (disposable == null) null
                    else GsonUtils.fromJson(
                        disposable.optString(StringCodec.decode("SVBHVA==")),
                        TimeWidgetsInfo::class.java
                    )
                    // Only a non-null parse records the success time and pushes the data to
                    // WidgetUpdater. When parsing gives null, lastRunTimes keeps whatever value it
                    // held before.
                    val hotComp =
                        if (disposable == null) null
                        else GsonUtils.fromJson<TimeWidgetsInfo?>(
                            disposable.optString(StringCodec.decode("SVBHVA==")),
                            TimeWidgetsInfo::class.java
                        )
                    if (hotComp != null) {
                        lastRunTimes.put(
                            OperationType.timeWidgets,
                            System.currentTimeMillis()
                        )
                        WidgetUpdater.updateTimeWidgetsInfo(hotComp)
                    }
                }

                override fun onFailure2(disposable: JSONObject?) {
                    scheduleAlarm(OperationType.timeWidgets)
                    // Storing 0 marks the attempt as failed, so shouldRun requests this type again
                    // even if older data is still cached.
                    lastRunTimes.put(OperationType.timeWidgets, 0L)
                }
            })
    }

    /**
     * Follows the same flow as requestTimeWidgets, but caches into iconTimeWidgetsInfo and hands
     * the result to IconTimeWidgetsStore.
     */
    fun requestIconTimeWidgets() {
        val jsonObject = JSONObject()
        jsonObject.put(StringCodec.decode(""), 2)
        JsonRequestSender2().sendVolumeRequest(
            jsonObject,
            object : NetRequestListener {
                override fun onSuccess(disposable: JSONObject?) {
                    scheduleAlarm(OperationType.iconTimeWidgets)
                    iconTimeWidgetsInfo = if (disposable == null) null
                    else GsonUtils.fromJson(
                        disposable.optString(StringCodec.decode("SVBHVA==")),
                        TimeWidgetsInfo::class.java
                    )
                    val hotComp =
                        if (disposable == null) null
                        else GsonUtils.fromJson<TimeWidgetsInfo?>(
                            disposable.optString(StringCodec.decode("SVBHVA==")),
                            TimeWidgetsInfo::class.java
                        )
                    if (hotComp != null) {
                        lastRunTimes.put(
                            OperationType.iconTimeWidgets,
                            System.currentTimeMillis()
                        )
                        IconTimeWidgetsStore.update(hotComp)
                    }
                }

                override fun onFailure2(disposable: JSONObject?) {
                    scheduleAlarm(OperationType.iconTimeWidgets)
                    lastRunTimes.put(OperationType.iconTimeWidgets, 0L)
                }
            })
    }

    /**
     * 每日推荐
     */
    fun requestDailyRecommendation() {
        // Sends a request with no body. Here the timestamp is recorded before the response is
        // parsed, not after a successful parse as in the widget requests.
        JsonRequestSender2().submitEmptyRequest(object : NetRequestListener {
            override fun onSuccess(disposable: JSONObject?) {
                lastRunTimes.put(
                    OperationType.dailyRecommendation,
                    System.currentTimeMillis()
                )
                scheduleAlarm(OperationType.dailyRecommendation)
                dailyRecommendationInfo = if (disposable == null) null
                else GsonUtils.fromJson(
                    disposable.optString(StringCodec.decode("SVBHVA==")),
                    BrandNewWallpapersInfo::class.java
                )
                // The wps items are copied into a new list before DailyRecommendationStore
                // receives them, so the store does not hold the cached object's own list.
                val list: MutableList<WallpaperItem?> = ArrayList<WallpaperItem?>()
                list.addAll(dailyRecommendationInfo!!.wps)
                DailyRecommendationStore.update(list)
            }

            override fun onFailure2(disposable: JSONObject?) {
                scheduleAlarm(OperationType.dailyRecommendation)
                lastRunTimes.put(OperationType.dailyRecommendation, 0L)
            }
        })
    }

    /**
     * 请求全新壁纸
     */
    fun requestBrandNewWallpapers() {
        val jsonObject = JSONObject()
        jsonObject.put(StringCodec.decode(""), 0)
        // Brand-new wallpapers are fetched through submitFeedback with the 0 body built above.
        JsonRequestSender2().submitFeedback(
            jsonObject,
            object : NetRequestListener {
                override fun onSuccess(disposable: JSONObject?) {
                    lastRunTimes.put(
                        OperationType.brandNewWallpapers,
                        System.currentTimeMillis()
                    )
                    scheduleAlarm(OperationType.brandNewWallpapers)
                    brandNewWallpapersInfo = if (disposable == null) null
                    else GsonUtils.fromJson(
                        disposable.optString(StringCodec.decode("")),
                        BrandNewWallpapersInfo::class.java
                    )
                    // Copying the mutable field into a local val allows the smart cast that the
                    // null check needs.
                    val data = brandNewWallpapersInfo
                    if (data != null) {
                        val list: MutableList<WallpaperItem?> =
                            ArrayList<WallpaperItem?>()
                        list.addAll(data.wps)
                        Tag.logWithDefaults(
                            StringCodec.decode("")
                        )
                        // Null items are removed before the overlay is built, and a missing
                        // background URL or colour is passed as an empty string.
                        OverlayController.createOverlay(
                            ArrayList(list.filterNotNull()), data.bgUrl ?: "",
                            data.bgColor ?: ""
                        )
                    }
                }

                override fun onFailure2(disposable: JSONObject?) {
                    // On failure, the timestamp is set to 0 before rescheduling, so the retry rule
                    // holds from the moment the alarm is set.
                    lastRunTimes.put(OperationType.brandNewWallpapers, 0L)
                    scheduleAlarm(OperationType.brandNewWallpapers)
                    Tag.logWithDefaults(
                        StringCodec.decode("")
                    )
                }
            })
    }
}
