/*
 * Supplies a custom load-more footer for the adapter library's BaseLoadMoreView: getRootView
 * inflates one layout, and each state getter fetches its child view from the holder of that
 * layout.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import android.view.LayoutInflater
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.strawberry.cmbz.R

/**
 * 自定义加载更多布局
 */
class LoadMoreView(var context: Context, private var loadEndStr: String = "") : BaseLoadMoreView() {


    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_loading_view)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_complete_view)
    }

    override fun getRootView(parent: ViewGroup): View {
        // attachToRoot is false, so the list attaches the inflated footer itself; using the
        // parent's context keeps its theme.
        return LayoutInflater.from(parent.context).inflate(R.layout.layout_custom_load_more, parent, false)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        val vLoadEnd = holder.getView<FrameLayout>(R.id.load_more_load_end_view)
        // The empty default keeps the layout's own end text; any other value replaces it each time
        // the end view is fetched.
        if (loadEndStr.isNotEmpty()) {
            vLoadEnd.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLoadMoreEnd).text = loadEndStr
        }
        return vLoadEnd
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_fail_view)
    }

}
