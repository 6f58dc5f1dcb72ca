/*
 * Hosts a five-page widget screen: a ViewPager2 of four MyWidgetFragment pages, each with its own
 * sourceKey, plus one WidgetCategoryFragment, under a tab strip whose custom tab views a
 * TabLayoutMediator builds. initView creates the adapter and mediator, initWidgets gives the
 * adapter to the pager, and initData fills the fragment list and reattaches the mediator so the
 * tabs are rebuilt for the new pages. The selection listener set in bindBackClick restyles tab
 * views and reports the chosen tab's title through EventTracker. The close and guide buttons
 * report their click, then finish the screen or open the tutorial dialog.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import unnamed.CourseDialogHelper
import unnamed.EventTracker
import unnamed.StringCodec

class MyAppWidgetAct : BaseActivity()
{

    companion object WidgetLauncher //启动入口
    {
        // Opens the screen with a plain explicit intent that carries no extras.
        fun start(context: Context)
        {
            val intent = Intent(context, MyAppWidgetAct::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Holds one title per tab, indexed by tab position; both the mediator and the tracking call
     * index into it, so it needs at least as many entries as there are fragments (five each here).
     */
    private var tabTitles =
        arrayOf(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""))
    private var selectedTab = 0 // 当前选中的Tab位置
    /**
     * Filled in initData; the adapter is handed this same list in initView while it is still
     * empty.
     */
    private var fragments = mutableListOf<Fragment>()

    private lateinit var pagerAdapter: ViewPagerFragmentAdapter

    private lateinit var tabMediator: TabLayoutMediator

    override fun getLayoutId(): Int = R.layout.activity_my_app_widget_new

    override fun initView()
    {
        // The adapter starts with the empty fragment list, and the pages are only supplied later
        // in initData.
        pagerAdapter = ViewPagerFragmentAdapter(this).replaceFragments(fragments)
        // The lambda runs once per page each time the mediator is attached and builds a custom
        // view for that tab; positions past the end of the title array get no custom view.
        tabMediator = TabLayoutMediator(
            findViewById<MinAbleTabLayout>(R.id.myWidgetTab),
            findViewById<ViewPager2>(R.id.myWidgetPager)
        )
        { tab, position ->
            // 设置Tab标题
            if (position < tabTitles.size) {
                // 加载自定义Tab布局
                val customTabView: View? =
                    LayoutInflater.from(this).inflate(R.layout.tab_item_common, null)
                if (customTabView != null) {
                    customTabView.findViewById<TextView>(R.id.tvTabItem)?.text = tabTitles[position]
                    customTabView.tag = position
                    // Position 0 is styled as selected when the tabs are built, matching the page
                    // that resetPagerPosition later shows.
                    if (position == 0) {
                        // 默认选中第一个Tab
                        customTabView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(this, R.color.black)
                        )
                        customTabView.findViewById<ImageView>(R.id.imgTabItem).visibility =
                            View.VISIBLE
                    }
                }
                tab.customView = customTabView
            }
        }
    }

    override fun initData()
    {
        // Detaching first lets the later attach rebuild the tabs from the adapter's new item count
        // (five) rather than keep the old tab set.
        tabMediator.detach()
        fragments.add(MyWidgetFragment().apply { sourceKey = StringCodec.decode("") })
        fragments.add(MyWidgetFragment().apply { sourceKey = StringCodec.decode("") })
        fragments.add(MyWidgetFragment().apply { sourceKey = StringCodec.decode("") })
        fragments.add(MyWidgetFragment().apply { sourceKey = StringCodec.decode("") })

        // 添加小组件分类Fragment
        fragments.add(WidgetCategoryFragment().apply {
            categoryCode = StringCodec.decode("")  // 设置分类编号
            superWidgetListFlag = true
        })

        // replaceFragments is chained, so it returns the adapter, and the change notice covers
        // positions 0 to 4 of the five pages.
        pagerAdapter.replaceFragments(fragments).notifyItemRangeChanged(0, fragments.size)
        // attach needs the pager to have an adapter already, so initWidgets must run before this.
        tabMediator.attach()

        // data 赋值后确保显示第一个 tab
        findViewById<ViewPager2>(R.id.myWidgetPager)?.post {
            resetPagerPosition()
        }
    }

    private fun resetPagerPosition() {
        val pager = findViewById<ViewPager2>(R.id.myWidgetPager)
        // false jumps straight to the page without a smooth scroll; the safe call skips the reset
        // if the pager view is missing.
        pager?.setCurrentItem(0, false)
    }

    override fun initWidgets()
    {
        findViewById<ViewPager2>(R.id.myWidgetPager).adapter = pagerAdapter
        // With five pages, a limit of five keeps every page's fragment alive while the user
        // switches tabs.
        findViewById<ViewPager2>(R.id.myWidgetPager).offscreenPageLimit = 5
    }

    override fun bindBackClick()
    {
        // 关闭按钮
        findViewById<ImageView>(R.id.close)?.setOnClickListener { onCloseClick(it) }
        // 使用教程
        findViewById<TextView>(R.id.tvGuide).setOnClickListener { onGuideClick(it) }
        // Tab切换监听
        findViewById<MinAbleTabLayout>(R.id.myWidgetTab).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab选中状态
                tab.customView?.let { customTabView ->
                    customTabView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(this@MyAppWidgetAct, R.color.black)
                    )
                    customTabView.findViewById<ImageView>(R.id.imgTabItem).visibility =
                        View.VISIBLE

                }

                // Records the position, which also indexes tabTitles for the tracking call below.
                selectedTab = tab.position

                // 上报埋点
                EventTracker.track(
                    StringCodec.decode(""),
                    EventTracker.buildParams(
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        tabTitle = tabTitles[tab.position]
                    )
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Tab未选中状态
                if (tab.customView == null) {
                    return
                }
                tab.customView?.let { customTabView ->
                    customTabView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        Color.parseColor(
                            StringCodec.decode("")
                        )
                    )
                    // INVISIBLE rather than GONE keeps the indicator's space, so the tab's size
                    // stays the same.
                    customTabView.findViewById<ImageView>(R.id.imgTabItem).visibility =
                        View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // Tab重新选中
            }
        })
    }

    /**
     * 关闭按钮点击事件
     */
    private fun onCloseClick(view: View) {
        // 上报点击事件
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode("")
            )
        )
        finish()
    }

    /**
     * 使用教程点击事件
     */
    private fun onGuideClick(view: View) {
        // 上报点击事件
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode("")
            )
        )
        // Shows the tutorial dialog after the click is reported, and the activity stays open.
        CourseDialogHelper.showNewWidgetCourse(this)
    }
}
