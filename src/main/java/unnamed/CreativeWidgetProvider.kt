/*
 * Renders a picture widget by drawing a chosen background into an offscreen view and pushing that
 * view through RemoteViews as a bitmap. render picks a mipmap from widgetConfig.code, inflates the
 * layout and sets the image on it. It then gets the bitmap from WidgetBitmapHelper, attaches the
 * click intent and hands everything to AppWidgetManager for widgetId.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView

import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType

class CreativeWidgetProvider(
    widgetId: Int, widgetConfig: WidgetConfig,
) : WidgetAdapter(widgetId, widgetConfig, false) {
    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        decorInfo: WidgetRequest,
        widgetConfig: WidgetConfig,
    ) {
        val typeCode = widgetConfig.code
        val bgRes: Int
        // Each listed WidgetType code maps to its own mipmap; any code not listed falls through to
        // R.mipmap.ebz3yp.
        bgRes = if (typeCode == WidgetType.Creativity_Spell_Rich_22.code) {
            R.mipmap.ebz3oo
        } else if (typeCode == WidgetType.Creativity_Spell_Taohua_22.code) {
            R.mipmap.ebi1fu
        } else if (typeCode == WidgetType.Creativity_Spell_Pingan_22.code) {
            R.mipmap.ebz3pp
        } else if (typeCode == WidgetType.Creativity_Spell_Haoyun_22.code) {
            R.mipmap.ebz3rp
        } else if (typeCode == WidgetType.Picture_Christmas_Cake_22.code) {
            R.mipmap.ebs1pp
        } else if (typeCode == WidgetType.Picture_Christmas_Atmosphere_22.code) {
            R.mipmap.ebs1xp
        } else if (typeCode == WidgetType.Picture_Christmas_Tree_22.code) {
            R.mipmap.ebkojy
        } else {
            R.mipmap.ebz3yp
        }

        // The layout is inflated with no parent and is only drawn to a bitmap, never attached to a
        // window.
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.layout_widget_custom_remote_temple_22, null)
        rootView.findViewById<ImageView>(R.id.bg).setImageResource(bgRes)
        // The same layout id backs the RemoteViews, whose R.id.bg receives the bitmap drawn from
        // the inflated copy.
        val remoteViews =
            createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_22)

        remoteViews.setImageViewBitmap(
            R.id.bg,
            WidgetBitmapHelper.renderWidgetBitmap(rootView, widgetConfig)
        )
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        // updateAppWidget comes last, so the host receives the image and the click intent in one
        // update.
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

}
