package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallPaperListView : BaseView {
    fun onWallPaperListLoaded(data: ArrayList<WallPaperBean>)
}
