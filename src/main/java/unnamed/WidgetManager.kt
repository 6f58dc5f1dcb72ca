/*
 * Tracks live widget views in a table keyed by app widget id, saves each widget's bean as a JSON
 * list under prefKeyWidgets through SPUtils, and starts or stops WidgetService as that table fills
 * or empties. A pin request stores its bean in pendingBean. When the host later binds a widget id
 * that is not yet tracked, bindWidget takes the pending bean, gives it the new id, builds and
 * refreshes its views, saves it and starts the service. After a restart, restoreWidgets rebuilds
 * the table from the saved list, and tickOnUiThread refreshes the views whose interval divides the
 * given seconds.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget.AddWidgetRequestCode
import com.dalritro.pipi.wallpaper.widget.App21Widget
import com.dalritro.pipi.wallpaper.widget.App22Widget
import com.dalritro.pipi.wallpaper.widget.App42Widget
import com.dalritro.pipi.wallpaper.widget.App44Widget
import com.dalritro.pipi.wallpaper.widget.WidgetService
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import java.util.Collections

object WidgetManager {
    /**
     * One slot holding the bean of the latest pin request until bindWidget uses it for an
     * untracked id; a second request made before binding overwrites the first.
     */
    private var pendingBean: WidgetBean? = null
    // 固定值参数
    @JvmField
    val extraLaunchFromWidget = StringCodec.decode("")
    @JvmField
    val keyWidgetSize = StringCodec.decode("")
    @JvmField
    val actionPinWidget = StringCodec.decode("")
    @JvmField
    val prefKeyWidgets = StringCodec.decode("")
    @JvmField
    val prefKeyPinned = StringCodec.decode("")
    @JvmField
    val keyRemoteViews = StringCodec.decode("")
    @JvmField
    val actionAddWidget = StringCodec.decode("")

    // 存储桌面小部件的变量
    private val remoteViewsByWidgetId = Collections.synchronizedMap(HashMap<Int, BaseRemoteViews?>())

    /**
     * 保存桌面小部件数据
     */
    private fun saveWidget(bean: WidgetBean) {
        // An id of -1 marks a bean the host has not assigned yet, so such beans are never written
        // to preferences.
        if (bean.appWidgetId == -1) return
        Tag.log(StringCodec.decode("") + bean)
        val widgetStr = SPUtils.getInstance().getString(prefKeyWidgets)
        if (!TextUtils.isEmpty(widgetStr)) {
            val widgets: ArrayList<WidgetBean> = GsonUtils.fromJson(widgetStr, GsonUtils.getListType(WidgetBean::class.java))
            // Only the last entry with the same id is removed before the new bean is appended, so
            // saving again updates that widget rather than adding a copy.
            var exits: WidgetBean? = null
            for (t in widgets) {
                if (t.appWidgetId == bean.appWidgetId) exits = t
            }
            exits?.let { widgets.remove(it) }
            widgets.add(bean)
            val json = GsonUtils.toJson(widgets)
            SPUtils.getInstance().put(prefKeyWidgets, json)
        } else {
            val widgetList: ArrayList<WidgetBean> = ArrayList()
            widgetList.add(bean)
            val json = GsonUtils.toJson(widgetList)
            SPUtils.getInstance().put(prefKeyWidgets, json)
        }
    }

    /**
     * 刷新间隔能整除 seconds 的组件
     */
    private fun tickViews(seconds: Int) {
        for ((_, base) in remoteViewsByWidgetId) {
            base?.let {
                // getLayoutId() is used as the interval here: with seconds 60, a value of 30
                // passes (60 % 30 == 0) and 45 is skipped, while 0 is always skipped so the modulo
                // never divides by zero.
                if (it.getLayoutId() == 0 || seconds % it.getLayoutId() != 0) return@let
                // Auto-refresh views are rebuilt through addWidget, which also saves the bean
                // again; other views only refresh in place.
                if (it.isAutoRefresh()) {
                    addWidget(MainApplication.getCurrentApplication(), it.widgetBean.appWidgetId, it.widgetBean)
                } else {
                    it.refresh()
                }
            }
        }
    }

    private fun setPendingBean(bean: WidgetBean) {
        pendingBean = bean
    }

    private fun loadSavedWidgets(context: Context) {
        // Reloads only when the table is empty, so repeated calls do not rebuild views that
        // already exist.
        if (remoteViewsByWidgetId.isEmpty()) {
            val widgetStr = SPUtils.getInstance().getString(prefKeyWidgets)
            Tag.log(StringCodec.decode("") + widgetStr)
            if (!TextUtils.isEmpty(widgetStr)) {
                val widgets: ArrayList<WidgetBean> = GsonUtils.fromJson(widgetStr, GsonUtils.getListType(WidgetBean::class.java))
                for (t in widgets) {
                    Tag.log(StringCodec.decode("") + t)
                    remoteViewsByWidgetId[t.appWidgetId] = WidgetRemoteViewsFactory.createRemoteViews(context, t)
                }
            }
        }
        // The service is started whenever any widget is tracked, including when nothing was
        // reloaded.
        if (remoteViewsByWidgetId.isNotEmpty()) {
            startWidgetService(context)
        }
    }
    /**
     * 停止服务
     */
    fun stopWidgetService(context: Context) {
        context.stopService(Intent(context, WidgetService::class.java))
    }

    fun tickOnUiThread(seconds: Int) {
        ThreadUtils.runOnUiThread { tickViews(seconds) }
    }

    /**
     * 显示界面
     */
    fun createLauncherIntent(context: Context): Intent {
        val i = Intent(context, MyLauncherActivity::class.java)
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        i.putExtra(extraLaunchFromWidget, true)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return i
    }
    /**
     * 请求添加组件
     */
    fun requestPinWidget(context: Context, bean: WidgetBean, r: Callback2<Int>? = null) {
        // The pin API exists only from Android O, so on older versions this returns without
        // calling r.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        val awm: AppWidgetManager = context.getSystemService(AppWidgetManager::class.java)
        // Grid sizes not listed here fall back to the 2x2 provider.
        val clz = when {
            bean.rowNum == 1 && bean.colNum == 2 -> App21Widget::class.java
            bean.rowNum == 2 && bean.colNum == 2 -> App22Widget::class.java
            bean.rowNum == 2 && bean.colNum == 4 -> App42Widget::class.java
            bean.rowNum == 4 && bean.colNum == 4 -> App44Widget::class.java
            else -> App22Widget::class.java
        }
        val cn = ComponentName(context, clz)
        if (awm.isRequestPinAppWidgetSupported) {
            val callbackIntent = Intent().apply {
                putExtra(StringCodec.decode(""), bean.name ?: "")
                action = actionPinWidget
            }
            // Every call uses request code 20000 with FLAG_UPDATE_CURRENT, so a newer request
            // replaces the extras of the earlier pending broadcast.
            val successCallback = PendingIntent.getBroadcast(context, 20000, callbackIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            setPendingBean(bean)
            awm.requestPinAppWidget(cn, null, successCallback)
            // r gets 200 as soon as the request has been handed to the system, before the user
            // accepts or declines.
            r?.call(200)
        }
    }

    fun restoreWidgets(context: Context) {
        loadSavedWidgets(context)
    }
    /**
     * 添加组件
     */
    fun requestPinWidgetForClass(context: Context, clz: Class<*>, code: AddWidgetRequestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        val awm: AppWidgetManager = context.getSystemService(AppWidgetManager::class.java)
        val cn = ComponentName(context, clz)
        if (awm.isRequestPinAppWidgetSupported) {
            val successCallback = Intent().apply {
                setPackage(context.packageName)
                action = actionAddWidget
                putExtra(StringCodec.decode(""), code.code)
            }
            // The request code comes from code.code, so requests with different codes keep
            // separate pending broadcasts.
            awm.requestPinAppWidget(cn, null, PendingIntent.getBroadcast(context, code.code, successCallback, PendingIntent.FLAG_UPDATE_CURRENT))
            EventTracker.trackEvent(StringCodec.decode(""), EventTracker.buildEvent(StringCodec.decode(""), StringCodec.decode(""), null, StringCodec.decode(""), code.des.toString()))
        }
    }

    fun addWidget(context: Context, appWidgetId: Int, bean: WidgetBean) {
        // The id is set before the views are built, so both the views and the saved entry carry
        // it.
        bean.appWidgetId = appWidgetId
        val remoteViews = WidgetRemoteViewsFactory.createRemoteViews(context, bean)
        remoteViewsByWidgetId[appWidgetId] = remoteViews
        remoteViews.refreshAll()

        saveWidget(bean)
    }

    fun isLaunchedFromWidget(intent: Intent): Boolean {
        return intent.getBooleanExtra(extraLaunchFromWidget, false)
    }


    fun startWidgetService(context: Context) {
        // Any exception from startService is caught and dropped, so callers carry on either way.
        try {
            context.startService(Intent(context, WidgetService::class.java))
        } catch (e: Exception) {
        }
    }
    /**
     * 删除组件
     */
    fun removeWidget(context: Context?, appWidgetId: Int) {
        // The entry is removed from memory first, so the emptiness check at the end already counts
        // this removal.
        remoteViewsByWidgetId.remove(appWidgetId)

        val widgetStr = SPUtils.getInstance().getString(prefKeyWidgets)
        if (!TextUtils.isEmpty(widgetStr)) {
            val widgets: ArrayList<WidgetBean> = GsonUtils.fromJson(widgetStr, GsonUtils.getListType(WidgetBean::class.java))
            var exits: WidgetBean? = null
            for (t in widgets) {
                if (t.appWidgetId == appWidgetId) exits = t
            }
            exits?.let { widgets.remove(it) }
            val json = GsonUtils.toJson(widgets)
            SPUtils.getInstance().put(prefKeyWidgets, json)
        }
        // The service stops only when no widget is left and a context was given; a null context
        // still clears memory and preferences.
        if ((remoteViewsByWidgetId.isEmpty()) && context != null) {
            stopWidgetService(context)
        }
    }
    /**
     * 绑定组件
     */
    fun bindWidget(context: Context, bean: WidgetBean) {
        // A tracked id is only refreshed, with nothing saved and the service not started again.
        if (remoteViewsByWidgetId.containsKey(bean.appWidgetId)) {
            remoteViewsByWidgetId[bean.appWidgetId]?.refreshAll()
            return
        }
        var temp = bean
        // A pending bean from requestPinWidget takes the place of the host's bean and receives its
        // id, and the slot is cleared so later binds use their own bean.
        pendingBean?.let {
            it.appWidgetId = bean.appWidgetId
            pendingBean = null
            temp = it
        }
        val remoteViews = WidgetRemoteViewsFactory.createRemoteViews(context, temp)
        remoteViews.refreshAll()
        remoteViewsByWidgetId[temp.appWidgetId] = remoteViews

        // The bean is saved before the service starts, so restoreWidgets can rebuild this widget
        // even if the service is not running.
        saveWidget(temp)
        startWidgetService(context)
    }
}
