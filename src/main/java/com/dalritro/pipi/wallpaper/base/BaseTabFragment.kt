/*
 * Hosts a ViewPager2 of category pages tied to a tab strip, with a pop-up category picker and a
 * no-network overlay. Subclasses build the pages and style the tabs. updateCategories fills the
 * pages, rebuilds the tabs through the mediator and jumps to the default category. initView must
 * run first so the pager has its adapter. currentPosition is written by the tab listener and read
 * when the pop-up opens.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.OnCategorySelectListener

abstract class BaseTabFragment : BaseFragment() {


    /**
     * Pages in pager order; the adapter is built over this list, and updateCategories appends to
     * it.
     */
    var fragments: MutableList<Fragment> = mutableListOf()


    val adapter by lazy {
        ViewPagerFragmentAdapter(this).replaceFragments(
            fragments
        )
    }


    var categories: ArrayList<CategoryBean> = ArrayList()

    /**
     * Built on first access, so it must not be touched before the view exists; each attach calls
     * configureTab once per page.
     */
    val tabMediator by lazy {
        TabLayoutMediator(
            requireView().findViewById<MinAbleTabLayout>(R.id.baseTabOptions),
            requireView().findViewById<ViewPager2>(R.id.baseTabViewPager)
        ) { tab, position ->
            configureTab(tab, position)
        }
    }


    /**
     * Position of the last selected tab with a custom view, passed to the pop-up through
     * withPosition when it opens.
     */
    var currentPosition = 0

    override fun initView() {
        super.initView()
        requireView().findViewById<ViewPager2>(R.id.baseTabViewPager).adapter = adapter
        // Keeps two pages on each side of the current one alive.
        requireView().findViewById<ViewPager2>(R.id.baseTabViewPager).offscreenPageLimit = 2
    }

    override fun loadData() {
        super.loadData()
        requireView().findViewById<ImageView>(R.id.baseTabMoreOptionsIcon)
            .setOnClickListener {
                requireView().findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)
                    .withPosition(currentPosition)
                    .setVisibility(View.VISIBLE)
            }

        requireView().findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)?.withOnSelectListener(object :
            OnCategorySelectListener {
            // Picking a category selects the matching tab, which moves the pager through the
            // mediator and fires onTabSelected below.
            override fun onCategorySelected(position: Int) {
                requireView().findViewById<MinAbleTabLayout>(R.id.baseTabOptions).selectTab(requireView().findViewById<MinAbleTabLayout>(R.id.baseTabOptions)
                    .getTabAt(position)
                )
            }
        })

        requireView().findViewById<MinAbleTabLayout>(R.id.baseTabOptions).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(p0: TabLayout.Tab) {
                // Tabs without a custom view are neither styled nor tracked, so currentPosition
                // keeps its old value.
                if (p0.customView == null)
                    return

                styleSelectedTab(p0)
                currentPosition = p0.position

            }

            override fun onTabUnselected(p0: TabLayout.Tab) {
                if (p0.customView == null)
                    return

                styleUnselectedTab(p0)
            }

            override fun onTabReselected(p0: TabLayout.Tab) {

            }

        })


        // Tapping the no-network overlay retries by calling onFirstLoad.
        requireView().findViewById<View>(R.id.baseTabNoNetRoot).setOnClickListener {
            onFirstLoad()
        }

    }


    /**
     * Example: with three categories and defaultShow only on index 1, selectedIndex is 1, so page
     * 1 comes from createSelectedFragment, the rest from createFragment, and the pager opens on
     * page 1; with no default, page 0 is used.
     */
    fun updateCategories(list: ArrayList<CategoryBean>) {
        var selectedIndex = 0
        categories.run {
            // the first category marked as default becomes the initial page
            for (index in list.indices) {
                if (list[index].defaultShow) {
                    selectedIndex = index
                    break
                }
            }
        }

        categories.clear()
        categories.addAll(list)
        view?.findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)?.setTabs(categories)
        // Detach before changing pages and attach afterwards so the tab strip is rebuilt from the
        // new adapter contents.
        tabMediator.detach()
        categories.forEachIndexed { index, _ ->
            if (index == selectedIndex) {
                fragments.add(createSelectedFragment(categories[index]))
            } else {
                fragments.add(createFragment(categories[index]))
            }

        }

        adapter.replaceFragments(fragments).notifyDataSetChanged()

        tabMediator.attach()

        // Posted so the jump runs after the current update pass; false switches pages without
        // scroll animation.
        view?.findViewById<ViewPager2>(R.id.baseTabViewPager)?.post {
            view?.findViewById<ViewPager2>(R.id.baseTabViewPager)
                ?.setCurrentItem(selectedIndex, false)
        }
        requireView().findViewById<View>(R.id.baseTabNoNetRoot).visibility = View.GONE

    }


    fun showNoNet() {
        requireView().findViewById<View>(R.id.baseTabNoNetRoot).visibility = View.VISIBLE
    }


    abstract fun configureTab(tab: TabLayout.Tab, position: Int)

    /**
     * Used only for the category at the default index; createFragment builds every other page.
     */
    abstract fun createSelectedFragment(bean: CategoryBean): BaseFragment

    abstract fun createFragment(bean: CategoryBean): BaseFragment

    abstract fun styleSelectedTab(p0: TabLayout.Tab)

    abstract fun styleUnselectedTab(p0: TabLayout.Tab)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
