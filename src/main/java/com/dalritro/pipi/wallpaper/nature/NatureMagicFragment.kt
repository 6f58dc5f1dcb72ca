/*
 * Shows a row of category tabs above a ViewPager2, with one MagicItemFragment page per category.
 * prepareOnce creates the presenter and adapter before initView and onFirstLoad use them.
 * onFirstLoad asks the presenter for categories, and the results come back through the HomeView
 * callbacks onCategoriesLoaded or showNoNet. onCategoriesLoaded fills the shared categories list,
 * builds the pages and re-attaches the TabLayoutMediator, which inflates a custom tab view tagged
 * with its position. The tab listener reads that tag back to set selectedCategory and restyle the
 * tab.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.layout_fragment_magic_nature.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BooleanHolder
import unnamed.DetailNavigator
import unnamed.EventTracker
import unnamed.HomeView
import unnamed.OnCategorySelectListener
import unnamed.UserManager
import unnamed.decode

class NatureMagicFragment : BaseFragment(), HomeView {

    /**
     * Pages for the pager, added one per category in onCategoriesLoaded and passed to
     * pagerAdapter.
     */
    private val fragments: MutableList<Fragment> = ArrayList()
    lateinit var presenter: HomePresenter
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    /**
     * Indexed by tab position by both the mediator callback and the tab listener, which each
     * bounds-check the index against its size.
     */
    private val categories: ArrayList<CategoryBean> = ArrayList()
    lateinit var tabLayoutMediator: TabLayoutMediator
    var selectedCategory: CategoryBean? = null
    var selectedTabIndex = 0

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in prepareOnce, so events stop reaching this fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun initListener() {
        super.initListener()

        // The VIP entry opens the detail screen and records a tracking event.
        tabNatureVip.setOnClickListener {
            DetailNavigator.openDetail(
                requireContext(),
                EventHelper().apply { fromPage = "".decode() }
            )
            EventTracker.trackEvent(
                "".decode(),
                EventTracker.buildEventParams("".decode(), "".decode(), "".decode(), "".decode())
            )
        }
    }

    override fun onFirstLoad() {
        super.onFirstLoad()
        // Also used as the retry action when clNoNetRoot is tapped.
        presenter.loadCategoryItems(3)
    }

    override fun initView() {

        super.initView()

        vpHome.adapter = pagerAdapter
        // Keeps up to two pages on each side of the current one alive, so nearby category
        // fragments are not recreated on every swipe.
        vpHome.offscreenPageLimit = 2
        // Runs once per tab whenever the mediator attaches. If the position has no category or the
        // context is null, the tab gets no custom view, and the selection listener then ignores
        // it.
        tabLayoutMediator = TabLayoutMediator(magicTbHome, vpHome) { tab, position ->
            if (position < categories.size) {
                context?.let {
                    val tabView =
                        LayoutInflater.from(it).inflate(R.layout.layout_homt_tab_item, null)
                    val newTitle: String? = categories[position].name
                    tabView.findViewById<TextView>(R.id.tvTabItem).text = newTitle
                    // The tag is the position, which onTabSelected reads back to pick the
                    // category.
                    tabView.tag = position
                    tab.setCustomView(tabView)
                }
            }
        }
        // The VIP entry is hidden when UserManager.isLoggedInSpecial() is true.
        tabNatureVip.visibility = if (UserManager.isLoggedInSpecial()) View.GONE else View.VISIBLE

    }


    override fun prepareOnce() {
        super.prepareOnce()
        EventBus.getDefault().register(this)
        presenter = HomePresenter(this)
        // replaceFragments returns the adapter itself. The list is still empty at this point and
        // is filled once categories arrive.
        pagerAdapter = ViewPagerFragmentAdapter(this).replaceFragments(fragments)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_magic_nature
    }

    override fun loadData() {

        super.loadData()
        tabNatureTitle.text = "".decode()

        categoryPopLayout?.withOnSelectListener(object : OnCategorySelectListener {
            override fun onCategorySelected(index: Int) {
                magicTbHome.selectTab(
                    tbHome.getTabAt(index)
                )
            }
        })
        magicTbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {

                // Tabs built without a custom view carry no position tag or styling, so they are
                // skipped.
                if (tab.customView == null) return

                try {
                    // If the tag is not an Int, the cast throws, and the empty catch leaves
                    // selectedCategory unchanged.
                    val index = tab.customView?.tag as Int
                    this@NatureMagicFragment.selectedCategory = if (index < categories.size) categories[index] else null
                } catch (_: Exception) {
                }

                tab.customView?.findViewById<ImageView>(R.id.imgTabItem)?.visibility =
                    View.VISIBLE
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.text_color_sel_home_tab
                    )
                )

                selectedTabIndex = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

                if (tab.customView == null) return

                tab.customView?.findViewById<ImageView>(R.id.imgTabItem)?.visibility =
                    View.INVISIBLE
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.text_color_no_sel_home_tab
                    )
                )
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        clNoNetRoot.setOnClickListener {
            onFirstLoad()
        }
    }

    override fun onCategoriesLoaded(list: ArrayList<CategoryBean>) {

        // With a single category, the tab strip is hidden and only the pager shows.
        if (list.size == 1) {
            magicTbHome.visibility = View.GONE
        }

        clNoNetRoot?.visibility = View.GONE

        // The first category with defaultShow wins. For example, with [A, B(default), C(default)]
        // the index is 1, and with no default it stays 0.
        var defaultSelectedIndex = 0
        for ((i, categoryBean) in list.withIndex()) {
            if (categoryBean.defaultShow) {
                defaultSelectedIndex = i
                break
            }
        }
        this@NatureMagicFragment.categories.clear()
        this@NatureMagicFragment.categories.addAll(list)
        if (list.isNotEmpty()) {
            selectedCategory = list[0]
        }

        categoryPopLayout?.setTabs(list)

        // The mediator is detached before the adapter content changes and attached again
        // afterwards, so the tabs are rebuilt for the new categories.
        tabLayoutMediator.detach()

        for (category: CategoryBean in categories) {
            fragments.add(MagicItemFragment(category))
        }
        pagerAdapter.replaceFragments(fragments).notifyDataSetChanged()

        tabLayoutMediator.attach()

        // Jump to the default category once the pager has been laid out
        vpHome?.post {
            // Passing false jumps straight to the page without a smooth-scroll animation.
            vpHome?.setCurrentItem(defaultSelectedIndex, false)
        }
    }


    override fun showNoNet(ret: Int) {

        // Only shows the no-network layout; the ret code is not read.
        clNoNetRoot?.visibility = View.VISIBLE
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * EventBus delivers any posted BooleanHolder on the main thread while the fragment is
     * registered, from prepareOnce until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BooleanHolder) {
    }
}
