package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A detail pager adapter that starts and stops its players as the pager scrolls. */
interface PlayerScrollListener {
    fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int)
}
