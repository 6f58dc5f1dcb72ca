/*
 * Shows three history pages in a swipeable pager with a custom-styled tab strip. initView builds
 * the fragment list and adapter, and initWidgets then attaches the adapter and links tabs to pages
 * through a TabLayoutMediator, so initView must run first. The mediator calls configureTab for
 * each page to inflate a tab view, while the listener added in bindBackClick restyles tabs as the
 * selection moves.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.activity_wall_paper_list_mine.*
import kotlinx.android.synthetic.main.layout_mine_tab_item.view.*
import unnamed.StringCodec

class MakeHistoryListActivity : BaseActivity() {
    /**
     * List order fixes each page's position, which configureTab also uses to pick the title from
     * tabTitles.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()

    lateinit var pagerAdapter: ViewPagerFragmentAdapter

    /**
     * Indexed by page position, so it needs one entry per fragment; three entries match the three
     * pages.
     */
    private val tabTitles = arrayOf(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""))

    lateinit var tabLayoutMediator: TabLayoutMediator

    override fun getLayoutId(): Int = R.layout.activity_wall_paper_list_mine

    override fun initView() {
        super.initView()

        fragments.add(MakeHistoryVideoFragment())
        fragments.add(MakeHistoryPictureFragment())
        fragments.add(MakeHistoryLandingFragment())
        // initWidgets reads pagerAdapter, so running it before this line throws
        // UninitializedPropertyAccessException.
        pagerAdapter = ViewPagerFragmentAdapter(this).replaceFragments(fragments)
    }

    override fun initWidgets() {
        super.initWidgets()
        vpMine.adapter = pagerAdapter
        // With three pages, a limit of 2 keeps the other two pages alive from any position, so
        // swiping between them does not recreate them.
        vpMine.offscreenPageLimit = 2
        tabLayoutMediator = TabLayoutMediator(tbMine, vpMine) { tab, i -> configureTab(this, tab, i) }
        tabLayoutMediator.attach()
    }

    // Inflates the custom tab view; the first tab starts out selected.
    private fun configureTab(context: Context, tab: TabLayout.Tab, i: Int) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_mine_tab_item, null)
        val tabTitle = tabTitles[i]
        view.tvTabItem.text = tabTitle
        view.tag = i
        // Later selection changes are restyled by the listener added in bindBackClick.
        if (i == 0) {
            view.tvSelectView.visibility = View.VISIBLE
            val selectedColor = Color.parseColor(StringCodec.decode(""))
            view.tvTabItem.setTextColor(selectedColor)
        }
        tab.customView = view
    }

    override fun bindBackClick() {
        super.bindBackClick()
        imgBack.setOnClickListener { finish() }
        tbMine.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.let {
                    it.tvSelectView.visibility = View.VISIBLE
                    val selectedColor = Color.parseColor(StringCodec.decode(""))
                    tab.customView?.tvTabItem?.setTextColor(selectedColor)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.let {
                    // INVISIBLE rather than GONE keeps the indicator's space, so the tab layout
                    // does not shift when the selection moves.
                    it.tvSelectView.visibility = View.INVISIBLE
                    val unSelectedColor = Color.parseColor(StringCodec.decode(""))
                    tab.customView?.tvTabItem?.setTextColor(unSelectedColor)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

}
