/*
 * Builds a bottom popup that shows a theme's pages in a ViewPager2 linked to a TabLayout. onCreate
 * runs loadData, setupViewPager, setupListeners and then afterInit. loadData fills the tabTitles
 * and fragments lists, which the mediator and adapter read later. The tab for selPos is styled
 * when it is created. Later selections are restyled by the tab listener.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import unnamed.DialogContract
import unnamed.StringCodec

class AssortedThemeSetIconAndWidgetDialog(
    context: AppCompatActivity,
    themeBean: ThemeBean,
    var selPos: Int = 0
) : BaseBottomPopupView(context), DialogContract {

    lateinit var mediator: TabLayoutMediator

    // Views already looked up by id
    override var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * This list is parallel to tabTitles: the fragment at each index is the page for the title at
     * the same index.
     */
    private var fragments = mutableListOf<Fragment>()
    private var tabTitles = mutableListOf<String>()
    var themeBean = themeBean
    /**
     * The adapter is created on first access, which happens in loadData before setupViewPager
     * installs it.
     */
    val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(context)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    public override fun getImplLayoutId(): Int = R.layout.dialog_theme_set_icon_widget

    override fun setupViewPager() {
        (findCachedView<View>(R.id.vpThemeSetIconAndWidgetDialog) as ViewPager2).adapter = adapter
        (findCachedView<View>(R.id.vpThemeSetIconAndWidgetDialog) as ViewPager2).offscreenPageLimit =
            1

        // attach requires the ViewPager2 to already have its adapter, so the adapter assignment
        // above must come first.
        mediator = TabLayoutMediator(
            (findCachedView<View>(R.id.tbThemeSetIconAndWidgetDialog) as TabLayout),
            (findCachedView<View>(R.id.vpThemeSetIconAndWidgetDialog) as ViewPager2)
        ) { tab, position ->
            if (position < tabTitles.size) {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.tab_theme_download, null)
                val title = tabTitles[position]
                view.findViewById<TextView>(R.id.tvTabItem).text = title
                view.tag = position
                tab.customView = view
                // The selection listener is only added in setupListeners, after this runs. That is
                // why the initial selPos tab is highlighted here directly.
                if (position == selPos) {
                    view.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringCodec.decode("")))
                    view.findViewById<View>(R.id.vLine)
                        ?.visibility = View.VISIBLE
                }
            }
        }
        mediator.attach()
        (findCachedView<View>(R.id.vpThemeSetIconAndWidgetDialog) as ViewPager2).setCurrentItem(selPos, false)
    }

    override fun onDialogShown() {
        // The parent's show handling runs before the initial position is reported.
        super.onDialogShown()
        onSelectionChanged(selPos)
    }

    private fun onSelectionChanged(position: Int) {
    }

    override fun loadData() {
        // The title is the size of apps (or a fallback when apps is null) followed by a suffix.
        // For example, three apps give "3" plus the suffix.
        tabTitles.add((themeBean.apps?.size ?: StringCodec.decode("")).toString() + StringCodec.decode(""))
        fragments.add(AssortedThemeSetIconItemFragment().apply {
            setTheme(themeBean)
        })
        adapter.replaceFragments(fragments)
    }

    override fun setupListeners() {
        (findCachedView<View>(R.id.imgClose) as ImageView).setOnClickListener {
            dismiss()
        }


        (findCachedView<View>(R.id.tbThemeSetIconAndWidgetDialog) as TabLayout).addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    onSelectionChanged(tab.position)
                    // This skips tabs that have no custom view, because there are no views to
                    // restyle.
                    if (tab.customView == null) return
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringCodec.decode("")))
                    tab.customView?.findViewById<View>(R.id.vLine)
                        ?.visibility = View.VISIBLE
                }

                // This undoes the highlight from onTabSelected by changing the text colour and
                // removing the underline from layout with GONE.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) return
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringCodec.decode("")))
                    tab.customView?.findViewById<View>(R.id.vLine)
                        ?.visibility = View.GONE
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })

    }

    /**
     * The order matters: the data must exist before the pager reads it, and the tabs must exist
     * before listeners are added to them.
     */
    override fun onCreate() {
        super.onCreate()
        loadData()
        setupViewPager()
        setupListeners()
        afterInit()
    }

    override fun afterInit() {
    }
}
