package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * 壁纸列表对象
 * @param dataList  壁纸数组
 * @param pos  壁纸的索引
 *
 */
data class WallPaperListState(var dataList: List<WallPaperBean>, var pos: Int) {
    val position: Int get() = pos
}
