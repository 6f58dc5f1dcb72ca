/*
 * Shows a titled screen with a back button and two tabbed pages, each a WallpaperList4MineFragment
 * given the same keyword from the launching intent and list type 0 or 1. initView fills fragments
 * and pagerAdapter. initWidgets later hands the adapter to the pager and attaches a
 * TabLayoutMediator, so it relies on initView having run first. Each tab gets an inflated custom
 * view, and a selection listener restyles those views as tabs change.
 */
package com.dalritro.pipi.wallpaper.mine

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import kotlinx.android.synthetic.main.activity_wall_paper_list_mine.*

import unnamed.StringCodec

/**
 * @描述： 单独的列表
 */
class WallPaperListActivity : BaseActivity() {

    /**
     * Order here is page order, and each index must line up with the same index in tabTitles.
     */
    private val fragments = mutableListOf<Fragment>()
    /**
     * Assigned in initView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var pagerAdapter : ViewPagerFragmentAdapter
    lateinit var tabMediator: TabLayoutMediator
    /**
     * Indexed by tab position in configureTab, so it needs one entry per fragment; a third page
     * without a third title would throw ArrayIndexOutOfBoundsException.
     */
    private val tabTitles = arrayOf(
        StringCodec.decode(""),
        StringCodec.decode("")
    )

    var category = ""
    
    override fun getLayoutId() = R.layout.activity_wall_paper_list_mine

    override fun initView() {
        super.initView()
        // Falls back to an empty string when the extra is missing, so both fragments and mapTitle
        // always get a non-null keyword.
        category = intent.getStringExtra(StringCodec.decode("")) ?: ""
        fragments.add(
            WallpaperList4MineFragment()
                .withKeyword(category)
                .withListType(0)
        )
        fragments.add(
            WallpaperList4MineFragment()
                .withKeyword(category)
                .withListType(1)
        )

        // Both fragments are built before this call, so the adapter receives the full two-page
        // list.
        pagerAdapter = ViewPagerFragmentAdapter(this).replaceFragments(fragments)
    }

    override fun initWidgets() {
        super.initWidgets()
        tvTitle.text = mapTitle(category)
        vpMine.adapter = pagerAdapter
        // With only two pages, a limit of 2 keeps the page not on screen created instead of
        // rebuilding it on each swipe.
        vpMine.offscreenPageLimit = 2

        tabMediator = TabLayoutMediator(tbMine, vpMine) { tab, position ->
            configureTab(tab, position)
        }
        // Until attach runs, no tabs exist; the mediator then calls configureTab once per adapter
        // position.
        tabMediator.attach()
    }

    override fun bindBackClick() {
        super.bindBackClick()
        imgBack.setOnClickListener {
            onBackPressed()
        }
        // Tabs without a custom view are skipped. Otherwise the tvSelectView marker and the text
        // colour and weight switch between the selected and unselected styles.
        tbMine.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab?.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvSelectView)?.visibility = View.VISIBLE
                tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCodec.decode("Dnd1BHAEcgME")))
                tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab?.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvSelectView)?.visibility = View.INVISIBLE
                tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCodec.decode("DgYABHAEcgME")))
                tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_mine_tab_item, null)
        val title = tabTitles[position]
        view.findViewById<TextView>(R.id.tvTabItem).text = title
        view.tag = position
        // Position 0 is styled as selected up front, matching what onTabSelected applies, while
        // every other tab keeps only the unselected colour.
        if (position == 0) {
            view.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tvTabItem).setTextColor(Color.parseColor(StringCodec.decode("")))
            view.findViewById<TextView?>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            view.findViewById<TextView>(R.id.tvTabItem).setTextColor(Color.parseColor(StringCodec.decode("")))
        }
        tab.customView = view
    }

    /**
     * Compares the keyword with each fixed value in turn, returns the first match's title, and
     * otherwise returns the final default.
     */
    private fun mapTitle(keyWord : String) : String {
        if(keyWord == StringCodec.decode("")) return StringCodec.decode("")
        if(keyWord == StringCodec.decode("")) return StringCodec.decode("")
        if(keyWord == StringCodec.decode("")) return StringCodec.decode("")
        if(keyWord == StringCodec.decode("")) return StringCodec.decode("")
        if(keyWord == StringCodec.decode("")) return StringCodec.decode("")
        return StringCodec.decode("")
    }
}
