package unnamed

/**
 * EventBus event: the user collected or liked a wallpaper, or took either back. The lists showing that wallpaper
 * update its counts. [action] is one of [COLLECT], [LIKE], [CANCEL_COLLECT], [CANCEL_LIKE]. The accessors go by the
 * several names the receivers use.
 */
class WallpaperActionEvent(private val wallpaper: Int, private val action: Int) {

    companion object {
        const val COLLECT = 0
        const val LIKE = 1
        const val CANCEL_COLLECT = 2
        const val CANCEL_LIKE = 3
    }

    val isCollect: Boolean get() = action == COLLECT
    val isLike: Boolean get() = action == LIKE
    val isCancelCollect: Boolean get() = action == CANCEL_COLLECT
    val isCancelLike: Boolean get() = action == CANCEL_LIKE

    fun id() = wallpaper
    fun getId() = wallpaper
    fun wallpaperId() = wallpaper
    fun wallPaperId() = wallpaper
    fun getWallpaperId() = wallpaper

    fun isCollected() = isCollect
    fun isAddLikeToWallpaper() = isCollect
    fun isLiked() = isLike
    fun isAddUnlikeToWallpaper() = isLike
    fun isUncollect() = isCancelCollect
    fun isUncollected() = isCancelCollect
    fun isRemoveLikeToWallpaper() = isCancelCollect
    fun isUnlike() = isCancelLike
    fun isUnliked() = isCancelLike
    fun isRemoveUnlikeToWallpaper() = isCancelLike
}
