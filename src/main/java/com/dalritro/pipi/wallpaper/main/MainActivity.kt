/*
 * Runs the app's tabbed home screen: a ViewPager2 shows one fragment per tab from TabManager, and
 * a TabLayout is bound to it through TabLayoutMediator. Each tab's custom view carries its TabBean
 * as the view tag. The selection listeners read that tag to style the tab, notify the fragment and
 * update the static selectedTabIndex that the companion exposes. The pager adapter takes the list
 * filled by collectFragments, so the fragments must be collected before initWidgets runs. EventBus
 * events registered in initView switch pages, drive MainPopHelper and toggle the desk banners
 * until onDestroy unregisters them.
 */
package com.dalritro.pipi.wallpaper.main

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.DeskAct
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.elment.ExitDialog
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment

import kotlinx.android.synthetic.main.activity_main.*

import unnamed.AdConfigEvent2
import unnamed.AnalyticsHelper
import unnamed.AppConfig
import unnamed.AppInfoReporter
import unnamed.DetailNavigator
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.MainContract
import unnamed.PermissionChecker
import unnamed.PopDismissEvent
import unnamed.PopRefreshEvent
import unnamed.RecyclerConfigurator
import unnamed.StickyMessageEvent
import unnamed.StringCodec
import unnamed.TabBean
import unnamed.TabManager
import unnamed.TabSwitchEvent
import unnamed.UserManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity(), MainContract {

    /**
     * Process-wide state that other screens read without holding this activity; it outlives any
     * single MainActivity instance.
     */
    companion object {
        /**
         * Written on each tab selection and used by notifyCurrentFragment as an index into
         * tabBeanList, so it must stay below the tab count.
         */
        var selectedTabIndex: Int = 0
        /**
         * Set to true in initView and never cleared in this class.
         */
        var payStateReady: Boolean = false
        /** a draw (lottery) animation is on screen: the home interstitial waits (AdDisplayManager) */
        var isDrawIng: Boolean = false
        val pageType: Int get() = selectedTabIndex
        fun getCurrentTabPosition(): Int = selectedTabIndex
        /**
         * True while any MainActivity instance is still in the activity stack; shouldIntercept
         * returns the same value.
         */
        fun isRunning(): Boolean = ActivityUtils.isActivityExistsInStack(MainActivity::class.java)
        fun shouldIntercept(): Boolean = isRunning()
    }

    private var adManage: MainActivityAdManage? = null
    private var permissionChecker: PermissionChecker? = null
    /**
     * Once either desk banner is closed, AdConfigEvent2 no longer shows a banner unless
     * setDeskClosed resets the flag.
     */
    private var deskClosed = false
    /**
     * True between onStart and onStop, but setStarted can also change it from outside.
     */
    private var isStarted = false
    private var selectedTabName: String? = null

    /**
     * Holds only tabs whose TabBean has a fragment, so pager positions line up with tab positions
     * only when every tab has one.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    private val popHelper: MainPopHelper by lazy { MainPopHelper(this) }
    /**
     * Lazy, so TabManager.getTabs is read once per activity; bindTabView and the listeners all
     * index into this same list.
     */
    private val tabBeanList: ArrayList<TabBean> by lazy { TabManager.getTabs() }

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun onPageSelected(position: Int) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        Tag.defaultTag(StringCodec.decode(""))
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sticky subscriber: the event is removed on receipt, so it is handled once even if it was
     * posted before registration. Only codes 0 and 1 of the matching type open the guide or
     * subject popup.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: StickyMessageEvent) {
        Tag.defaultTag(StringCodec.decode("") + event)
        EventBus.getDefault().removeStickyEvent(event)
        when (event.type) {
            StringCodec.decode("") -> {
                if (event.code == 0 || event.code == 1) {
                    Tag.defaultTag(StringCodec.decode("") + event.code)
                    popHelper.showGuideOrSubject()
                }
            }
        }
    }

    /**
     * Runs on every return to the foreground: re-notifies the fragment at selectedTabIndex,
     * reports the start event again, and tells a selected WidgetFragment it is visible. Before the
     * mediator has bound the custom views, the tag lookup yields null and the widget step is
     * skipped.
     */
    override fun onStart() {
        super.onStart()
        isStarted = true
        notifyCurrentFragment()
        reportAppStart()
        val currentFragment = tabLayout.getTabAt(tabLayout.selectedTabPosition)?.customView?.tag as? TabBean
        if (currentFragment?.fragment is WidgetFragment) {
            (currentFragment.fragment as WidgetFragment).onHiddenChanged(false)
        }
    }

    override fun onStop() {
        super.onStop()
        isStarted = false
    }

    /**
     * Shows the exit dialog instead of calling super, so back never finishes this activity
     * directly.
     */
    override fun onBackPressed() {
        val dialog = ExitDialog(this)
        DialogFactory.DialogBuilder(this).setDialog(dialog).show()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            AppConfig.handleFocus(this)
        }
    }

    override fun initView() {
        payStateReady = true
        adManage = MainActivityAdManage(this)
        permissionChecker = PermissionChecker()
        permissionChecker?.attachActivity(this)
        collectFragments()
        EventBus.getDefault().register(this)
    }

    /**
     * Appends without clearing, so a second call would add every fragment twice.
     */
    private fun collectFragments() {
        tabBeanList.forEach { tab ->
            tab.fragment?.let { fragments.add(it) }
        }
    }

    override fun initWidgets() {
        rlFeedback.visibility = if (UserManager.isLoggedIn()) View.VISIBLE else View.GONE

        viewPager.adapter = ViewPagerFragmentAdapter(this@MainActivity).replaceFragments(fragments)
        // Tabs are the only way to change pages; the limit of 10 keeps pages on either side alive,
        // so switching among up to 10 neighbouring tabs does not recreate fragments.
        viewPager.isUserInputEnabled = false
        viewPager.offscreenPageLimit = 10

        // The mediator calls bindTabView for each position on attach. The listener is added before
        // attach so that the select calls that follow reach it.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            bindTabView(tab, position)
        }.also { mediator ->
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs without a custom view have no TabBean tag yet and are ignored.
                    if (tab.customView == null) return

                    viewPager.setCurrentItem(tab.position, false)
                    selectedTabIndex = tab.position

                    // Unchecked cast: a tag that is not a TabBean throws here.
                    val tabBean = tab.customView?.tag as TabBean

                    tabBean.fragment?.let { fragment ->
                        if (fragment is BaseFragment) {
                            fragment.onTabSelected()
                        }
                        notifyFragmentShown(fragment)
                    }

                    // If the name view is missing, the null text becomes the string "null".
                    selectedTabName = tab.customView?.findViewById<TextView>(
                        com.strawberry.cmbz.R.id.main_tv_item_name
                    )?.text.toString()

                    tab.customView?.findViewById<ImageView>(R.id.main_iv_item_icon)
                        ?.setImageResource(tabBean.selectedIconRes)

                    val selectedColor = Color.parseColor(StringCodec.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.setTextColor(
                        selectedColor
                    )
                    tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.typeface =
                        Typeface.defaultFromStyle(Typeface.BOLD)

                    // The theme tab hides its hint and reports the view; the widget tab is told it
                    // is visible, which mirrors onTabUnselected.
                    when {
                        tabBean.fragment is ThemeFragment -> {
                            themeHint.visibility = View.GONE
                            AnalyticsHelper.reportThemeView()
                        }
                        tabBean.fragment is WidgetFragment -> {
                            (tabBean.fragment as WidgetFragment).onHiddenChanged(false)
                        }
                    }

                    // Profile tabs get the profile recycler style, and every other tab restores
                    // the default.
                    if (tabBean.fragment is MineFragment || tabBean.fragment is NatureMineFragment) {
                        RecyclerConfigurator.applyProfileStyle()
                    } else {
                        RecyclerConfigurator.applyDefaultStyle()
                    }
                }

                // Reverses the selected styling and tells a WidgetFragment it is hidden, so only
                // the selected widget tab counts as visible.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    val tabBean = tab.customView?.tag as TabBean

                    tab.customView?.findViewById<ImageView>(R.id.main_iv_item_icon)
                        ?.setImageResource(tabBean.normalIconRes)

                    val normalColor = Color.parseColor(StringCodec.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.setTextColor(
                        normalColor
                    )
                    tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.typeface =
                        Typeface.defaultFromStyle(Typeface.NORMAL)

                    if (tabBean.fragment is WidgetFragment) {
                        (tabBean.fragment as WidgetFragment).onHiddenChanged(true)
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
            mediator.attach()

            // Tab 0 starts selected to match bindTabView's bold styling; selectCurrentTab later
            // moves the selection to the saved tab.
            tabLayout.getTabAt(0)?.select()
        }

        // Posted so it runs after the pending layout pass, when the tabs and pages exist.
        viewPager.post {
            popHelper.onResumed()
            selectCurrentTab()
        }

        // The promotional view is configured only when the feature is unavailable to the user.
        if (!UserManager.isFeatureAvailable()) {
            val freeAndPromotionView = free_and_promotional
            RecyclerConfigurator.configureView(freeAndPromotionView)
        }
    }

    /**
     * An out-of-range saved index makes getTabAt return null, and the selection stays unchanged.
     */
    private fun selectCurrentTab() {
        val position = TabManager.indexOfSavedTab(tabBeanList)
        Tag.defaultTag(StringCodec.decode("") + position)
        tabLayout.getTabAt(position)?.select()
    }

    private fun selectMainFragmentTab() {
        // indexOfFirst gives -1 when no tab holds a MainFragment, and the method then does
        // nothing.
        val position = tabBeanList.indexOfFirst { it.fragment is MainFragment }
        if (position < 0) return

        tabLayout.getTabAt(position)?.select()
        (tabBeanList[position].fragment as? MainFragment)?.resetHomePage()
    }

    override fun bindBackClick() {
        super.bindBackClick()

        imgDesk4NoVip.setOnClickListener {
            DetailNavigator.navigate(this, EventHelper())
        }

        imgDesk4Vip.setOnClickListener {
            DeskAct.start(this@MainActivity)
        }

        // Setting deskClosed keeps later AdConfigEvent2 events from showing the banner again.
        imgDeskClose.setOnClickListener {
            deskClosed = true
            clDesk.visibility = View.GONE
        }

        imgDeskVipClose.setOnClickListener {
            deskClosed = true
            clDeskVip.visibility = View.GONE
        }

        rlFeedback.setOnClickListener {
            AppInfoReporter.reportChannelOnly(this@MainActivity)
        }
    }

    fun setStarted(started: Boolean) {
        isStarted = started
    }

    fun isStartedState(): Boolean = isStarted

    fun setDeskClosed(closed: Boolean) {
        deskClosed = closed
    }

    fun isDeskClosed(): Boolean = deskClosed

    fun getFragments(): MutableList<Fragment> = fragments

    /**
     * Posted to the tab layout's queue, so the switch to the home tab happens after that view's
     * pending work.
     */
    fun postTabLayoutBind() {
        tabLayout.post {
            selectMainFragmentTab()
        }
    }

    // Switches to the requested page and finishes every activity above this one.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TabSwitchEvent) {
        // Exceptions from the page change are swallowed so that the finish below still runs. The
        // mediator syncs the tab with the new page, which triggers onTabSelected.
        try {
            val targetTabId = event.tabIndex
            viewPager.setCurrentItem(targetTabId, false)
        } catch (e: Exception) {
        }
        ActivityUtils.finishToActivity(this, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PopRefreshEvent) {
        popHelper.onPopRefresh(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PopDismissEvent) {
        popHelper.onAdDismissed()
    }

    /**
     * A banner shows only when the desk is still open, the user is not logged in, customerSwitch
     * is 1 and userInfo is present. For example, vip 0 shows clDesk, and vip 1 shows clDeskVip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AdConfigEvent2) {
        if (!deskClosed && !UserManager.isLoggedIn()) {
            val config = AdManager.adConfig
            if (config?.customerSwitch == 1) {
                val userInfo = event.userInfo
                if (userInfo != null) {
                    if (userInfo.vip == 0) {
                        clDesk.visibility = View.VISIBLE
                        clDeskVip.visibility = View.GONE
                    } else {
                        clDesk.visibility = View.GONE
                        clDeskVip.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * The last event field is decoded from one of two strings, chosen by whether the target app is
     * installed.
     */
    private fun reportAppStart() {
        val uniqueInstall = PayManager.isTargetAppInstalled()
        EventTracker.report(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(if (uniqueInstall) "" else "")
            )
        )
    }

    /**
     * The view is inflated without a parent, and the TabBean is stored as its tag for the
     * listeners to read back. Position 0 is pre-styled as selected because initWidgets selects tab
     * 0 first.
     */
    private fun bindTabView(tab: TabLayout.Tab, position: Int) {
        val tabBean = tabBeanList[position]
        val view = LayoutInflater.from(this).inflate(R.layout.main_tab_item, null)
        val icon = view.findViewById<ImageView>(R.id.main_iv_item_icon)
        val text = view.findViewById<TextView>(com.strawberry.cmbz.R.id.main_tv_item_name)

        icon.setImageResource(tabBean.normalIconRes)
        text.text = tabBean.title
        view.tag = tabBean
        tab.customView = view

        if (position == 0) {
            text.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            val selectedColor = Color.parseColor(StringCodec.decode(""))
            text.setTextColor(selectedColor)
        } else {
            text.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            val normalColor = Color.parseColor(StringCodec.decode(""))
            text.setTextColor(normalColor)
        }
    }

    /**
     * Only BaseFragment subclasses receive onPageSelected; other fragments are skipped.
     */
    private fun notifyFragmentShown(fragment: Fragment) {
        if (fragment is BaseFragment) {
            fragment.onPageSelected()
        }
    }

    private fun notifyCurrentFragment() {
        // A selectedTabIndex beyond tabBeanList throws, and the exception is caught and printed
        // instead of crashing onStart.
        try {
            val tabBean = tabBeanList[selectedTabIndex]
            tabBean.fragment?.let { fragment ->
                notifyFragmentShown(fragment)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
