/*
 * Shows a three-page history screen: a ViewPager2 holds two HasSetWallpaperFragment pages with
 * source ids 0 and 1 and one HasSetGravityWallpaperFragment, and a TabLayoutMediator links it to
 * the tab strip. Each tab gets an inflated custom view that shows the title for its position. The
 * tab-selection listener switches a tab's text colour and underline between its selected and
 * unselected looks. The starting page comes from initPosition, which the code applies in a
 * runnable posted to the pager.
 */
package com.dalritro.pipi.wallpaper.mine

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import unnamed.StringCodec

/**
 * 已设置记录
 */
class HasSetHistoryActivity : BaseActivity() {

    /**
     * One title per page, looked up by tab position in configureTab; setTitles can replace the
     * list at any time.
     */
    private var titles = listOf(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""))
    private var fragments = arrayListOf<Fragment>()
    private var viewPagerAdapter: ViewPagerFragmentAdapter? = null
    /**
     * Page to open on; it stays 0 unless the intent extra or setInitPosition sets it.
     */
    private var initPosition: Int = 0

    /**
     * smoothScroll is false, so the pager jumps straight to the page with no scroll animation.
     */
    private fun selectInitialPage(activity: HasSetHistoryActivity) {
        activity.findViewById<ViewPager2>(R.id.vpHasSet).setCurrentItem(activity.initPosition, false)
    }

    /**
     * A position with no title keeps the default tab look and gets no custom view, so the
     * selection listener skips it too. Position 0 is given the selected look here because the
     * listener only restyles tabs when the selection changes.
     */
    private fun configureTab(activity: HasSetHistoryActivity, tab: TabLayout.Tab, position: Int) {
        if (position < activity.titles.size) {
            val view = LayoutInflater.from(activity).inflate(R.layout.tab_has_set, null)
            view.findViewById<TextView>(R.id.tvTabItem).text = activity.titles[position]
            view.tag = position
            if (position == 0) {
                view.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCodec.decode("")))
                view.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }
            tab.customView = view
        }
    }

    fun setViewPagerAdapter(viewPagerAdapter: ViewPagerFragmentAdapter?) {
        this.viewPagerAdapter = viewPagerAdapter
    }

    fun getViewPagerAdapter() = viewPagerAdapter

    override fun initView() {
        super.initView()
        // If the launching intent has no such extra, this falls back to the first page.
        this.initPosition = intent.getIntExtra(StringCodec.decode(""), 0)
    }

    fun setTitles(titles : List<String>) {
        this.titles = titles
    }

    fun getTitles() = titles

    fun setInitPosition(initPosition: Int) {
        this.initPosition = initPosition
    }

    fun getInitPosition() = initPosition

    override fun initData() {
        super.initData()
    }

    override fun initWidgets() {
        super.initWidgets()
        findViewById<TextView>(R.id.tvTitle).text = StringCodec.decode("")

        // This order sets the tab positions: 0 and 1 are wallpaper lists for source ids 0 and 1,
        // and 2 is the gravity wallpaper page.
        fragments.add(HasSetWallpaperFragment().withSourceId(0))
        fragments.add(HasSetWallpaperFragment().withSourceId(1))
        fragments.add(HasSetGravityWallpaperFragment())
        viewPagerAdapter = ViewPagerFragmentAdapter(this)
            .replaceFragments(fragments)

        findViewById<ViewPager2>(R.id.vpHasSet).adapter = viewPagerAdapter
        // With three pages and a limit of 3, the pager keeps every page alive, so switching tabs
        // does not rebuild the fragments.
        findViewById<ViewPager2>(R.id.vpHasSet).offscreenPageLimit = 3

        // The mediator calls configureTab once for each adapter position when it attaches.
        TabLayoutMediator(findViewById<MinAbleTabLayout>(R.id.tbHasSet), findViewById<ViewPager2>(R.id.vpHasSet)) { tab: TabLayout.Tab, position: Int ->
            configureTab(this, tab, position)
        }.attach()

        // The page is chosen after queued view work has run, and initPosition is read only at that
        // moment.
        findViewById<ViewPager2>(R.id.vpHasSet).post {
            selectInitialPage(this)
        }
    }

    override fun bindBackClick() {
        super.bindBackClick()
        findViewById<MinAbleTabLayout>(R.id.tbHasSet).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // A tab with no custom view was never styled by configureTab, so it is left alone.
                if (tab.customView == null) return
                if (tab.customView != null) {
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCodec.decode("")))
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                if (tab.customView != null) {
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCodec.decode("")))
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_has_set_history
}
