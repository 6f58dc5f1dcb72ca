/*
 * View contract for a home screen that receives a wallpaper list and one daily recommendation.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface HomeView2 : BaseView{
    fun showWallPapers(wallPapers: ArrayList<WallPaperBean>)
    fun showDayRecommend(it: HomeDayRecommendInfo)
}
