/*
 * Tabbed screen whose tabs are built from category items that HomePresenter loads with argument 3.
 * The flow is loadData, then the presenter, then the HomeView callback onCategoriesLoaded, which
 * hands the categories to setTabs. Every category page is a MagicItemFragment, and changing tabs
 * reloads the current page.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.activity_magic2.*
import unnamed.HomeView
import unnamed.StringCodec

class MagicActivity : BaseTabActivity(), HomeView{


    override fun getLayoutId() = R.layout.activity_magic2
    /**
     * Lazy, so the presenter is built on first use in loadData, with this activity as its view.
     */
    val homePresenter by lazy { HomePresenter(this@MagicActivity) }
    override fun loadData() {
        homePresenter.loadCategoryItems(3)
    }

    override fun initTitle() {
        super.initTitle()
        tvTitle.text=StringCodec.decode("")
    }

    override fun createFragment(bean: CategoryBean): BaseFragment {
        return MagicItemFragment(bean)
    }

    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        setTabs(categories)
        // Checked after setTabs; with four or fewer tabs the more-options icon is removed from the
        // layout.
        if (tabs.size <= 4) {
            baseTabMoreOptionsIcon.visibility = View.GONE
        }
    }
    override fun onTabChanged(position: Int) {
        // Any tab change reloads the current page, whatever the position.
        reloadCurrentPage()
    }

    override fun createItemFragment(bean: CategoryBean): BaseFragment {
        return MagicItemFragment(bean)
    }
}
