/*
 * Builds the image widget's RemoteViews from the widget_img_21 layout. loadData loads the cover
 * image into imgSet and makes that view clickable. bindData does nothing.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews

import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class ImageWidgetRemoteViews(pContext: Context, pWidgetBean: WidgetBean) :
    BaseRemoteViews(pContext, pWidgetBean) {
    override fun getLayoutId(): Int {
        return 0
    }

    override fun getViewCount(): Int {
        return 2
    }

    override fun getPreviewLayoutId(): Int {
        return 1
    }

    override fun bindData() {}
    override fun loadData() {
        loadImage(widgetBean.coverUrl, R.id.imgSet)
        // The pending intent is built from the values 1 and 2 returned by getPreviewLayoutId and
        // getViewCount.
        val pendingIntent: PendingIntent = createPendingIntent(getPreviewLayoutId(), getViewCount())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.widget_img_21)
    }
}
