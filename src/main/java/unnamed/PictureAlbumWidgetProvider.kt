/*
 * Photo-album widget that builds its picture pages and hosts them inside an animation container
 * layout. render inflates a background template, styles it with the config's color and alpha, and
 * draws it to a bitmap. It then fills one remote page per photo, sets the border and a root click
 * intent, and nests the result in the container before updating the widget.
 */
package unnamed

import unnamed.WidgetBitmapHelper as WidgetBitmapHelper
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureScrollViewLogic

class PictureAlbumWidgetProvider(widgetId: Int, widgetConfig: WidgetConfig) :
    WidgetAdapter(widgetId, widgetConfig, false) {

    private val scrollLogic = PictureScrollViewLogic()

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        newOptions: WidgetRequest,
        widgetConfig: WidgetConfig
    ) {
        val scrollView = LayoutInflater.from(context)
            .inflate(R.layout.layout_widget_custom_remote_temple_42, null)
        // When no config is stored, one derived from the widget code is used instead, so config is
        // never null below.
        val config = widgetConfig.getConfig(PictureAlbumConfig::class.java)
            ?: PictureAlbumConfig.fromWidgetType(widgetConfig.code)
        scrollLogic.updateBackgroundColor(scrollView, widgetConfig, config.backgroundColor)
        scrollLogic.updateBackgroundRes(scrollView, config.alpha)
        val remoteViews =
            createRemoteViews(context, R.layout.layout_widget_picture_scroll_42_1)
        val bitmap = WidgetBitmapHelper.createWidgetBitmap(scrollView, widgetConfig)
        remoteViews.setImageViewBitmap(R.id.bg, bitmap)
        // One page update per photo; an empty photo list leaves every page untouched.
        config.photos.photos.forEachIndexed { index, _ ->
            scrollLogic.updateRemotePage(remoteViews, context, config, index)
        }
        scrollLogic.updateRemoteBorder(remoteViews, context, this.widgetConfig, config)
        val pendingIntent = createPendingIntent(context, widgetId)
        remoteViews.setOnClickPendingIntent(R.id.rootView, pendingIntent)
        val modeViews = createRemoteViews(context, R.layout.layout_widget_anim_container_42)
        // Views the container layout already holds are cleared, so it shows only the freshly built
        // remoteViews.
        modeViews.removeAllViews(R.id.flAnimationContainer)
        modeViews.addView(R.id.flAnimationContainer, remoteViews)
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, modeViews)
    }
}
