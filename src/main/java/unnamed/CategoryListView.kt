package unnamed

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

/**
 * 视图 - 类目列表
 */
interface CategoryListView : BaseView {
    /*显示分类*/
    fun showCategories(list: ArrayList<CategoryBean>)
}
