package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * 定义用于返回壁纸列表数据的接口
 */
interface WallpaperListListener : BaseView{


    /**
     * 当壁纸列表数据加载成功时回调
     * @param data 壁纸数据列表
     */
    fun onWallpapersLoaded(data: ArrayList<WallPaperBean>)

    /** The load ended without a list (size or error code). */
    fun onLoadComplete(size: Int) {}

    override fun showError(code: Int) {
        onLoadComplete(code)
    }
}
