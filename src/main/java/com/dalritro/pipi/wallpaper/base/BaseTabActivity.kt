/*
 * Activity base that pairs a TabLayout with a ViewPager2 holding one fragment per category.
 * setTabs rebuilds the category list, the fragments and the tab-to-page link in one pass. Tab
 * selection records currentPosition, which the optional category popup opens at and
 * reloadCurrentPage uses. Subclasses supply fragments through createFragment and
 * createItemFragment, and their data through loadData, which runs from initData.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.OnCategorySelectListener

/**
 * 分类 Tab + ViewPager2 的页面基类(BaseTabFragment 的 Activity 版)
 */
abstract class BaseTabActivity : BaseActivity() {

    val tabs = ArrayList<CategoryBean>()
    private val fragments = mutableListOf<Fragment>()
    private val pagerAdapter by lazy { ViewPagerFragmentAdapter(this) }
    private var mediator: TabLayoutMediator? = null
    /**
     * Set only by the tab-selection listener; swipes still reach it because the mediator selects
     * the matching tab.
     */
    var currentPosition = 0

    /** 设置标题 */
    open fun initTitle() {}

    /** 加载分类 */
    open fun loadData() {}

    abstract fun createFragment(bean: CategoryBean): BaseFragment

    /** 非首个分类的页面 */
    open fun createItemFragment(bean: CategoryBean): BaseFragment = createFragment(bean)

    open fun onTabChanged(position: Int) {}

    override fun initView() {
        super.initView()
        initTitle()
        findViewById<ViewPager2>(R.id.baseTabViewPager).adapter = pagerAdapter
        findViewById<TabLayout>(R.id.baseTabOptions).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                currentPosition = tab.position
                onTabChanged(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The popup and its icon are looked up with ?., so layouts without them still work; the
        // pager and the tab bar are required.
        findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)?.withOnSelectListener(object : OnCategorySelectListener {
            override fun onCategorySelected(position: Int) {
                // Selecting the tab fires the listener above, and the mediator turns the pager to
                // that page.
                findViewById<TabLayout>(R.id.baseTabOptions).run { selectTab(getTabAt(position)) }
            }
        })
        findViewById<View>(R.id.baseTabMoreOptionsIcon)?.setOnClickListener {
            findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)?.withPosition(currentPosition)?.visibility = View.VISIBLE
        }
    }

    override fun initData() {
        super.initData()
        loadData()
    }

    fun setTabs(list: List<CategoryBean>) {
        tabs.clear()
        tabs.addAll(list)
        findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)?.setTabs(tabs)
        fragments.clear()
        // Index 0 is built by createFragment, and every later index by createItemFragment.
        tabs.forEachIndexed { index, bean -> fragments.add(if (index == 0) createFragment(bean) else createItemFragment(bean)) }
        pagerAdapter.replaceFragments(fragments).notifyDataSetChanged()
        // The old mediator is detached first so its listeners stop driving the tab bar before the
        // new one fills it from the refreshed tabs.
        mediator?.detach()
        mediator = TabLayoutMediator(findViewById(R.id.baseTabOptions), findViewById(R.id.baseTabViewPager)) { tab, position ->
            tab.text = tabs[position].name
        }.also { it.attach() }
    }

    /** 重新加载当前页 */
    fun reloadCurrentPage() {
        (fragments.getOrNull(currentPosition) as? BaseFragment)?.takeIf { it.isAdded }?.loadData()
    }
}
