/*
 * Draws the XPanel color-42 and AppleWatch dial-22 widgets by inflating an ordinary view, styling
 * it through XPanelIOSStyleLogic, drawing it to a bitmap and pushing that bitmap inside
 * RemoteViews to AppWidgetManager. render stores the Context and calls refreshWidget;
 * DeviceStatusEvent messages, delivered by EventBus on the main thread, also call refreshWidget
 * when a key from requestKey03 matches the style's watched set. Because refreshWidget returns
 * while no Context is stored, events arriving before the first render draw nothing. A widget code
 * matching neither style gets the color layout styled with an XPanelAppleWatchConfig but no
 * RemoteViews update.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.RemoteViews
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelIOSStyleLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * XPanel风格组件Provider
 * 支持42（彩色动态）和22（AppleWatch）两种样式
 */
class XPanelWidgetProvider(
    widgetId: Int,
    widgetConfig: WidgetConfig
) : WidgetAdapter(widgetId, widgetConfig) {

    /**
     * Set by each render and kept for event-driven refreshes.
     */
    private var context: Context? = null
    /**
     * One logic instance is reused; every refresh passes it a newly inflated view.
     */
    private val mXPanelIOSStyleLogic = XPanelIOSStyleLogic()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(bi: DeviceStatusEvent) {
        // The color style watches six keys and the dial style two; other codes ignore every event.
        if (widgetConfig.code == WidgetType.XPanel_Apple_Color_42.code) {
            // 相关设备状态变化时刷新
            for (value in bi.requestKey03()) {
                when (value) {
                    // Every matching key triggers a full redraw, so an event carrying three
                    // watched keys redraws three times.
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") -> refreshWidget()
                }
            }
        } else if (widgetConfig.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            // 相关设备状态变化时刷新
            for (value in bi.requestKey03()) {
                when (value) {
                    // Only these two keys redraw the dial.
                    StringDecoder.decode(""), StringDecoder.decode("") -> refreshWidget()
                }
            }
        }
    }

    /**
     * refreshWidget reads the provider's own widgetConfig property and fetches AppWidgetManager
     * itself, not these parameters.
     */
    override fun render(context: Context, appWidgetManager: AppWidgetManager, widgetInfo: WidgetRequest, widgetConfig: WidgetConfig) {
        this.context = context
        refreshWidget()
    }

    private fun refreshWidget() {
        // Without a stored Context from render there is nothing to inflate with, so the refresh is
        // skipped.
        val ctx = context ?: return

        // 1. 加载布局
        val layoutId = when (widgetConfig.code) {
            WidgetType.XPanel_Apple_Color_42.code -> R.layout.view_widget_xpanel_color_42_1
            WidgetType.XPanel_Dial_AppleWatch.code -> R.layout.view_widget_xpanel_applewatch_22_1
            else -> R.layout.view_widget_xpanel_color_42_1
        }

        // Inflated without a parent only to be drawn offscreen; the widget shows its bitmap, not
        // this view.
        val customView = LayoutInflater.from(ctx).inflate(layoutId, null)

        // 2. 加载配置
        val backgroundColorConfig: XPanelConfig
        if (widgetConfig.code == WidgetType.XPanel_Apple_Color_42.code) {
            // The stored color config, or defaults built from the widget code when none is stored.
            backgroundColorConfig = widgetConfig.getConfig(XPanelConfig::class.java) ?: XPanelConfig.fromWidgetCode(widgetConfig.code)
        } else {
            // Used for the dial and for any unrecognised code, defaulting to a fresh instance.
            backgroundColorConfig = widgetConfig.getConfig(XPanelAppleWatchConfig::class.java)
                ?: XPanelAppleWatchConfig()
        }

        // 3. 应用到logic
        mXPanelIOSStyleLogic.collectTextViews(customView)
        // All styling must finish before renderWidgetBitmap, since the bitmap is a one-time
        // snapshot of customView.
        mXPanelIOSStyleLogic.refreshStatusViews(customView, widgetConfig)
        mXPanelIOSStyleLogic.updateBackgroundColor(customView, backgroundColorConfig.backgroundColor, widgetConfig)
        mXPanelIOSStyleLogic.setBackgroundAlpha(customView, backgroundColorConfig.alpha)
        mXPanelIOSStyleLogic.updateTextColor(customView, backgroundColorConfig.textColor, widgetConfig)

        if (widgetConfig.code == WidgetType.XPanel_Apple_Color_42.code) {
            // The RemoteViews layout differs from the inflated one; its bg image receives the
            // rendered bitmap.
            val remoteViews = createRemoteViews(ctx, R.layout.layout_widget_xpanel_color_42_1)

            val bitmap = WidgetBitmapHelper.renderWidgetBitmap(customView, widgetConfig)
            remoteViews.setImageViewBitmap(R.id.bg, bitmap)

            // 点击事件处理
            WidgetBitmapHelper.bindClickIntent(remoteViews, ctx, R.id.click1, widgetId, WidgetBitmapHelper.createWidgetSettingsIntent())
            // Four separate click regions: widget settings, a URI intent, and launch intents for
            // the packages of two AppEnum entries.
            WidgetBitmapHelper.bindClickIntent(remoteViews, ctx, R.id.click2, widgetId, WidgetBitmapHelper.createUriIntent())
            WidgetBitmapHelper.bindClickIntent(remoteViews, ctx, R.id.click3, widgetId, WidgetBitmapHelper.createLaunchIntentForPackage(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage))
            WidgetBitmapHelper.bindClickIntent(remoteViews, ctx, R.id.click4, widgetId, WidgetBitmapHelper.createLaunchIntentForPackage(AppEnum.DOU_YIN.appPackage))
            // The root click covers the area outside the four regions.
            remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(ctx, widgetId))
            AppWidgetManager.getInstance(ctx).updateAppWidget(widgetId, remoteViews)

        } else if (widgetConfig.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            // The dial avatar is drawn only for this style, after the shared styling and before
            // the snapshot.
            mXPanelIOSStyleLogic.updateDialAvatar(customView, backgroundColorConfig, widgetConfig)
            val remoteViews = createRemoteViews(ctx, R.layout.layout_widget_xpanel_applewatch_22_1)

            val bitmap = WidgetBitmapHelper.renderWidgetBitmap(customView, widgetConfig)
            remoteViews.setImageViewBitmap(R.id.bg, bitmap)

            // 设置文字颜色
            val color = if (!backgroundColorConfig.textColor.disable) backgroundColorConfig.textColor.color else Color.WHITE
            remoteViews.setTextColor(R.id.textClock1, color)
            remoteViews.setTextColor(R.id.textClock2, color)
            remoteViews.setTextColor(R.id.textClock3, color)
            remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(ctx, widgetId))
            // Each refresh replaces the widget's previous RemoteViews wholesale.
            AppWidgetManager.getInstance(ctx).updateAppWidget(widgetId, remoteViews)

        }
    }
}
