package unnamed

/** What MainActivity offers its tab pages. */
interface MainContract {
    fun onPageSelected(position: Int)
}
