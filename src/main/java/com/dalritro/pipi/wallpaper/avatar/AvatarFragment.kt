/*
 * Shows avatar categories as tabs over a ViewPager2 that holds one AvatarListFragment page per
 * category. On first load the fragment asks the presenter for category items. In showCategories it
 * binds the tabs to the pages and fills the adapter. Selecting a tab restyles that tab's custom
 * view and notifies the current page, and each ON_START of the host activity does the same through
 * an observer added in prepareOnce and removed in onDestroy. A switch at the top sets the shared
 * AvatarDownloadHelper to 1 or 0 for all pages and sends a tracking event.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.AvatarDownloadHelper
import unnamed.EventTracker
import unnamed.HomeView
import unnamed.StringDecoder

class AvatarFragment : BaseFragment(), HomeView {
    // Shared with every list page created in showCategories
    private val requestKey24 = AvatarDownloadHelper()
    private val homePresenter by lazy { HomePresenter(this) }

    /**
     * Runs after tab selection and activity start. If the result of the adapter's createFragment
     * at the current index is a BaseFragment, it calls onPageSelected on it; any exception is
     * printed and swallowed.
     */
    private fun refreshCurrentFragment() {
        try {
            val viewPager = view?.findViewById<ViewPager2>(R.id.vpCategory) ?: return
            val currentItem = viewPager.currentItem
            // Guards an index with no page, e.g. currentItem 0 while itemCount is still 0 before
            // showCategories fills the adapter.
            if (currentItem >= viewPagerAdapter.itemCount) return
            (viewPagerAdapter.createFragment(currentItem) as? BaseFragment)?.onPageSelected()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only tabs whose customView was set in showCategories are styled; other tabs return early.
     */
    private fun updateTabState(tab: TabLayout.Tab, isSelected: Boolean) {
        val view = tab.customView ?: return
        val textView = view.findViewById<TextView>(R.id.tvTabItem)
        val imageView = view.findViewById<ImageView>(R.id.imgTabItem)
        textView.setTextColor(if (isSelected) Color.BLACK else Color.parseColor(StringDecoder.decode("")))
        // INVISIBLE keeps the indicator's space, so the tab width does not change between states.
        imageView.setVisibility(if (isSelected) View.VISIBLE else View.INVISIBLE)
    }

    /**
     * Pairs with the addObserver call in prepareOnce. Without this removal, the activity would
     * keep calling refreshCurrentFragment on this destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        (activity as? AppCompatActivity)?.lifecycle?.removeObserver(activityObserver)
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener { activity?.finish() }
        // Each click toggles tvSwitch's selected state and then derives the label, the helper
        // value and the tracking value from that new state.
        requireView().findViewById<LinearLayout>(R.id.llSwitch).setOnClickListener { view ->
            val switchView = requireView().findViewById<TextView>(R.id.tvSwitch)
            switchView.isSelected = !switchView.isSelected
            switchView.text = if (switchView.isSelected) StringDecoder.decode("") else StringDecoder.decode("")
            // The new value goes to the one helper instance held by every AvatarListFragment.
            requestKey24.updateProgress(if (switchView.isSelected) 1 else 0)
            val tracker = EventTracker
            tracker.sendEvent(
                StringDecoder.decode(""),
                tracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    if (switchView.isSelected) StringDecoder.decode("") else StringDecoder.decode("")
                )
            )
        }
        requireView().findViewById<MinAbleTabLayout>(R.id.tbCategory).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // Reselecting the current tab does nothing.
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab == null) return
                updateTabState(tab, false)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) return
                updateTabState(tab, true)
                refreshCurrentFragment()
            }
        })
    }

    override fun onFirstLoad() {
        super.onFirstLoad()
        // The presenter is given 7 here. The category list for the tabs is handled in
        // showCategories, the HomeView override below.
        homePresenter.loadCategoryItems(7)
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<ViewPager2>(R.id.vpCategory).apply {
            adapter = viewPagerAdapter
            // Keeps up to 3 pages on each side of the visible one alive, so nearby categories are
            // not rebuilt when the user swipes.
            offscreenPageLimit = 3
        }
    }

    override fun prepareOnce() {
        super.prepareOnce()
        (activity as? AppCompatActivity)?.lifecycle?.addObserver(activityObserver)
    }

    /**
     * The mediator is attached before the adapter is filled, and it rebuilds its tabs when the
     * adapter reports a data change. Tab i and page i both come from list[i], so the two stay in
     * the same order.
     */
    override fun showCategories(list: ArrayList<CategoryBean>) {
        TabLayoutMediator(
            requireView().findViewById(R.id.tbCategory),
            requireView().findViewById(R.id.vpCategory)
        ) { tab: TabLayout.Tab, i: Int ->
            val categoryBean = list[i]
            // Inflating with a null parent means the tab layout's root layout params are not
            // applied.
            val tabView = LayoutInflater.from(context).inflate(R.layout.tab_item_common, null)
            tabView?.findViewById<TextView>(R.id.tvTabItem)?.let {
                it.text = categoryBean.name ?: ""
            }
            tab.customView = tabView
            // Only the tab at position 0 starts in the selected style, matching the ViewPager2's
            // initial page.
            updateTabState(tab, i == 0)
        }.attach()
        val fragmentList = arrayListOf<Fragment>()
        list.forEach { categoryBean ->
            fragmentList.add(AvatarListFragment().apply {
                this.categoryBean = categoryBean
                downloadHelper = requestKey24
            })
        }
        // replaceFragments returns the adapter, and notifyDataSetChanged makes the pager and the
        // mediator pick up the new pages.
        viewPagerAdapter.replaceFragments(fragmentList).notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_avatar_personalized

    override fun onPageChanged(index: Int) {
    }

    /**
     * Created on first use, in initView or refreshCurrentFragment, and bound to this fragment.
     */
    private val viewPagerAdapter by lazy { ViewPagerFragmentAdapter(this@AvatarFragment) }

    // Refreshes the visible page each time the host activity starts
    private val activityObserver: LifecycleObserver by lazy {
        // Because the observer is lazy, prepareOnce and onDestroy use the same instance, so
        // removeObserver finds the observer that was added.
        object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStart() {
                refreshCurrentFragment()
            }
        }
    }
}
