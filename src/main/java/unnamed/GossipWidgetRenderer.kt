/*
 * Renders the gossip widget by inflating its content layout, binding a launcher click intent on
 * the root view, and nesting that content inside an animation container layout before passing the
 * container to AppWidgetManager. Each render builds fresh RemoteViews, so nothing carries over
 * between updates.
 */
package unnamed

import unnamed.WidgetBitmapHelper as WidgetBitmapHelper
import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import com.strawberry.cmbz.R

/**
 * 八卦小组件渲染器
 * 布局：layout_super_widget_gossip_46_1
 */
class GossipWidgetRenderer(
    widgetId: Int,
    config: WidgetConfig
) : WidgetAdapter(widgetId, config, eventBusEnabled = false) {

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        request: WidgetRequest,
        config: WidgetConfig
    ) {
        // 创建内容 RemoteViews
        val contentViews = createRemoteViews(context, R.layout.layout_super_widget_gossip_46_1)

        // 绑定根布局的点击事件
        WidgetBitmapHelper.bindClickIntent(
            contentViews,
            context,
            R.id.rootView,
            widgetId + 1000,
            WidgetBitmapHelper.createLauncherIntent()
        )

        // 创建动画容器并放入内容
        val animContainerViews = createRemoteViews(context, R.layout.layout_widget_anim_container_46)
        // Clearing the container before adding keeps repeated updates from stacking extra copies
        // of the content view.
        animContainerViews.removeAllViews(R.id.flAnimationContainer)
        animContainerViews.addView(R.id.flAnimationContainer, contentViews)

        // 更新小组件
        appWidgetManager.updateAppWidget(widgetId, animContainerViews)
    }
}
