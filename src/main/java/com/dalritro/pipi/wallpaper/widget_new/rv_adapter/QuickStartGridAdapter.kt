/*
 * Renders a home-screen widget that shows a grid of quick-start apps, drawn in two layers. render
 * stores the context, reloads the grid config and inflates a layer-one view chosen by the widget's
 * size code. It then fills that view's RecyclerView with the configured apps, and updateWidget
 * captures the view as a bitmap. The bitmap becomes the background of a layer-two RemoteViews
 * whose layout depends on size code and column count, and each app slot there gets its own launch
 * intent. render must run before the other methods, since they read the lateinit context and
 * widgetView it sets.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.adapter.QuickStartGridListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundLoader
import unnamed.DeviceStatusEvent
import unnamed.StringDecoder
import unnamed.WidgetAdapter
import unnamed.WidgetConfig
import unnamed.WidgetRequest
import unnamed.WidgetBitmapHelper as WidgetBitmapHelper

/**
 * Holds per-widget state that the private helpers share; context is lateinit, so calling any
 * helper before render throws UninitializedPropertyAccessException.
 */
class QuickStartGridAdapter(i: Int, sg: WidgetConfig) : WidgetAdapter(i, sg) {
    private var widgetView: View? = null
    private lateinit var context: Context
    /**
     * Read once here and again in render, so each render sees the latest stored settings; it stays
     * null when no grid config is stored.
     */
    var config = sg.getConfig(QuickStartGridConfig::class.java)
    private var panelConfig = XPanelConfig.fromWidgetCode(sg.code)

    /**
     * Click-slot view ids in the layer-two layouts, matched by position to appList: the third app
     * (index 2) gets R.id.tvIndex3.
     */
    private var tvIndexIds = listOf(
        R.id.tvIndex1,
        R.id.tvIndex2,
        R.id.tvIndex3,
        R.id.tvIndex4,
        R.id.tvIndex5,
        R.id.tvIndex6,
        R.id.tvIndex7,
        R.id.tvIndex8,
        R.id.tvIndex9,
        R.id.tvIndex10,
        R.id.tvIndex11,
        R.id.tvIndex12,
        R.id.tvIndex13,
        R.id.tvIndex14,
        R.id.tvIndex15,
        R.id.tvIndex16,
        R.id.tvIndex17,
        R.id.tvIndex18,
        R.id.tvIndex19,
        R.id.tvIndex20,
        R.id.tvIndex21,
        R.id.tvIndex22,
        R.id.tvIndex23,
        R.id.tvIndex24,
        R.id.tvIndex25
    )

    private fun updateWidget() {
        // Returns silently if render has not yet inflated the layer-one view.
        val widgetView = this.widgetView ?: return

        val remoteViews = buildRemoteViews()
        // The returned array holds width at index 0 and height at index 1, and the captured bitmap
        // is sized from them.
        val size = WidgetBitmapHelper.getWidgetSize(context, widgetConfig)
        // Render the inflated layer-1 view into a bitmap used as the widget background
        val bitmap = WidgetBitmapHelper.captureViewBitmap(widgetView, size[0], size[1])

        remoteViews.setImageViewBitmap(com.strawberry.cmbz.R.id.bg, bitmap)

        bindAppIntents(remoteViews, config?.appList)

        remoteViews.setOnClickPendingIntent(
            com.strawberry.cmbz.R.id.rootView,
            createPendingIntent(context, widgetId)
        )

        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    /**
     * Picks the layout by size code first, then column count; for example, a 42 widget with curNum
     * 5 gets the 42 column5 layout. A null config or an unlisted count falls to the else branch,
     * and the 44 code yields column5 for every count.
     */
    private fun buildRemoteViews(): RemoteViews {
        return when (widgetConfig.code) {
            WidgetType.Quick_Start_Grid_44.code -> {
                when (config?.iconColumnNum?.curNum) {
                    5 -> createRemoteViews(
                        context,
                        R.layout.view_widget_quick_start_grid_44_layer2_column5
                    )

                    else -> createRemoteViews(
                        context,
                        R.layout.view_widget_quick_start_grid_44_layer2_column5
                    )
                }
            }

            WidgetType.Quick_Start_Grid_42.code -> {
                when (config?.iconColumnNum?.curNum) {
                    4 -> createRemoteViews(
                        context,
                        R.layout.view_widget_quick_start_grid_42_layer2_column4
                    )
                    5 -> createRemoteViews(
                        context,
                        R.layout.view_widget_quick_start_grid_42_layer2_column5
                    )
                    6 -> createRemoteViews(
                        context,
                        R.layout.view_widget_quick_start_grid_42_layer2_column6
                    )
                    else -> createRemoteViews(
                        context,
                        R.layout.view_widget_quick_start_grid_42_layer2_column6
                    )
                }
            }

            else -> {
                // Any code other than 44 and 42 lands here, including the 22 code, with 2 to 4
                // columns and column4 as the fallback.
                when (config?.iconColumnNum?.curNum) {
                    2 -> createRemoteViews(
                        context,
                        R.layout.view_widget_quick_start_grid_22_layer2_column2
                    )
                    3 -> createRemoteViews(
                        context,
                        R.layout.view_widget_quick_start_grid_22_layer2_column3
                    )
                    4 -> createRemoteViews(
                        context,
                        R.layout.view_widget_quick_start_grid_22_layer2_column4
                    )
                    else -> createRemoteViews(
                        context,
                        R.layout.view_widget_quick_start_grid_22_layer2_column4
                    )
                }
            }
        }
    }

    private fun setupRecyclerView() {
        // Without a config, the RecyclerView is left with no adapter or items.
        val config = this.config ?: return
        val appList = mutableListOf<QuickStartAppBean>()
        // Converts each stored bean to a display bean, keeping list order so positions still match
        // tvIndexIds.
        config.appList.forEach {
            appList.add(it.toBean())
        }

        // Returns if the inflated layer-one layout has no rcvList.
        val rcvList = widgetView?.findViewById<RecyclerView>(com.strawberry.cmbz.R.id.rcvList) ?: return

        Tag.logWithTag("${StringDecoder.decode("")}$config")

        val iconColumnNum = config.iconColumnNum.curNum
        val iconCorner = config.iconCorner.corner

        // Span count equals the configured column count, so the captured grid has the same column
        // count that buildRemoteViews uses to pick the layer-two layout.
        rcvList.layoutManager = GridLayoutManager(context, iconColumnNum)
        val adapter = QuickStartGridListAdapter(context, widgetConfig)
        rcvList.adapter = adapter

        // Item size and corner factor are set before setList, so the first bind uses them.
        adapter.setItemSize(iconColumnNum)
        adapter.setCornerFactor(iconCorner)
        adapter.setList(appList)
    }

    private fun bindAppIntents(remoteViews: RemoteViews, appList: List<QuickStartApp4DbBean>?) {
        // A null list leaves every slot without a click intent.
        appList ?: return

        for (index in appList.indices) {
            val appInfo = appList[index]

            // When the helper returns no launch intent for a package, that slot gets no click
            // handler and the loop moves on.
            val intent = WidgetBitmapHelper.createLaunchIntentForPackage(appInfo.appPackName) ?: continue
            val logoutPendingIntent = PendingIntent.getActivity(
                context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            remoteViews.setOnClickPendingIntent(tvIndexIds[index], logoutPendingIntent)
        }
    }

    override fun render(
        context: Context,
        manager: AppWidgetManager,
        rg: WidgetRequest,
        sg: WidgetConfig
    ) {
        this.context = context
        // Reloads the config so changes saved since construction are drawn.
        this.config = widgetConfig.getConfig(QuickStartGridConfig::class.java)

        // The view is inflated with no parent and never attached; it exists only to be measured
        // and captured into a bitmap.
        val inflate = when (sg.code) {
            WidgetType.Quick_Start_Grid_22.code ->
                View.inflate(context, R.layout.view_widget_quick_start_grid_22_layer1, null)
            WidgetType.Quick_Start_Grid_42.code ->
                View.inflate(context, R.layout.view_widget_quick_start_grid_42_layer1, null)
            else ->
                View.inflate(context, R.layout.view_widget_quick_start_grid_44_layer1, null)
        }

        // 使用 let 函数来处理可空的 config 对象
        config?.backgroundColor?.let { backgroundColor ->
            val imgBg = inflate.findViewById<ImageView>(com.strawberry.cmbz.R.id.imgBg)
            // 使用封装的 BackgroundLoader 加载背景
            BackgroundLoader.loadBackground(
                context = context,
                view = imgBg,
                choose = backgroundColor,
                placeholder = {
                    // 这里可以设置默认背景颜色
                    imgBg.setBackgroundColor(android.graphics.Color.WHITE)
                }
            )
        }

        // The order matters: setupRecyclerView needs widgetView set, and updateWidget must capture
        // the view after the grid is filled.
        widgetView = inflate
        setupRecyclerView()
        updateWidget()
    }

    /**
     * EventBus calls this on the main thread for each posted DeviceStatusEvent, once this object
     * is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(bi: DeviceStatusEvent) {
    }
}
