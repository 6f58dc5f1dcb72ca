/*
 * Builds a two-page home screen: a tab bar and a view pager that show two HomeFragment pages,
 * types 0 and 1, plus buttons that open a wallpaper-making dialog and a search screen. prepareOnce
 * fills the fragment list and adapter. initView reads that lateinit adapter, so it must run after
 * prepareOnce or it throws. TabLayoutMediator keeps tbHome and vpHome in step. Tab selection
 * restyles the tab views, records the position in the companion field, and forwards visibility and
 * page-selection callbacks to the page under the selected tab.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity

import kotlinx.android.synthetic.main.layout_fragment_main.*

import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.StringCodec

class MainFragment : BaseFragment() {
    /**
     * One title per page, in pager order; the mediator skips any position past the end of this
     * list.
     */
    private val tabTitles =
        arrayListOf(StringCodec.decode(""), StringCodec.decode(""))

    companion object {

        // Lives in the companion object, so it is shared by every instance and updated on each tab
        // selection that has a custom view.
        var currentTabPosition = 0
    }

    /**
     * Indices match tab positions; getCurrentHomeFragment and resetHomePage both index this list
     * by position.
     */
    private val fragments = mutableListOf<Fragment>()
    lateinit var adapter: ViewPagerFragmentAdapter
    override fun getLayoutId(): Int = R.layout.layout_fragment_main
    lateinit var tabLayoutMediator: TabLayoutMediator


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initListener() {
        super.initListener()
        imgAdd.setOnClickListener {
            DialogFactory.DialogBuilder(requireContext())
                .setDialog(MakeWallpaperDialog(requireActivity()))
                .show()
        }
        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Custom views are set only in the mediator callback, so a selection before then
                // is ignored and currentTabPosition stays unchanged.
                if (tab.customView == null)
                    return
                currentTabPosition = tab.position
                tab.customView?.let {
                    // Selected style is bold, 22sp and the button colour; onTabUnselected reverts
                    // to normal at 18sp, and initView applies the same pair so tab 0 starts
                    // highlighted.
                    it.findViewById<TextView>(R.id.tvTabItem).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    it.findViewById<TextView>(R.id.tvTabItem)
                        .setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_common_button))
                    it.findViewById<TextView>(R.id.tvTabItem).textSize = 22f
                }
                // These run after the tab has been selected, so getCurrentHomeFragment, which
                // reads selectedTabPosition, resolves the newly selected page.
                onVisibleChanged()
                onPageSelected()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null)
                    return
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    it.findViewById<TextView>(R.id.tvTabItem)
                        .setTextColor(Color.parseColor(StringCodec.decode("")))
                    it.findViewById<TextView>(R.id.tvTabItem).textSize = 18f
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Tapping the no-network area retries by running the first-load path again.
        clNoNetRoot.setOnClickListener {
            onFirstLoad()
        }
        flSearch.setOnClickListener {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode("")
                )
            )
            startActivity(Intent(requireContext(), SearchActivity::class.java))
            // Called right after startActivity so the custom enter and exit animations apply to
            // that transition.
            requireActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
        }
    }

    override fun initView() {
        super.initView()
        vpHome.adapter = adapter
        vpHome.offscreenPageLimit = 2// 预加载
        // Called for each page when attach runs; without a custom view, that tab is neither styled
        // nor handled by the selection listener.
        tabLayoutMediator = TabLayoutMediator(tbHome, vpHome) { tab, position ->
            if (position >= tabTitles.size || context == null)
                return@TabLayoutMediator
            val tabView = LayoutInflater.from(context).inflate(R.layout.tab_item_main, null)
            val textView = tabView.findViewById<TextView>(R.id.tvTabItem)
            textView.text = tabTitles[position]
            tabView.tag = position
            tab.customView = tabView
            if (position == 0) {
                textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_common_button))
                textView.textSize = 22f
            } else {
                textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                textView.setTextColor(Color.parseColor(StringCodec.decode("")))
                textView.textSize = 18f
            }
        }
        tabLayoutMediator.attach()
    }

    override fun prepareOnce() {
        super.prepareOnce()
        fragments.add(HomeFragment().withType(0))
        fragments.add(HomeFragment().withType(1))
        adapter = ViewPagerFragmentAdapter(this).replaceFragments(fragments)

    }

    override fun onVisibleChanged() {
        getCurrentHomeFragment()?.onVisibleChanged()
    }


    override fun onPageSelected() {
        // Forwarding happens only when MainActivity reports tab position 0; any other position
        // stops here.
        if (MainActivity.getCurrentTabPosition() != 0)
            return
        getCurrentHomeFragment()?.onPageSelected()
    }

    private fun getCurrentHomeFragment(): BaseFragment? {
        // Any failure returns null instead of propagating; for example, with no tab selected
        // selectedTabPosition is -1, fragments[-1] throws, and the catch yields null.
        return try {
            val currentTabIndex = tbHome.selectedTabPosition
            if (currentTabIndex >= fragments.size)
                return null
            val fragment = fragments[currentTabIndex]
            if (fragment is BaseFragment)
                fragment
            else
                null
        } catch (e: Exception) {
            null
        }
    }

    fun resetHomePage() {
        // Jumps to page 0 without animation and relies on prepareOnce having filled fragments,
        // since index 0 is read directly.
        vpHome.setCurrentItem(0, false)
        val fragment = fragments[0] as HomeFragment?
        if (fragment != null && fragment.getType() == 0) {
            fragment.selectDefaultCategory()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
