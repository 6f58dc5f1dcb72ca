/*
 * Widget views built from the mood widget layout with no data binding or loading of their own.
 * bindData and loadData are empty; the view count is 4 and the preview layout id is 2.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class MoodWidgetRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    override fun getLayoutId() = defaultLayoutId

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_mood_widget)
    }

    override fun bindData() {

    }

    override fun loadData() {
    }

    override fun getViewCount(): Int {
        return 4
    }

    override fun getPreviewLayoutId(): Int {
        return 2
    }
}
