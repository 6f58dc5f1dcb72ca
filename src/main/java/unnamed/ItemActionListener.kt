package unnamed

import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean

/** Row actions of the quick-icon customising list (CustomizeQuickIconAdapter → its activity). */
interface ItemActionListener {
    fun resetItem(position: Int)
    fun updateItem(position: Int, bean: CustomizeQuickBean)
    fun onItemChanged(position: Int, bean: CustomizeQuickBean) = updateItem(position, bean)
    fun onItemCleared(position: Int) = resetItem(position)
}
