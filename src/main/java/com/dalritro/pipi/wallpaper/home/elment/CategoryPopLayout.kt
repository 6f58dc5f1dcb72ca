/*
 * An inline overlay that shows the category list as a four-column grid and hides itself on a
 * choice, on the close icon, or on a tap on its own background. Callers fill it through setTabs,
 * withOnSelectListener and withPosition, and the two with- methods return the view so calls can be
 * chained. Inflation and adapter creation are deferred with post, so they run on the view's
 * message queue after construction has finished. Until then, withPosition only stores the index,
 * which setupRecyclerView later copies into the adapter.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.OnCategorySelectListener

class CategoryPopLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private var adapter: Adapter? = null
    private val tabs = arrayListOf<CategoryBean>()
    var onSelectListener: OnCategorySelectListener? = null
    /**
     * Kept here as well as in the adapter because the adapter may not exist yet when a caller sets
     * the position.
     */
    var position = 0

    init {
        post { initLayout() }
    }

    private fun initLayout() {
        inflateLayout()
        setupRecyclerView()
        setupDismissOnClick()
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_home_category_pop_list, this)
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.listHomeCategoryPop).layoutManager = GridLayoutManager(context, 4)
        adapter = Adapter(tabs)
        adapter?.selectedPosition = position
        findViewById<RecyclerView>(R.id.listHomeCategoryPop).adapter = adapter
        adapter?.addChildClickViewIds(com.strawberry.cmbz.R.id.tvHomeCategoryListItem)
        adapter?.setOnItemClickListener(::onItemClick)
        findViewById<ImageView>(R.id.imgHomeCategoryClose).setOnClickListener(::onCloseClick)
    }

    /**
     * The listener receives the adapter position of the tapped cell, which indexes tabs in the
     * order setTabs copied them.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        onSelectListener?.onSelect(position)
        visibility = GONE
    }

    private fun onCloseClick(view: View) {
        visibility = GONE
    }

    private fun setupDismissOnClick() {
        setOnClickListener(::hide)
    }

    private fun hide(view: View) {
        visibility = GONE
    }

    /**
     * Refills the same list object the adapter was given, so the adapter sees the new items the
     * next time it binds; the elements are copied, so later changes to data are not reflected
     * here.
     */
    fun setTabs(data: ArrayList<CategoryBean>) {
        tabs.clear()
        tabs.addAll(data)
    }

    fun withOnSelectListener(listener: OnCategorySelectListener): CategoryPopLayout {
        onSelectListener = listener
        return this
    }

    fun withPosition(position: Int): CategoryPopLayout {
        this.position = position
        adapter?.selectedPosition = position
        adapter?.notifyDataSetChanged()
        return this
    }
}
