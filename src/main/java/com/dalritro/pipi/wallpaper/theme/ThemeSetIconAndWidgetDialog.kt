/*
 * Shows a theme's icons and widgets as two tabs of a bottom popup, each tab backed by a ViewPager2
 * page. onPopupCreated runs initData, then initView, then initEvent. initData fills the tab titles
 * and fragments and hands the fragments to the adapter. initView links the pager to the TabLayout
 * and opens the selPos tab. initEvent wires the close button and the tab styling. The first show
 * and every later tab selection are tracked with the theme id.
 */
package com.dalritro.pipi.wallpaper.theme

import android.annotation.SuppressLint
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
import unnamed.DialogContract
import unnamed.EventTracker
import unnamed.StringCodec

/**
 * 主题的图标与小组件设置弹窗，分为图标和小组件两个标签页
 */
@SuppressLint("ViewConstructor")
class ThemeSetIconAndWidgetDialog(context: AppCompatActivity,
                                   var themeBean: ThemeBean,
                                   var selPos: Int = 0
) : BaseBottomPopupView(context), DialogContract {

    val adapter by lazy { ViewPagerFragmentAdapter(context) }
    private val fragments = mutableListOf<Fragment>()
    /**
     * Assigned only in initView, so reading it before onPopupCreated throws.
     */
    lateinit var mediator : TabLayoutMediator
    private val tabTextList = mutableListOf<String>()


    /**
     * Builds and sends a tracking event for a tab position. Position 0 (icons) and 1 (widgets)
     * each get their own show name, and any other position sends an empty one.
     */
    private fun onCheckTabSelected(position: Int){
        val eventName = StringCodec.decode("")
        val showTabName = StringCodec.decode("")
        val descShowName : String = when (position) {
            0 -> StringCodec.decode("")
            1 -> StringCodec.decode("")
            else -> ""
        }

        EventTracker.track(
            eventName,
            EventTracker.buildParams(
                showTabName = showTabName,
                showName = descShowName,
                actionType = StringCodec.decode(""),
                actionValue  = (themeBean.id).toString()
            )
        )

    }

    override fun onPopupShown() {
        super.onPopupShown()
        // The initial selection happens in initView, before initEvent adds the listener, so it
        // never reaches onTabSelected and must be reported here.
        onCheckTabSelected(selPos)
    }

    override fun onPopupCreated() {
        super.onPopupCreated()
        // initData must run before initView, because the mediator callback reads tabTextList and
        // the pager needs the adapter's fragments.
        initData()
        initView()
        initEvent()
        loadData()
    }

    override fun initView(){
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).adapter = adapter
        // With a limit of 2, both pages stay alive when the user switches tabs.
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).offscreenPageLimit = 2

        // Runs once per tab on attach; a position without a title gets no custom view.
        mediator = TabLayoutMediator(findViewById(R.id.tbThemeSetIconAndWidgetDialog), findViewById(R.id.vpThemeSetIconAndWidgetDialog)){ tab, position ->
            if (position < tabTextList.size) {
                val tabView = LayoutInflater.from(context).inflate(R.layout.tab_theme_download, null)
                val tabText = tabTextList[position]
                tabView.findViewById<TextView>(R.id.tvTabItem).text = tabText
                tabView.tag = position
                tab.customView = tabView
                // The listener is not attached yet, so the preselected tab is highlighted here
                // instead.
                if (position == selPos) {
                    tabView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCodec.decode("")))
                    tabView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
        mediator.attach()

        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).setCurrentItem(selPos,false)
    }

    override fun initEvent(){
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }

        findViewById<TabLayout>(R.id.tbThemeSetIconAndWidgetDialog).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.let {
                    onCheckTabSelected(it.position)
                    // tab.let is inline, so this return leaves onTabSelected entirely.
                    if(it.customView == null)return
                    it.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCodec.decode("")))
                    it.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.let {
                    if(it.customView == null)return
                    // Reverses the onTabSelected styling: it swaps the text colour and hides the
                    // underline.
                    it.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCodec.decode("")))
                    it.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    override fun initData() {
        // The title is the app count, or a fallback text when apps is null, followed by a suffix;
        // for example, 12 apps give "12" plus the suffix.
        tabTextList.add("${themeBean.apps?.size ?: StringCodec.decode("")}${StringCodec.decode("")}")
        tabTextList.add("${themeBean.widgets?.size ?: StringCodec.decode("")}${StringCodec.decode("")}")

        // The fragment order must match the tab titles and the position mapping in
        // onCheckTabSelected: index 0 is icons, index 1 is widgets.
        fragments.add(ThemeSetIconItemFragment().also {
            it.theme = themeBean
        })
        fragments.add(ThemeSetWidgetItemFragment().also {
            it.themeBean = themeBean
        })

        adapter.replaceFragments(fragments)
    }

    /**
     * Nothing to load, because each fragment receives themeBean directly in initData.
     */
    override fun loadData() {

    }

    /**
     * This layout must contain every view id that initView and initEvent look up.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_set_icon_widget
    }
}
