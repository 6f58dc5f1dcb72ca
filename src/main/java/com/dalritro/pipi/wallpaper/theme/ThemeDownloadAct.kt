/*
 * Hosts a two-page pager for one theme passed in the launching intent: an app-icon page and a
 * widget page, each given the same theme object. initView reads the theme and builds the two tab
 * labels, initWidgets wires the pager, title and a TabLayoutMediator, and initData fills the
 * adapter and attaches the mediator. The tab listener and the mediator's tab factory share one
 * styling rule: the selected tab gets a coloured label and a visible underline. mediator is
 * lateinit, so initWidgets must run before initData.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.EventTracker
import unnamed.StringCodec

class ThemeDownloadAct : BaseActivity() {
    lateinit var mediator: TabLayoutMediator
    private val fragments = mutableListOf<Fragment>()
    /**
     * Two entries so the mediator lambda has a label per page even if initView fails to replace
     * them.
     */
    private var tabTitles = mutableListOf(StringCodec.decode(""), StringCodec.decode(""))
    var theme: ThemeBean? = null
    val adapter by lazy { ViewPagerFragmentAdapter(this) }

    override fun onStart() {
        super.onStart()
        // Only the first, second and fourth parameters are given; the rest keep their defaults
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                actionType = StringCodec.decode("")
            )
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_theme_set
    }

    override fun initView() {
        super.initView()
        try {
            // A missing extra or one of another type throws, so the catch below leaves theme null
            // and keeps the initial labels.
            theme =
                intent.getSerializableExtra(ThemeDetailAct.themeKey()) as ThemeBean?
                    ?: throw NullPointerException(StringCodec.decode(""))
            tabTitles.clear()
            // Label is the count followed by a suffix, e.g. a theme with 5 apps gives "5" plus the
            // suffix; a null list uses a fallback text instead of a number.
            tabTitles.add("${theme?.apps?.size ?: StringCodec.decode("")}${StringCodec.decode("")}")
            tabTitles.add("${theme?.widgets?.size ?: StringCodec.decode("")}${StringCodec.decode("")}")
        } catch (e: Exception) {
        }
    }

    override fun initData() {
        super.initData()
        // Order of adding sets page order: index 0 is the icon page, index 1 the widget page,
        // matching tabTitles.
        val appsFragment = ThemeDownloadIconItemFragment().also { it.theme = theme }
        fragments.add(appsFragment)

        val wallpaperFragment = ThemeDownloadWidgetItemFragment().also { it.bean = theme }
        fragments.add(wallpaperFragment)
        adapter.replaceFragments(fragments)
        adapter.notifyDataSetChanged()
        // attach builds tabs from the adapter, so it must follow replaceFragments; it throws if
        // initWidgets has not yet set mediator.
        mediator.attach()
    }

    override fun initWidgets() {
        super.initWidgets()
        findViewById<TextView>(R.id.tvTitle).text = theme?.themeTitle ?: StringCodec.decode("")
        findViewById<ViewPager2>(R.id.vpThemeSet).adapter = adapter
        // A limit of 3 exceeds the two pages, so both stay created while swiping.
        findViewById<ViewPager2>(R.id.vpThemeSet).offscreenPageLimit = 3
        mediator = TabLayoutMediator(
            findViewById(R.id.tbThemeSet),
            findViewById(R.id.vpThemeSet)
        ) { tab, position ->
            if (position < tabTitles.size) {
                val tabView = LayoutInflater.from(this).inflate(R.layout.tab_theme_set, null)
                val text = tabTitles[position]
                tabView.findViewById<TextView>(R.id.tvTabItem).text = text
                tabView.tag = position
                tab.customView = tabView
                // Tab 0 is styled as selected here, since this styling is otherwise applied only
                // by onTabSelected.
                if (position == 0) {
                    tabView.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringCodec.decode("")))
                    tabView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun bindBackClick() {
        super.bindBackClick()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }
        findViewById<TabLayout>(R.id.tbThemeSet).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs created without a custom view have no label or underline to restyle.
                if (tab.customView == null)
                    return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringCodec.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            // Reverses the selected styling: resets the label colour and removes the underline
            // from the layout.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null)
                    return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringCodec.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })
    }

    override fun allowSwipeBack(): Boolean = false
}
