/*
 * Keeps the app's home-screen widgets in step with one saved configuration. It holds an in-memory
 * map from widget id to its BaseRemoteViews, plus two SPUtils entries: a JSON list of widget ids
 * stored as strings, and a single WidgetBean shared by every widget. addWidget and
 * loadSavedWidgets build views from that saved bean stamped with the widget's id, and removeWidget
 * drops an id from both the map and the list. updateAllWidgets saves a new bean, then rebuilds
 * each tracked widget with its customBean. restoreWidgets reads storage only while the map is
 * empty, so it does nothing once addWidget has run.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import java.util.Collections
import unnamed.CourseDialogHelper
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetRemoteViewsFactory

object Widget4DynamicWallpaperManager {
    // 存储 widget 的定制化 bean 数据
    @JvmField
    val beanKey = StringDecoder.decode("")
    // 存储 widgetId 列表 这里通过ArrayList进行装置
    @JvmField
    val widgetIdsKey = StringDecoder.decode("")
    /**
     * In-memory view of the live widgets, keyed by appWidgetId and never persisted, so after the
     * process dies it stays empty until restoreWidgets or addWidget fill it.
     */
    private val remoteViewsMap = Collections.synchronizedMap(HashMap<Int, BaseRemoteViews>())

    // 恢复所有保存过的小部件
    fun restoreWidgets(context: Context) {
        loadSavedWidgets(context)
    }

    fun addWidgetByApp(context: Context, result: (resultCode: Int) -> Unit = {}) {
        // The pin dialog is offered only on API 26+ and on ROMs matched through RomUtils; on any
        // other device this returns without calling result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (RomUtils.isHuawei() || RomUtils.isOppo() || StringDecoder.decode("") == RomUtils.getRomInfo().name)) {
            //用户主动使用这个应用添加桌面小部件时，就通过这个方法来弹出界面
            requestPinWidget(context, result)
        }
    }

    // 删除部件
    fun removeWidget(widgetId: Int) {
        // The id is dropped from memory first, so the widget stops getting updateAllWidgets even
        // when the stored list lacks it; storage is rewritten only if the id was listed.
        remoteViewsMap.remove(widgetId)
        val ids = SPUtils.getInstance().getString(widgetIdsKey)
        if (!TextUtils.isEmpty(ids)) {
            val arrayList = GsonUtils.fromJson(ids, GsonUtils.getListType(String::class.java)) as ArrayList<String>
            val wid = widgetId.toString()
            if (arrayList.contains(wid)) {
                arrayList.remove(wid)
                val json = GsonUtils.toJson(arrayList)
                SPUtils.getInstance().put(widgetIdsKey, json)
            }
        }
    }

    fun updateAllWidgets(context: Context, widgetBean: WidgetBean) {
        Tag.logWithTag(StringDecoder.decode(""))
        // The bean is saved before the empty check, so widgets added later through addWidget pick
        // up this data even when none are tracked now.
        saveWidgetBean(widgetBean)
        if (remoteViewsMap.isEmpty()) {
            return
        }
        remoteViewsMap.run {
            // widgetId 为 key
            for (widgetId in keys) {
                Tag.logWithTag(StringDecoder.decode("")+widgetId)
                val baseRemoteViews = get(widgetId) ?: continue
                Tag.logWithTag(StringDecoder.decode("")+baseRemoteViews.widgetBean)
                // Only customBean comes from the new bean; each widget keeps the rest of its own
                // bean, and its id is set again before the views are rebuilt.
                baseRemoteViews.widgetBean.appWidgetId = widgetId
                baseRemoteViews.widgetBean.customBean = widgetBean.customBean
                val rv = WidgetRemoteViewsFactory.createDynamicRemoteViews(context, baseRemoteViews.widgetBean)
                rv.refreshAll()
                this[widgetId] = rv
            }
        }
    }

    // 请求系统将小部件固定到桌面，支持时回调 200
    private fun requestPinWidget(context: Context, result: (resultCode: Int) -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager = context.getSystemService(AppWidgetManager::class.java)
            val myProvider = ComponentName(context, AppWidgetDynamicWallpaper::class.java)
            // If the launcher cannot pin widgets, nothing is requested and result is never called.
            if (appWidgetManager.isRequestPinAppWidgetSupported) {
                //这个是 PendingIntent 的回调请求码
                val requestPinWidgetId = AddWidgetRequestCode.PUSH.code
                // Limiting the intent to this package means the broadcast the system sends after a
                // successful pin reaches only this app, carrying the PUSH code as an extra.
                val intent = Intent().apply {
                    setPackage(context.packageName)
                    action = StringDecoder.decode("")
                    putExtra(StringDecoder.decode(""), AddWidgetRequestCode.PUSH.code)
                }
                val mPendingIntent = PendingIntent.getBroadcast(
                    context,
                    requestPinWidgetId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                appWidgetManager.requestPinAppWidget(
                    myProvider,
                    null,
                    mPendingIntent
                )
                EventTracker.trackShow(StringDecoder.decode(""), EventTracker.createEvent(StringDecoder.decode(""), StringDecoder.decode(""), originPage = StringDecoder.decode(""), pitColumn = AddWidgetRequestCode.PUSH.des.toString()))
                // 200 means only that the request was handed to the system; it is reported before
                // the user accepts or dismisses the dialog.
                result(200)
            }
        }
    }

    fun addWidget(context: Context, widgetId: Int) {
        // An id that is already tracked is only redrawn; its bean and the stored id list stay
        // unchanged.
        if (remoteViewsMap.containsKey(widgetId)) {
            remoteViewsMap[widgetId]?.refreshAll()
            return
        }

        // A new widget starts from the shared saved bean, e.g. id 42 gets that bean with
        // appWidgetId 42. The id is then persisted so restoreWidgets can rebuild it.
        val bean = loadWidgetBean()
        bean.apply { appWidgetId = widgetId }
        Tag.logWithTag(StringDecoder.decode("")+bean.appWidgetId)
        val remoteViews = WidgetRemoteViewsFactory.createDynamicRemoteViews(context, bean)
        remoteViews.refreshAll()
        remoteViewsMap[widgetId] = remoteViews
        saveWidgetId(widgetId)
    }

    private fun saveWidgetId(widgetId: Int) {
        val wid = widgetId.toString()
        val ids = SPUtils.getInstance().getString(widgetIdsKey)
        // A missing or empty stored value starts a fresh list; otherwise a duplicate id returns
        // without writing.
        if (!TextUtils.isEmpty(ids)) {
            val arrayList = GsonUtils.fromJson(ids, GsonUtils.getListType(String::class.java)) as ArrayList<String>
            if (arrayList.contains(wid)) {
                return
            }
            arrayList.add(wid)
            SPUtils.getInstance().put(widgetIdsKey, GsonUtils.toJson(arrayList))
        } else {
            val arrayList = ArrayList<String>()
            arrayList.add(wid)
            SPUtils.getInstance().put(widgetIdsKey, GsonUtils.toJson(arrayList))
        }
    }

    private fun showCourseDialog(context: Context) {
        CourseDialogHelper.showWidgetCourse(context)
    }

    private fun loadSavedWidgets(context: Context) {
        if (remoteViewsMap.isNotEmpty()) {
            return
        }
        val ids = SPUtils.getInstance().getString(widgetIdsKey)
        Tag.logWithTag(StringDecoder.decode("")+ids)
        if (!TextUtils.isEmpty(ids)) {
            val arrayList = GsonUtils.fromJson(ids, GsonUtils.getListType(String::class.java)) as ArrayList<String>
            arrayList.forEach { id ->
                val widgetId = id.toInt()
                Tag.logWithTag(StringDecoder.decode("")+widgetId)
                // Restored views are built and tracked, but unlike addWidget, refreshAll is not
                // called on them here.
                val remoteViews =
                    WidgetRemoteViewsFactory.createDynamicRemoteViews(context, loadWidgetBean()
                        .apply { appWidgetId = widgetId })
                remoteViewsMap[widgetId] = remoteViews
            }
        }
    }

    /**
     * Each call parses storage into a new WidgetBean, so callers such as addWidget can set
     * appWidgetId without touching the saved copy.
     */
    fun loadWidgetBean() = run {
        var widgetBean = WidgetBean()
        val json = SPUtils.getInstance().getString(beanKey)
        if (!TextUtils.isEmpty(json)) {
            try {
                widgetBean = GsonUtils.fromJson(json, WidgetBean::class.java)
            } catch (e: Exception) {
                Tag.logWithTag(StringDecoder.decode(""))
            }
        }
        widgetBean
    }

    fun saveWidgetBean(widgetBean: WidgetBean) {
        val json = GsonUtils.toJson(widgetBean)
        SPUtils.getInstance().put(beanKey, json)
    }

    fun getWidgetName(appWidgetId: Int): String {
        // Returns an empty string when the id is not tracked or its bean has no name.
        return remoteViewsMap.get(appWidgetId)?.widgetBean?.name ?: ""
    }
}
