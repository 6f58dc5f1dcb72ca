/*
 * Implementers map an adapter position to a string key and expose their RecyclerView.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

/** 列表曝光上报的数据源 */
interface RecyclerDataSource {
    fun getItemKey(position: Int): String
    fun getListRecyclerView(): RecyclerView

    val recyclerView: RecyclerView
}
