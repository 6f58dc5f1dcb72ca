/*
 * Shows a bottom popup for one theme with two swipeable tabs: the first lists the theme's apps,
 * the second its widgets and wps. initDialog runs loadTabData, initViewPager, setListeners and
 * onAfterInit in that order. loadTabData must fill tabTitles and fragments first, because the
 * TabLayoutMediator callback in initViewPager reads tabTitles by page position. Tab highlighting
 * is applied to selPos when the tabs are created, and the tab listener then moves it as the
 * selection changes. onTrack sends an event carrying the theme id and app info.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.dialog_theme_download.view.*
import unnamed.AppInfoProvider
import unnamed.DialogContract
import unnamed.EventTracker
import unnamed.StringCodec

/**
 * 主题下载弹窗
 */
class ThemeDownloadDialog (context: AppCompatActivity, themeBean: ThemeBean, selPos : Int = 0) : BaseBottomPopupView(context), DialogContract {

    /**
     * fragments and tabTitles are parallel lists: index 0 is the icon page and index 1 the widget
     * page. Both are filled only in loadTabData.
     */
    private val fragments = mutableListOf<Fragment>()
    private val tabTitles = mutableListOf<String>()
    val adapter by lazy {
        ViewPagerFragmentAdapter(this.context)
    }
    /**
     * Assigned in initViewPager, so reading it before initDialog runs throws.
     */
    lateinit var mediator: TabLayoutMediator


    var context = context
    var themeBean: ThemeBean = themeBean
    /**
     * Index of the tab shown and highlighted first. A value other than 0 or 1 leaves no tab
     * highlighted.
     */
    var selPos: Int = selPos

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_download
    }

    /**
     * Order matters: the data must exist before the pager and tabs are built, and listeners are
     * added after the tabs exist.
     */
    override fun initDialog() {
        super.initDialog()
        loadTabData()
        initViewPager()
        setListeners()
        onAfterInit()
    }

    override fun onTrack() {
        super.onTrack()
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                action = StringCodec.decode(""),
                contentId = themeBean.id.toString(),
                appInfo = AppInfoProvider.get(context).info
            )
        )
    }

    override fun loadTabData() {
        // Title text is the app count followed by a suffix, e.g. 12 apps gives "12" plus the
        // suffix. A null apps list puts a decoded string in place of the number.
        tabTitles.add("${themeBean.apps?.size ?: StringCodec.decode("")}${StringCodec.decode("")}")
        // Null lists count as zero, e.g. 3 widgets and null wps gives 3.
        tabTitles.add("${(themeBean.widgets?.size ?: 0) + (themeBean.wps?.size ?: 0)}${StringCodec.decode("")}")
        fragments.add(ThemeDownloadIconItemFragment().apply {
            theme = this@ThemeDownloadDialog.themeBean
        })
        fragments.add(ThemeDownloadWidgetItemFragment().apply {
            bean = this@ThemeDownloadDialog.themeBean
        })
        adapter.replaceFragments(fragments)
    }

    override fun initViewPager() {
        vpThemeDownloadDialog.adapter = adapter
        // The limit is above the page count, so both pages stay created while swiping.
        vpThemeDownloadDialog.offscreenPageLimit = 3
        mediator = TabLayoutMediator(tbThemeDownloadDialog, vpThemeDownloadDialog) { tab, position ->
            if (position < tabTitles.size) {
                var contentView = LayoutInflater.from(context).inflate(R.layout.tab_theme_download, null)
                val tvTem = contentView.findViewById<TextView>(R.id.tvTabItem)
                tvTem.setText(tabTitles[position])
                contentView.tag = position
                tab.customView = contentView
                // Gives the starting tab the same colour and visible underline that onTabSelected
                // applies later.
                if (position == selPos){
                    val itemTxt = contentView?.findViewById<TextView>(R.id.tvTabItem)
                    itemTxt?.setTextColor(Color.parseColor(StringCodec.decode("")))
                    val vLine = contentView?.findViewById<View>(R.id.vLine)
                    vLine?.visibility = View.VISIBLE
                }
            }
        }
        // attach creates one tab per adapter page, running the callback above for each.
        mediator.attach()
        // false jumps to the page without a scroll animation.
        vpThemeDownloadDialog.setCurrentItem(selPos, false)
    }

    override fun setListeners() {
        imgClose.setOnClickListener {
            dismiss()
        }
        tbThemeDownloadDialog.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            /**
             * 已选中Tab触发器
             */
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs built without a custom layout have no text or underline to style.
                if (tab.customView == null) {
                    return
                }
                var itemTxt = tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                itemTxt?.setTextColor(Color.parseColor(StringCodec.decode("")))
                val vLine = tab.customView?.findViewById<View>(R.id.vLine)
                vLine?.visibility = View.VISIBLE
            }
            /**
             * 未选中Tab触发器
             */
            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                var itemTxt = tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                itemTxt?.setTextColor(Color.parseColor(StringCodec.decode("")))
                val vLine = tab.customView?.findViewById<View>(R.id.vLine)
                // GONE hides the underline on the tab that loses selection.
                vLine?.visibility = View.GONE
            }
            /**
             * 再选中Tab触发器
             */
            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    override fun onCreate() {
        super.onCreate()
        execute()
    }

    /**
     * Empty hook, run last in initDialog.
     */
    override fun onAfterInit() {
        
    }

}
