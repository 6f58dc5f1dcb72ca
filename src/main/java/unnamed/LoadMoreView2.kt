/*
 * Supplies the footer views for a BaseRecyclerViewAdapterHelper load-more list. getRootView
 * inflates the footer layout, and each state getter returns the matching child from the holder.
 * The end-of-list view also gets a click listener that opens SuggestAct.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import android.view.LayoutInflater
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.home.act.SuggestAct

class LoadMoreView2(context: Context) : BaseLoadMoreView() {
    /**
     * Used to start SuggestAct. The intent carries no flags, so this must be a context that can
     * start an activity without FLAG_ACTIVITY_NEW_TASK, such as an Activity.
     */
    var context:Context = context

    private fun onSuggestClick(v: View?) {
        context.startActivity(Intent(context, SuggestAct::class.java))
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_loading_view)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_complete_view)
    }

    override fun getRootView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.layout_home_tab_list_foot, parent, false)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        // Runs each time the end view is requested. setOnClickListener replaces any earlier
        // listener, so repeated calls leave a single handler.
        val loadMoreLoadEndView = holder.getView<LinearLayout>(R.id.load_more_load_end_view)
        loadMoreLoadEndView.findViewById<LinearLayout>(com.dalritro.pipi.wallpaper.R.id.rlListFootFeedback)
            .setOnClickListener(this::onSuggestClick)
        return loadMoreLoadEndView
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_fail_view)
    }
}
