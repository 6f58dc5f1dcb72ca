/*
 * Builds a two-tab theme background picker inside rootView. A ViewPager2 holds two
 * ThemeBgItemFragment instances, set to tab index 0 and 1, and a TabLayoutMediator binds custom
 * tab views to those pages. Construction triggers execute() from the base command. When either
 * fragment reports a chosen ThemeWallpaperBean, the other fragment is reloaded and the choice is
 * passed to the outer callback, so both tabs stay consistent.
 */
package com.dalritro.pipi.wallpaper.theme.v

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeBgItemFragment
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean
import unnamed.BaseCommand
import unnamed.Callback2
import unnamed.StringCodec

/**
 * 主题背景选择：两个标签页，各对应一个 ThemeBgItemFragment
 */
class ThemeBgView(var activity:AppCompatActivity,var rootView: View,var bean: ThemeBean,var callback:Callback2<ThemeWallpaperBean>):BaseCommand(){
    /**
     * Created by obtainFirstFragment on first call and reused afterwards; the second fragment's
     * callback reaches it through this field.
     */
    var firstFragment:ThemeBgItemFragment? = null
    var secondFragment:ThemeBgItemFragment? = null
    /**
     * One title per tab; its size limits which positions get a custom tab view.
     */
    var tabTitles = listOf<String>(StringCodec.decode(""),StringCodec.decode(""))
    /**
     * Declared before the init block, so it already exists when execute() runs during
     * construction.
     */
    var adapter:ViewPagerFragmentAdapter = ViewPagerFragmentAdapter(activity)
    private val fragments: ArrayList<Fragment> by lazy { ArrayList<Fragment>() }

    init {
        execute()
    }

    private fun obtainFirstFragment():Fragment{
        if (firstFragment==null){
            firstFragment = ThemeBgItemFragment()
            firstFragment?.run {
                setTabIndex(0)
                setThemeBean(bean)
                // Picking a wallpaper here refreshes the sibling tab before telling the caller; if
                // secondFragment has not been created yet, only the caller is notified.
                setCallback(object : Callback2<ThemeWallpaperBean> {
                    override fun call(info: ThemeWallpaperBean) {
                        secondFragment?.reload()
                        callback?.call(info)
                    }
                })
            }

        }
        return firstFragment!!
    }
    private fun obtainSecondFragment():Fragment{
        if (secondFragment==null){
            secondFragment = ThemeBgItemFragment()
            secondFragment?.run {
                setTabIndex(1)
                setThemeBean(bean)
                // Mirror of the first tab: refresh the first fragment, then forward the choice.
                setCallback(object : Callback2<ThemeWallpaperBean> {
                    override fun call(info: ThemeWallpaperBean) {
                        firstFragment?.reload()
                        callback?.call(info)
                    }
                })
            }

        }
        return secondFragment!!
    }
    override fun initViewPager() {
        rootView.findViewById<ViewPager2>(R.id.viewPager).adapter = adapter
        // Swiping is off, so pages change only through the tabs.
        rootView.findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false
        TabLayoutMediator(rootView.findViewById<MinAbleTabLayout>(R.id.tabLayout), rootView.findViewById(R.id.viewPager)) { tab, pos ->
            if (pos < tabTitles.size) {
                if (null != activity) {
                    val tabItem = LayoutInflater.from(activity).inflate(R.layout.tab_theme_bg, null)
                    tabItem.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[pos]
                    tabItem.tag = pos
                    // The first tab gets the selected look when it is created, the same styling
                    // that onTabSelected applies.
                    if (pos == 0) {
                        tabItem.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_201d16_c12)
                        tabItem.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCodec.decode("")))
                    }
                    tab.customView = tabItem
                }
            }
        }.attach()
    }
    override fun initTabListener() {
        rootView.findViewById<MinAbleTabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view, such as positions past tabTitles, are left
                // unchanged.
                if(tab.customView == null) return

                var tabView = tab.customView
                if (tabView != null) {
                    tabView.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_201d16_c12)
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCodec.decode("")))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if(tab.customView == null) return

                var tabView = tab.customView
                if (tabView != null) {
                    // Unselected tabs lose the highlight background and switch text color.
                    tabView.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_transparent)

                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCodec.decode("")))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }
    override fun loadFragments() {
        // The obtain methods return cached instances, and this order fixes them as tab 0 and tab
        // 1; a second call would append the same fragments again.
        fragments.add(obtainFirstFragment())
        fragments.add(obtainSecondFragment())
        adapter.replaceFragments(fragments)
    }

    override fun initOther() {

    }
}
