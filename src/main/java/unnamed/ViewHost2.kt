package unnamed

/** A tab page told when it becomes visible or selected. */
interface ViewHost2 {
    fun visibleToUser(state: Int) {}
    fun onPageSelected(index: Int) {}
}
