/*
 * Shows wallpaper categories as tabs over a pager with one WallpaperListFragment per category, all
 * tagged with this fragment's mainTabType. prepareOnce sets up the presenter, the adapter and the
 * EventBus registration; initView links the pager and tab strip; onFirstLoad asks the presenter
 * for categories. onCategoriesLoaded then builds the pages and tabs and jumps to the default one,
 * while showNoNet reveals a retry layout that calls onFirstLoad again. Tab selection, whether from
 * the strip or the category popup, updates selectedCategory and tabIndex and fires a tracking
 * event.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.graphics.Color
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
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.layout_fragment_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BooleanHolder
import unnamed.EventTracker
import unnamed.HomeView
import unnamed.OnCategorySelectListener
import unnamed.StringCodec

class HomeFragment : BaseFragment(), HomeView {

    /**
     * Main-tab type, 0 or 1 in the branches below; it is passed to every page and gates which
     * tracking events fire.
     */
    private var mainTabType = 0
    /**
     * Position of the last selected tab, used to open the category popup at the matching entry.
     */
    var tabIndex = 0
    var selectedCategory: CategoryBean? = null
    /**
     * Local copy of the loaded categories, kept index-aligned with fragments so tab position N
     * means both categories[N] and fragments[N].
     */
    private val categories = arrayListOf<CategoryBean>()
    private val fragments: MutableList<Fragment> = ArrayList<Fragment>()
    lateinit var presenter: HomePresenter
    lateinit var tabLayoutMediator: TabLayoutMediator
    lateinit var pagerAdapter: ViewPagerFragmentAdapter

    override fun getLayoutId() = R.layout.layout_fragment_home

    override fun initListener() {
        super.initListener()

        // Logs the click, with an action type that depends on whether this is main type 0, then
        // opens the category popup at the current tab.
        imgHomeMore.setOnClickListener {
            EventTracker.trackEvent(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                    pageId = StringCodec.decode(""),
                    refPageId = StringCodec.decode(""),
                    moduleId = StringCodec.decode(""),
                    contentId = StringCodec.decode(""),
                    actionType = StringCodec.decode(
                        if (isFirstMainType()) "" else ""
                    )
                )
            )

            categoryPopLayout.withPosition(tabIndex).setVisibility(View.VISIBLE)
        }
    }

    override fun onFirstLoad() {
        super.onFirstLoad()

        // Results come back through the HomeView callbacks onCategoriesLoaded or showNoNet.
        presenter.loadCategoryItems(mainTabType)
    }

    override fun initView() {
        super.initView()

        // pagerAdapter is lateinit and is created in prepareOnce, which must therefore run before
        // this.
        vpHome.adapter = pagerAdapter
        // Keeps two pages on each side of the current one created and retained.
        vpHome.offscreenPageLimit = 2

        tabLayoutMediator = TabLayoutMediator(tbHome, vpHome) { tab: TabLayout.Tab, position: Int ->
            if (position >= categories.size || context == null) {
                return@TabLayoutMediator
            }

            val name = categories[position].name
            val tabItemView = LayoutInflater.from(context!!).inflate(R.layout.tab_item_common, null)
            tabItemView?.apply {
                findViewById<TextView>(R.id.tvTabItem)?.text = name
                // The position stored as the tag is what onTabSelected reads back to pick
                // selectedCategory.
                tag = position

                // Tab 0 starts out in the selected style, black text with its indicator visible,
                // to match the pager's initial page.
                if (position == 0) {
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
            }
            tab.customView = tabItemView
        }
    }

    override fun prepareOnce() {
        super.prepareOnce()

        EventBus.getDefault().register(this)
        presenter = HomePresenter(this@HomeFragment)
        pagerAdapter = ViewPagerFragmentAdapter(this).replaceFragments(fragments)
    }

    override fun loadData() {
        super.loadData()

        // A choice in the popup only selects the tab, so the tab listener below does all the state
        // updates.
        categoryPopLayout?.withOnSelectListener(object : OnCategorySelectListener {
            override fun onCategorySelected(position: Int) {
                tbHome.selectTab(tbHome.getTabAt(position))
            }
        })

        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }

                // A tag that is not an Int throws here and is swallowed, leaving selectedCategory
                // at its previous value.
                try {
                    val position = tab.customView?.tag as Int
                    selectedCategory = if (position < categories.size) categories[position] else null
                } catch (ignore: Exception) {
                }

                // Runs after selectedCategory is updated, so the tracking event carries the newly
                // chosen category name.
                onPageSelected()
                tab.customView?.apply {
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
                tabIndex = tab.position
                onVisibleChanged()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }

                // Restores the unselected style: text colour from a decoded value and the
                // indicator hidden but still taking up space.
                tab.customView?.apply {
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCodec.decode("")))
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        // The no-network layout doubles as a retry button that reloads the categories.
        clNoNetRoot.setOnClickListener {
            retryLoad()
        }
    }

    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        clNoNetRoot?.visibility = View.GONE

        // the first category flagged as default is shown initially
        var defaultIndex = 0
        for (index in categories.indices) {
            if (categories[index].defaultShow) {
                defaultIndex = index
                break
            }
        }

        this.categories.clear()
        this.categories.addAll(categories)
        if (categories.isNotEmpty()) {
            // Points at the first category for now; the posted setPagerPosition later selects the
            // default tab, and the tab listener then updates this.
            selectedCategory = categories[0]
        }

        categoryPopLayout?.setTabs(categories)

        // Each category gets its own list page, carrying that category and the main-tab type.
        categories.forEachIndexed { _, category ->
            fragments.add(
                WallpaperListFragment()
                    .withCategory(category)
                    .withTabType(mainTabType)
            )
        }

        // The adapter has to hold the new pages before attach, because the mediator creates one
        // tab per adapter item.
        pagerAdapter.replaceFragments(fragments).notifyDataSetChanged()
        tabLayoutMediator.attach()

        // Posting delays the jump until the view has handled the adapter change and new tabs; it
        // jumps without animation.
        vpHome?.post { setPagerPosition(defaultIndex) }
    }

    override fun onVisibleChanged() {
        // Logs the name of the page under the selected tab, if there is one.
        getCurrentFragment()?.logFragmentName()
    }

    fun selectDefaultCategory() {
        categories.forEachIndexed { index, bean ->
            if (StringCodec.decode("") == bean.name) {
                vpHome?.setCurrentItem(index, false)
                return
            }
        }
    }

    fun getType() = mainTabType

    fun setType(type: Int) {
        mainTabType = type
    }

    /**
     * Same as setType but returns this, so the type can be set in a chained call when the fragment
     * is created.
     */
    fun withType(type: Int): HomeFragment {
        mainTabType = type
        return this
    }

    private fun getCurrentFragment(): BaseFragment? {
        try {
            // With no tab selected this is -1, so the lookup below throws and the catch returns
            // null.
            val index = tbHome.selectedTabPosition
            if (index >= fragments.size) {
                return null
            }

            val fragment = fragments[index]
            if (fragment is BaseFragment) {
                return fragment
            }
        } catch (e: Exception) {
        }

        return null
    }

    private fun isFirstMainType(): Boolean {
        return mainTabType == 0
    }

    private fun retryLoad() {
        onFirstLoad()
    }

    private fun setPagerPosition(position: Int) {
        vpHome?.setCurrentItem(position, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(message: BooleanHolder) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in prepareOnce so the bus drops its reference to this
        // fragment.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showNoNet(errorCode: Int) {
        // Logs the failure with an action type chosen by mainTabType, then shows the retry layout.
        EventTracker.trackEvent(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                pageId = StringCodec.decode(""),
                refPageId = StringCodec.decode(""),
                moduleId = StringCodec.decode(""),
                contentId = StringCodec.decode(""),
                actionType = when (mainTabType) {
                    0 -> {
                        StringCodec.decode(
                            ""
                        )
                    }
                    1 -> {
                        StringCodec.decode(
                            ""
                        )
                    }
                    else -> {
                        ""
                    }
                }
            ),
        )
        clNoNetRoot?.visibility = View.VISIBLE
    }

    override fun onPageSelected() {
        super.onPageSelected()

        // Only the fragment whose type matches the currently shown main tab reports, so a hidden
        // fragment's tab changes are not logged. The content tag is the selected category's name,
        // or an empty value when none is set.
        if (MainFragment.currentTabPosition == 0 && mainTabType == 0) {
            EventTracker.trackEvent(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                    pageId = StringCodec.decode(""),
                    refPageId = StringCodec.decode(""),
                    contentId = StringCodec.decode(""),
                    contentTag = selectedCategory?.name ?: "",
                    actionType = StringCodec.decode("")
                )
            )
        } else if (MainFragment.currentTabPosition == 1 && mainTabType == 1) {
            EventTracker.trackEvent(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                    pageId = StringCodec.decode(""),
                    refPageId = StringCodec.decode(""),
                    contentId = StringCodec.decode(""),
                    contentTag = selectedCategory?.name ?: "",
                    actionType = StringCodec.decode("")
                )
            )
        }
    }
}
