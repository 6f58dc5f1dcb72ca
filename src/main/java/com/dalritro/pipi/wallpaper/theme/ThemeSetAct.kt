/*
 * Shows a theme's contents in three swipeable pages for wallpapers, icons and widgets, each backed
 * by a fragment that gets the same ThemeBean taken from the launching intent. initView reads the
 * bean and builds tab titles from its list sizes, initWidgets wires the ViewPager2 adapter and
 * builds the TabLayoutMediator, and initData fills the adapter and attaches the mediator, so they
 * must run in that order. A selected tab gets a text color and a visible underline view, and an
 * unselected one hides it. Returning from request code 100 posts a ThemeSetEvent on the default
 * EventBus.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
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
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import unnamed.StringCodec
import unnamed.ThemeSetEvent

class ThemeSetAct : BaseActivity() {
    /**
     * Holds the pages in tab order; initData appends to it and hands it to the adapter.
     */
    private var fragments: MutableList<Fragment> = ArrayList()
    /**
     * Default titles, replaced in initView once the bean is read; the mediator labels only tabs
     * whose index is within this list.
     */
    private var tabTitles: MutableList<String> = mutableListOf(
        StringCodec.decode(""),
        StringCodec.decode(""),
        StringCodec.decode("")
    )

    /**
     * Stays null when the extra is missing or of another type, since initView swallows the failed
     * cast; the fragments and the title then receive null or fallback text.
     */
    var themeBean: ThemeBean? = null

    lateinit var tabLayoutMediator: TabLayoutMediator

    val adapter by lazy {
        ViewPagerFragmentAdapter(this)
    }

    override fun allowSwipeBack(): Boolean {
        return false
    }

    override fun getLayoutId() = R.layout.activity_theme_set


    /**
     * Only the request code is checked, so the event is posted whatever the result code or data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            EventBus.getDefault().post(ThemeSetEvent())
        }
    }

    /**
     * Reports an analytics event each time the screen becomes visible, including on return from
     * another screen.
     */
    override fun onStart() {
        super.onStart()
        EventTracker.report(
            StringCodec.decode(""), EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                actionType = StringCodec.decode("")
            )
        )
    }

    override fun initView() {
        super.initView()

        try {
            // The cast throws if the extra is absent or not a ThemeBean, which skips the title
            // rebuild below and keeps the default titles.
            themeBean =
                intent.getSerializableExtra(ThemeDetailAct.requestKey) as ThemeBean

            // Cleared first so each title lands at its tab's index: 0 wallpapers, 1 apps, 2
            // widgets.
            tabTitles.clear()
            // A title is the list size followed by a suffix, so five wallpapers give "5" then the
            // suffix; a null list puts the fallback text in place of the count.
            tabTitles.add("${themeBean?.wps?.size ?: StringCodec.decode("")}${StringCodec.decode("")}")
            tabTitles.add("${themeBean?.apps?.size ?: StringCodec.decode("")}${StringCodec.decode("")}")
            tabTitles.add("${themeBean?.widgets?.size ?: StringCodec.decode("")}${StringCodec.decode("")}")
        } catch (e: Exception) {
        }
    }

    override fun initData() {
        super.initData()
        // 壁纸Fragment
        val wallpaperItemFragment = ThemeSetImgWallpaperItemFragment()
        wallpaperItemFragment.themeBean = themeBean
        // 图标Fragment
        val iconItemFragment = ThemeSetIconItemFragment()
        iconItemFragment.theme = themeBean
        // 小部件Fragment
        val widgetItemFragment = ThemeSetWidgetItemFragment()
        widgetItemFragment.themeBean = themeBean

        // This order must match tabTitles, since page i is labelled with title i.
        fragments.add(wallpaperItemFragment)
        fragments.add(iconItemFragment)
        fragments.add(widgetItemFragment)

        // The adapter must hold all three pages before attach, because the mediator creates one
        // tab per adapter item.
        adapter.replaceFragments(fragments)
        adapter.notifyDataSetChanged()
        //必须要调用的方法
        tabLayoutMediator.attach()
    }

    override fun initWidgets() {
        super.initWidgets()
        val tbThemeSet = R.id.tbThemeSet
        val vpThemeSet = R.id.vpThemeSet
        findViewById<TextView>(R.id.tvTitle).text =
            themeBean?.themeTitle ?: StringCodec.decode("")

        findViewById<ViewPager2>(vpThemeSet).adapter = adapter
        // Three off-screen pages keep every fragment alive while switching tabs.
        findViewById<ViewPager2>(vpThemeSet).offscreenPageLimit = 3


        // The callback runs once per page when attach is called; initData reads this lateinit
        // field, so it fails if initWidgets has not run first.
        tabLayoutMediator = TabLayoutMediator(
            findViewById<TabLayout>(tbThemeSet),
            findViewById<ViewPager2>(vpThemeSet)
        ) { tab: TabLayout.Tab, i: Int ->
            if (i < tabTitles.size) {
                // Inflated without a parent because the tab adopts it as its custom view.
                val inflate =
                    LayoutInflater.from(this).inflate(
                        R.layout.tab_theme_set,
                        null
                    )
                val title: String = tabTitles[i]
                val tvTabItem =
                    inflate.findViewById<TextView>(R.id.tvTabItem)

                tvTabItem.text = title
                inflate.tag = i
                tab.customView = inflate

                // Tab 0 starts selected, so it is given the selected look here, matching what
                // onTabSelected applies to later choices.
                if (i == 0) {
                    inflate.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        Color.parseColor(StringCodec.decode(""))
                    )
                    inflate.findViewById<View>(R.id.vLine)
                        ?.visibility = View.VISIBLE
                }

            }
        }
    }

    override fun bindBackClick() {
        super.bindBackClick()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }
        findViewById<TabLayout>(R.id.tbThemeSet).addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(
                    tab: TabLayout.Tab
                ) {
                    // Tabs without a custom view are left unchanged.
                    val customView = tab.customView ?: return
                    customView.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringCodec.decode("")))
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility =
                        View.VISIBLE
                }

                // Undoes onTabSelected: the other text color, and the underline removed from
                // layout with GONE.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    val customView = tab.customView ?: return
                    customView.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringCodec.decode("")))
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility =
                        View.GONE
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
    }
}
