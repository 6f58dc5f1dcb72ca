/*
 * The category dialog's callback. onSelect forwards to onCategorySelected, so implementers
 * override only that one.
 */
package unnamed

/** 分类弹窗的选中回调 */
interface OnCategorySelectListener {
    fun onCategorySelected(position: Int)

    fun onSelect(position: Int) = onCategorySelected(position)
}
