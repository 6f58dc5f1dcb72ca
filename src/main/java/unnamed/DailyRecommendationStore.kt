package unnamed

/** The latest daily-recommendation wallpapers from the server, read by the quick-entry widget. */
object DailyRecommendationStore {
    private val items = ArrayList<WallpaperItem>()

    fun update(list: List<WallpaperItem?>) {
        items.clear()
        items.addAll(list.filterNotNull())
    }

    fun getRecommendCount() = items.size
    fun getWallpaperItems(): List<WallpaperItem> = items
}
