/*
 * A popup, built on the XPopup AttachPopupView base, that shows the same category grid layout in
 * five columns. It dismisses itself after a choice or a tap on the close icon. The grid and
 * adapter are built in onCreate, so setTabs, withPosition and withOnSelectListener can all be
 * called before the popup is shown. Until then, withPosition only stores the index for onCreate to
 * copy.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.core.AttachPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.OnCategorySelectListener

class HomeCategoryPop(var mContext: Context) : AttachPopupView(mContext) {

    private var adapter: Adapter? = null
    private val tabs = arrayListOf<CategoryBean>()
    var onSelectListener: OnCategorySelectListener? = null
    var position = 0

    override fun getImplLayoutId(): Int {
        return R.layout.layout_home_category_pop_list
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.listHomeCategoryPop).layoutManager = GridLayoutManager(context, 5)
        adapter = Adapter(tabs)
        adapter?.selectedPosition = position
        findViewById<RecyclerView>(R.id.listHomeCategoryPop).adapter = adapter
        adapter?.addChildClickViewIds(com.strawberry.cmbz.R.id.tvHomeCategoryListItem)
        adapter?.setOnItemClickListener(::onItemClick)
        rootView.findViewById<ImageView>(R.id.imgHomeCategoryClose).setOnClickListener {
            dismiss()
        }
    }

    private fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        onSelectListener?.onSelect(position)
        dismiss()
    }

    fun setTabs(data: ArrayList<CategoryBean>) {
        tabs.clear()
        tabs.addAll(data)
    }

    /**
     * When an adapter already exists, this updates it and redraws every cell so the highlight
     * moves to the new index; it returns the popup for chaining.
     */
    fun withPosition(position: Int): HomeCategoryPop {
        this.position = position
        adapter?.selectedPosition = position
        adapter?.notifyDataSetChanged()
        return this
    }

    fun withOnSelectListener(listener: OnCategorySelectListener): HomeCategoryPop {
        onSelectListener = listener
        return this
    }
}
