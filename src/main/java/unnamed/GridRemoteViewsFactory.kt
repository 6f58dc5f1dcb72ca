package unnamed

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.dalritro.pipi.wallpaper.R

/** Items of the test stack widget: numbered cards; a tap fills in the item position under the key the provider reads. */
class GridRemoteViewsFactory(private val context: Context, intent: Intent) : RemoteViewsService.RemoteViewsFactory {
    private val items = (1..10).map { it.toString() }

    override fun onCreate() {}
    override fun onDataSetChanged() {}
    override fun onDestroy() {}
    override fun getCount() = items.size
    override fun getViewAt(position: Int): RemoteViews = RemoteViews(context.packageName, R.layout.widgets_stack_item).apply {
        setTextViewText(R.id.tvStackItem, items[position])
        setOnClickFillInIntent(R.id.tvStackItem, Intent().putExtra(StringCodec.decode(""), position))
    }
    override fun getLoadingView(): RemoteViews? = null
    override fun getViewTypeCount() = 1
    override fun getItemId(position: Int) = position.toLong()
    override fun hasStableIds() = true
}
