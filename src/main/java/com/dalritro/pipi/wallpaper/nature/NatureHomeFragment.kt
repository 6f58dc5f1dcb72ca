/*
 * Shows one NatureHomeItemFragment per loaded category in a ViewPager2 bound to a tab strip.
 * prepareOnce creates the presenter and pager adapter, initView installs the adapter and builds
 * the TabLayoutMediator, and onFirstLoad requests categories for currentPosition. The presenter
 * answers with onCategoriesLoaded, which fills categories and fragments, reattaches the mediator
 * and opens the default page. It can also answer with showNoNet, which reveals a retry panel that
 * repeats the request.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.layout_fragment_home_nature.*
import unnamed.HomeView

/**
 * 描述：nature主页fragment
 */
class NatureHomeFragment : BaseFragment(), HomeView {

//region 预定义变量区域

    //分类列表数据
    private var categories = arrayListOf<CategoryBean>()

    //viewPager的适配器
    lateinit var pagerAdapter: ViewPagerFragmentAdapter

    //viewPager适配器对应的Fragment集合
    private var fragments: MutableList<Fragment> = arrayListOf()

    //主页presenter
    lateinit var presenter: HomePresenter

    //viewPager与tabLayout绑定
    lateinit var mediator: TabLayoutMediator

    //当前选中的tab位置
    var tabPosition = 0
    //当前位置：表示当前列表加载的是哪一种
    var currentPosition = 0

//endregion 预定义变量区域

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initListener() {
        super.initListener()
    }

    override fun onFirstLoad() {
        super.onFirstLoad()
        presenter.loadCategoryItems(currentPosition)
    }

    override fun initView() {
        super.initView()
        vpHome.apply {
            // pagerAdapter is set in prepareOnce, so prepareOnce has to run before this step or
            // the lateinit access throws.
            adapter = pagerAdapter
            //预加载两边
            offscreenPageLimit = 2
        }
        // The mediator is only attached in onCategoriesLoaded, after categories is filled. Each
        // tab gets an inflated view showing the category name (empty if null) and tagged with its
        // position. Only the tab at position 0 starts styled as selected.
        mediator = TabLayoutMediator(tbHome, vpHome) { tab, position ->
            //绑定TAB布局中的视图
            val context = context
            if (position < categories.size && context != null) {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.layout_homt_tab_item_nature, null)
                val name = categories[position].name
                view.findViewById<TextView>(R.id.tvTabItem).text = name ?: ""
                view.tag = position
                tab.customView = view
                //显示效果
                updateTabStyle(tab, position == 0)
            }
        }
    }

    /**
     * 准备工作:
     * 1.presenter初始化
     * 2.viewPager与Fragment进行绑定
     */
    override fun prepareOnce() {
        super.prepareOnce()
        presenter = HomePresenter(this)
        // The adapter shares the fragments list that onCategoriesLoaded fills later.
        pagerAdapter = ViewPagerFragmentAdapter(this).replaceFragments(fragments)
    }

    override fun loadData() {
        super.loadData()
        //tab选中状态监听
        tbHome.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab) {
                // The index is kept in tabPosition, and onTabUnselected restyles the previously
                // selected tab.
                updateTabStyle(tab, true)
                tabPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        //无网络时点击重试
        clNoNetRoot.setOnClickListener {
            // Retrying just reissues the category request; onCategoriesLoaded hides the panel
            // again if it succeeds.
            onFirstLoad()
        }

    }

//region HomeView实现

    /**
     * 获取分类信息
     */
    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        clNoNetRoot?.visibility = View.GONE
        //默认显示第一个标记为默认显示的分类
        var currentIndex = 0
        // Picks the first category flagged defaultShow. For example, flags false, true, true give
        // index 1; with no flag, or an empty list, the index stays 0.
        for (index in categories.indices) {
            if (categories[index].defaultShow) {
                currentIndex = index
                break
            }
        }
        //更新数据源
        this.categories.clear()
        this.categories.addAll(categories)

        // Detaching before the adapter change and attaching after it makes the mediator rebuild
        // every tab from the new categories.
        mediator.detach()
        for (i in categories.indices) {
            fragments.add(
                NatureHomeItemFragment().withCategory(categories[i]).withSourceType(currentPosition)
            )
        }
        pagerAdapter.replaceFragments(fragments).notifyDataSetChanged()
        mediator.attach()
        vpHome?.let {
            // The jump is posted so it runs after the pager has processed the data change. Passing
            // false switches pages without a scroll animation, and the selection listener then
            // restyles the tabs.
            it.post {
                vpHome?.setCurrentItem(currentIndex, false)
            }
        }
    }

    /**
     * 请求分类数据失败
     */
    override fun showNoNet(currentPosition: Int) {
        clNoNetRoot?.visibility = View.VISIBLE

    }

//endregion HomeView实现

//region 工具方法区域

    /**
     * 更新tab的状态
     */
    private fun updateTabStyle(tab: TabLayout.Tab, select: Boolean) {
        // Tabs without a custom view are left as they are. Selected tabs get black text on
        // bg_white_c38, others white text on bg_transparent_c38_s1_white. requireContext throws if
        // the fragment is detached.
        tab.customView?.let { customView ->
            customView.findViewById<TextView>(R.id.tvTabItem)?.let {
                if (select) {
                    it.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                } else {
                    it.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                }
            }

            customView.findViewById<TextView>(R.id.tvTabItem)?.let {
                if (select) {
                    it.setBackgroundResource(R.drawable.bg_white_c38)
                } else {
                    it.setBackgroundResource(R.drawable.bg_transparent_c38_s1_white)
                }
            }
        }
    }

//endregion 工具方法区域

    fun withCurrentPosition(position: Int): NatureHomeFragment {
        // Returns this for chaining; set it before onFirstLoad so the category request and every
        // page fragment use the same value.
        currentPosition = position
        return this
    }


    private fun isAtFirstPosition(): Boolean {
        return currentPosition == 0
    }

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_nature
    }
}
