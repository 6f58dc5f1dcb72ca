/*
 * The default methods tie player events to the cover hooks: resetPlayerView shows the neighbouring
 * covers, onPlayerReady hides the current one, and currentPosition is the first fully visible
 * item.
 */
package unnamed

/**
 * 视频列表播放: 按位置保存的条目, 当前可见位置, 封面的显示与隐藏
 */
interface PlayListHolderProvider {
    fun getHolderMap(): HashMap<Int, VideoCardData>
    fun firstCompletelyVisiblePosition(): Int
    fun showAdjacentCovers()
    fun hideCurrentCover()

    fun currentPosition(): Int = firstCompletelyVisiblePosition()

    /** 切换视频前: 重新显示封面 */
    fun resetPlayerView() = showAdjacentCovers()

    /** 播放器就绪: 隐藏当前封面 */
    fun onPlayerReady() = hideCurrentCover()
}
