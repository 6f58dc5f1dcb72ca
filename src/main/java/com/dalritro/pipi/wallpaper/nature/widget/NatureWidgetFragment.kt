/*
 * Shows widget categories as tabs over a ViewPager2 and keeps the page the user lands on
 * refreshed. On first load the controller is asked for widgets, and its callback builds one
 * category page per category, fills the adapter, attaches styled tabs and jumps to the preselected
 * category. selectedPosition and visible are shared by the page callback, onHiddenChanged and
 * reloadCurrentFragment, so a settled page change or unhiding tells the current category page it
 * was selected. EventBus registration runs from prepareOnce to onDestroy, and each WidgetEvent in
 * that span may open the save-success guide dialog.
 */
package com.dalritro.pipi.wallpaper.nature.widget

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import com.dalritro.pipi.wallpaper.widget_new.dialog.SaveWidgetSuccessAndGuideDialog
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import kotlinx.android.synthetic.main.fragment_widget_list_nature.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CourseDialogHelper
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.IslandWidgetController
import unnamed.StringCodec
import unnamed.WidgetEvent
import unnamed.WidgetListCallback

class NatureWidgetFragment : BaseFragment(), WidgetListCallback {
    /**
     * Created on first use, which is the loadWidgets call in onFirstLoad; this fragment is
     * registered as its list callback at that moment, before any load starts.
     */
    private val presenter by lazy {
        IslandWidgetController()
            .apply { setWidgetListCallback(this@NatureWidgetFragment) }
    }
    private val adapter by lazy {
        ViewPagerFragmentAdapter(this)
    }
    /**
     * Holds -1 until a page is recorded, either by the first settled swipe or by the posted jump
     * after loading.
     */
    private var selectedPosition = -1
    /**
     * Only onHiddenChanged changes this, so until the fragment is first shown through hide/show,
     * swipes just update selectedPosition without reloading.
     */
    private var visible = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_widget_list_nature
    }

    override fun initListener() {
        super.initListener()

        // 设置 ViewPager 适配器
        vpCategory.adapter = adapter
        // 我的挂件按钮点击事件
        tvMyWidget.setOnClickListener {
            EventTracker.trackEvent(StringCodec.decode(""), EventTracker.buildEvent(
                StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")))
            MyAppWidgetAct.WidgetLauncher.start(requireContext())
        }
        // 创建小组件指南按钮点击事件
        tvGuide.setOnClickListener {
            EventTracker.trackEvent(StringCodec.decode(""), EventTracker.buildEvent(
                StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")))
            CourseDialogHelper.showNewWidgetCourse(requireContext())
        }
        // 监听 Tab 选中状态变化
        tbCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return
                updateTabStyle(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab ?: return
                updateTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        // 监听 ViewPager 页面变化
        vpCategory.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Acting only when scrolling settles gives one reload per swipe instead of one per
                // scroll frame, and the position check skips a drag that returns to the same page.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    if (vpCategory.currentItem != selectedPosition) {
                        if (visible) {
                            reloadCurrentFragment()
                        }
                        selectedPosition = vpCategory.currentItem
                    }
                }
            }
        })
    }

    override fun onWidgetListLoaded(dto: WidgetListDto) {
        val fragmentList = ArrayList<Fragment>()
        val titleList = ArrayList<String>()
        // Categories with no matching widgetInfo are skipped, so page indices follow the filtered
        // list: categories A, B, C with info only for A and C give two pages, and C sits at index
        // 1.
        dto.widgetCategoryList?.forEach { categoryDto ->
            val widgetInfo = dto.widgetInfoList?.find { it.categoryCode == categoryDto.categoryCode } ?: return@forEach
            val categoryFragment = WidgetCategoryFragment().apply {
                categoryCode = categoryDto.categoryCode ?: ""
                fromPage = categoryDto.categoryName ?: ""
                submitWidgets(widgetInfo.widgetList ?: arrayListOf())
            }
            fragmentList.add(categoryFragment)
            titleList.add(categoryDto.categoryName ?: "")
        }
        // With no usable category the adapter and tabs are left untouched.
        if (fragmentList.isEmpty() || titleList.isEmpty()) {
            return
        }
        // 初始化 ViewPager
        vpCategory.offscreenPageLimit = titleList.size
        adapter.replaceFragments(fragmentList).notifyDataSetChanged()
        // 初始化 TabLayout
        TabLayoutMediator(tbCategory, vpCategory) { tab, position ->
            if (position < titleList.size) {
                val tabView = LayoutInflater.from(context).inflate(R.layout.tab_item_widget_nature, null)
                tab.customView = tabView
                // 设置 Tab 样式及标题
                tabView.findViewById<TextView>(R.id.tvTabItem)?.text = titleList[position]
                tabView.tag = position
                // Only the first tab starts styled as selected; later selection changes restyle
                // through the tab listener.
                updateTabStyle(tab, position == 0)
            }
        }.attach()

        // indexOfFirst returns -1 when no category has checkStatus 1, and a null list also yields
        // -1; the index is taken from the full category list, not the filtered pages.
        val startPosition = dto.widgetCategoryList?.indexOfFirst {
            it.checkStatus == 1
        } ?: -1
        // Posted so the jump runs on a later main-thread message, after the adapter and mediator
        // changes from this callback.
        vpCategory.post {
            vpCategory.setCurrentItem(startPosition, false)
            selectedPosition = startPosition
        }
    }

    override fun onPageSelected(index: Int) {
    }

    override fun onFirstLoad() {
        super.onFirstLoad()
        presenter.loadWidgets()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 更新 Tab 选中的样式
     */
    private fun updateTabStyle(tab: TabLayout.Tab, select: Boolean) {
        // Tabs without a custom view are ignored; the mediator assigns the custom view before its
        // first styling call.
        val view = tab.customView ?: return
        if (select) {
            view.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
            view.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            view.findViewById<TextView>(R.id.tvTabItem)?.setTextSize(17f)
            view.findViewById<View>(R.id.vTabItem)?.visibility = View.VISIBLE
        } else {
            view.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCodec.decode("")))
            view.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            view.findViewById<TextView>(R.id.tvTabItem)?.setTextSize(15f)
            view.findViewById<View>(R.id.vTabItem)?.visibility = View.GONE
        }
    }

    /**
     * 重新加载当前 Fragment
     */
    private fun reloadCurrentFragment() {
        try {
            // The synthetic view lookup may give null when the fragment's view is gone, which ends
            // the reload.
            vpCategory ?: return
            // Guards against a current item beyond the adapter, such as before any pages are
            // loaded.
            if (vpCategory.currentItem >= adapter.itemCount) {
                return
            }
            (adapter.createFragment(vpCategory.currentItem) as? WidgetCategoryFragment ?: return).onPageSelected()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * 处理 EventBus 消息
     * 
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetEvent) {
        // Delivered on the main thread, so the dialog can be built here directly.
        showSaveSuccessDialog(event)
    }

    /**
     * 显示保存挂件成功引导弹窗
     * 
     * @param event 事件
     */
    private fun showSaveSuccessDialog(event: WidgetEvent) {
        // Once the guide has been shown, later events neither record the analytics event nor open
        // the dialog.
        if (SaveWidgetSuccessAndGuideDialog.isGuideShown()) {
            return
        }
        EventTracker.trackEvent(StringCodec.decode(""), EventTracker.buildEvent(
            StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""),
            widgetId = event.widgetCode, source = event.recordSource))
        DialogFactory.Builder(requireContext())
            .setContent(SaveWidgetSuccessAndGuideDialog(requireContext(), event))
            .show()
    }

    override fun prepareOnce() {
        super.prepareOnce()
        // Paired with the unregister in onDestroy, so events are received across view recreation
        // and while the fragment is hidden.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Unhiding marks the fragment visible and tells the current category page it is selected
     * again; hiding only clears the flag.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            visible = false
        } else {
            visible = true
            reloadCurrentFragment()
        }
    }
}
