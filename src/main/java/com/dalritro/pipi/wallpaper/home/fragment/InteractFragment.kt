/*
 * Hosts a tabbed pager of wallpaper categories, with a create-wallpaper button, a search entry and
 * a retry overlay for when there is no network. The presenter loads categories, and showCategories
 * keeps only the supported wallpaper types, pairs each with a child fragment and hands those
 * fragments to the pager adapter. It then attaches the TabLayoutMediator built in initView, which
 * draws one custom tab per kept category. Tab selection restyles tabs, records the position and
 * sends tracking events. The adapter must exist before initView runs, and the mediator must exist
 * before showCategories runs.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.gravity.GravityWallpaperFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListFragment
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.HomeView
import unnamed.StringCodec

/**
 * 互动壁纸页面
 */
class InteractFragment : BaseFragment(), HomeView {

    /**
     * The presenter gets this fragment as its HomeView, so loaded data returns through
     * showCategories.
     */
    private val presenter: HomePresenter = HomePresenter(
        this
    )

    /**
     * Holds only the categories whose wallpaperType is handled in showCategories, so tab positions
     * index this filtered list rather than the raw response.
     */
    private val categories: MutableList<CategoryBean> = mutableListOf()  //分类
    /**
     * Appended in the same branch as categories; the pager adapter receives this list.
     */
    private val fragments = mutableListOf<Fragment>()  //分类对应的fragment
    /**
     * Assigned in prepareOnce; initView reads it, and reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pagerAdapter: ViewPagerFragmentAdapter  //页面适配器
    /**
     * Written on each tab selection; the other methods here read the position from the TabLayout
     * itself instead.
     */
    var selectedTabPosition: Int = 0  //当前选中的tab
    /**
     * Built in initView but attached only in showCategories, after the adapter holds the
     * fragments, so tabs are created for real pages.
     */
    lateinit var mediator: TabLayoutMediator

    override fun getLayoutId() = R.layout.layout_fragment_interact

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initListener() {
        super.initListener()
        //创建壁纸
        requireView().findViewById<ImageView>(R.id.imgAdd).setOnClickListener {
            EventTracker.track(
                track = StringCodec.decode(""),
                params = EventTracker.buildEvent(
                    pageKey = StringCodec.decode(""),
                    locationKey = StringCodec.decode(""),
                    tabEm = StringCodec.decode(""),
                    tabKey = StringCodec.decode(""),
                )
            )
            // Opens the make-wallpaper dialog through DialogFactory, with the hosting activity
            // passed to the dialog.
            DialogFactory.DialogBuilder(requireContext()).setDialog(MakeWallpaperDialog(requireActivity()))
                .show()
        }

        //设置tab切换监听
        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs without the custom view from the mediator have no text or indicator to
                    // restyle, so they are ignored.
                    if (tab.customView == null) {
                        return
                    }
                    tab.customView?.let {
                        it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(), R.color.black
                            )
                        )
                        // The indicator image marks the selected tab; onTabUnselected sets it back
                        // to INVISIBLE, so tab width does not change.
                        it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    }
                    selectedTabPosition = tab.position
                    // Logs the newly visible child fragment, then sends the page-selected tracking
                    // event for its category.
                    onVisibleChanged()
                    onPageSelected()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) {
                        return
                    }
                    tab.customView?.let {
                        it.findViewById<TextView>(R.id.tvTabItem)
                            .setTextColor(Color.parseColor(StringCodec.decode("")))
                        it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                    }
                }

                // Reselecting the current tab does nothing.
                override fun onTabReselected(tab: TabLayout.Tab) {
                }

            })

        //无网布局的点击事件
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            // Tapping the no-network overlay repeats the initial load; the overlay is hidden again
            // in showCategories.
            onFirstLoad()
        }

        //搜索框
        requireView().findViewById<FrameLayout>(R.id.flSearch).setOnClickListener {
            EventTracker.track(
                track = StringCodec.decode(""),
                params = EventTracker.buildEvent(
                    pageKey = StringCodec.decode(""),
                    locationKey = StringCodec.decode(""),
                    tabEm = StringCodec.decode(""),
                    tabKey = StringCodec.decode(""),
                )
            )
            startActivity(
                Intent(
                    requireContext(),
                    SearchActivity::class.java
                )
            )

            // Replaces the default activity transition with the app's enter and exit animations
            // for the search screen.
            requireActivity().overridePendingTransition(
                R.anim.activity_enter,
                R.anim.activity_exit
            )
        }
    }

    override fun onFirstLoad() {
        // Starts the category request with 10 as the argument; results arrive in showCategories.
        presenter.loadCategoryItems(10)
    }

    override fun initView() {
        super.initView()
        //设置适配器
        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = pagerAdapter
        // Keeps up to two pages on each side of the current one created, so nearby category
        // fragments are not rebuilt on every swipe.
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2

        //绑定tab
        mediator = TabLayoutMediator(
            requireView().findViewById<MinAbleTabLayout>(R.id.tbHome),
            requireView().findViewById<ViewPager2>(R.id.vpHome)
        ) { tab, position ->
            if (position < categories.size && context != null) {
                // The guard above skips the tab when there is no category for the position or the
                // fragment is detached, where requireContext would throw.
                val tabView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.tab_item_common, null)  //生成自定义的tab的view
                // A null category name shows as an empty tab label.
                val showName: String = categories[position].name ?: ""
                tabView.findViewById<TextView>(R.id.tvTabItem).text = showName

                // Stores the page index on the tab view so it can be found from the view later.
                tabView.tag = position  //设置position为tag
                tab.customView = tabView  //设置自定义的tab

                //设置默认选中第一个
                if (position == 0) {
                    tabView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(), R.color.black
                        )
                    )
                    // Styles tab 0 at creation, with black text and a visible indicator, the same
                    // look onTabSelected applies, so the default page looks selected.
                    tabView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun prepareOnce() {
        super.prepareOnce()
        pagerAdapter = ViewPagerFragmentAdapter(this)
    }

    override fun showCategories(list: ArrayList<CategoryBean>) {
        // A successful load hides the no-network overlay; the safe call does nothing if the view
        // is already gone.
        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.visibility = View.GONE
        categories.clear()
        list.forEach {
            // Only types 2, 3, 4, 6 and 10 get a tab. For example, types [2, 5, 3] give two tabs,
            // with tab 1 showing a MagicItemFragment, and type 5 is dropped.
            when (it.wallpaperType) {
                2 -> {  //重力壁纸
                    categories.add(it)
                    fragments.add(GravityWallpaperFragment())
                }
                3 -> {  //互动壁纸
                    categories.add(it)
                    fragments.add(MagicItemFragment())
                }
                4 -> {  //下落
                    categories.add(it)
                    fragments.add(LandingItemFragment())
                }
                6 -> {  //触动壁纸
                    categories.add(it)
                    fragments.add(TouchWallpaperListFragment())
                }
                10 -> {
                    categories.add(it)
                    fragments.add(InteractSelectionFragment())
                }
                else -> {}
            }
        }

        //设置数据源
        pagerAdapter.replaceFragments(fragments).notifyDataSetChanged()
        //关联
        mediator.attach()
    }

    /**
     * Calls logFragmentName on the child fragment under the selected tab; a missing view or an
     * invalid index is caught and ignored.
     */
    override fun onVisibleChanged() {
        try {
            val tab = requireView().findViewById<MinAbleTabLayout>(R.id.tbHome)
            val curPosition = tab.selectedTabPosition
            // Guards against a selected tab with no matching fragment.
            if (curPosition >= fragments.size) {
                return
            }
            val curFragment = fragments[curPosition]
            if (curFragment is BaseFragment) {
                curFragment.logFragmentName()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Sends the same tracking event for any position; the position argument is not used.
     */
    override fun onPageChanged(position: Int) {
        EventTracker.track(
            track = StringCodec.decode(""),
            params = EventTracker.buildEvent(
                pageKey = StringCodec.decode(""),
                locationKey = StringCodec.decode(""),
                tabEm = StringCodec.decode(""),
                tabKey = StringCodec.decode(""),
            )
        )
    }

    override fun onPageSelected() {
        // Tracks only when MainActivity.pageType equals 1; for any other value it returns at once.
        if (MainActivity.pageType != 1) {
            return
        }
        val tab = requireView().findViewById<MinAbleTabLayout>(R.id.tbHome)
        val selectedPosition = tab.selectedTabPosition  //当前页面选中的位置
        // Both checks keep categories[selectedPosition] in range before the category name is added
        // to the event.
        if (selectedPosition < categories.size && categories.isNotEmpty()) {  //根据selectedTabPosition来找到
            val curCategory = categories[selectedPosition]
            EventTracker.track(
                track = StringCodec.decode(""),
                params = EventTracker.buildEvent(
                    pageKey = StringCodec.decode(""),
                    locationKey = StringCodec.decode(""),
                    tabKey = StringCodec.decode(""),
                    tabSrc = curCategory.name.toString(),
                )
            )
        }
    }

    /**
     * Only calls the base implementation; the mediator and adapter fields are not released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
