/*
 * Shows a pager of theme lists with a tab header per page. The first load asks ThemeRepository for
 * tab data, with this fragment set as its TabCallback. When setThemeTabs receives the tabs, it
 * builds one ThemeItemFragment per tab, gives them to the pager adapter and attaches
 * TabLayoutMediator so tbTheme and vpTheme stay in step. Each tab header is a custom view whose
 * highlight is moved by the tab-selected listener. EventBus registration in prepareOnce and
 * unregistration in onDestroy bracket the login-event subscription, and two buttons log an event
 * before opening the shortcut editor or the tutorial dialog.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.ThemeItemFragment
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.UserCustomizeQuickIconActivity

import kotlinx.android.synthetic.main.fragment_theme_nature.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.CourseDialogHelper
import unnamed.EventTracker
import unnamed.LoginEvent
import unnamed.PageRecord
import unnamed.StringCodec
import unnamed.TabCallback
import unnamed.ThemeRepository
import unnamed.UserManager

/**
 * 自然主题 Fragment
 */
open class NatureThemeFragment : BaseFragment(), TabCallback {

    /**
     * Pager adapter shared by initView, which installs it on vpTheme, and setThemeTabs, which
     * fills it with pages.
     */
    val adapter by lazy { ViewPagerFragmentAdapter(this) }
    /**
     * One page per entry of tabBeans, in the same order, so a tab position indexes both lists.
     */
    private var fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Lazy, so the repository is only built on its first use in onFirstLoad, and it receives this
     * fragment as its callback before any request is made.
     */
    private val themePresenter by lazy { ThemeRepository().apply { tabCallback = this@NatureThemeFragment } }
    private var tabBeans: ArrayList<ThemeTabBean> = ArrayList()
    
    /**
     * Lazy, so the mediator captures tbTheme and vpTheme on its first use in setThemeTabs, after
     * the view exists.
     */
    val mediator by lazy {
        TabLayoutMediator(tbTheme,
            vpTheme, object : TabLayoutMediator.TabConfigurationStrategy {
                override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                    // Positions with no matching tab bean get no custom view.
                    if (position < tabBeans.size) {
                        // Runs only while the fragment has a context, so a detached fragment
                        // leaves the tab without a custom view.
                        context?.run {
                            val title = tabBeans[position].name
                            var view = LayoutInflater.from(context).inflate(R.layout.layout_new_homt_tab_item, null)
                            view?.findViewById<TextView>(R.id.tvTabItem)?.text = title
                            view?.tag = position
                            // Tab 0 is created in the selected style, matching the colours that
                            // onTabSelected applies.
                            if (position == 0){
                                view?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                                view?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(),R.color.white))
                            }
                            tab.customView = view
                        }
                    }
                }
            })
    }

    override fun getLayoutId(): Int = R.layout.fragment_theme_nature

    /**
     * Registers once per fragment instance, which pairs with the unregister in onDestroy rather
     * than with onDestroyView.
     */
    override fun prepareOnce() {
        super.prepareOnce()
        EventBus.getDefault().register(this)
    }

    override fun onVisibleChanged() {
        try {
            // Skips the lookup when the selected tab has no page yet, for example before
            // setThemeTabs has filled the list. The catch also absorbs a negative position when no
            // tab is selected.
            if (tbTheme.selectedTabPosition >= fragments.size) return
            val tmpFrag = fragments[tbTheme.selectedTabPosition]
            if (tmpFrag is BaseFragment) {
                tmpFrag.logFragmentName()
            }
        } catch (e: Exception) {
        }
    }

    override fun onPageSelected() {
        super.onPageSelected()
        EventTracker.trackEvent(
            StringCodec.decode(""), 
            EventTracker.buildEvent(StringCodec.decode(""), StringCodec.decode(""), null, StringCodec.decode(""))
        )
    }

    /**
     * The tab request runs only on the first load, so later visits reuse the tabs already built.
     */
    override fun onFirstLoad() {
        super.onFirstLoad()
        themePresenter.requestThemeTabs()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because the handling may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // Only login events are forwarded, and logout events are ignored.
        if (event.isLoggedIn) {
            handlePendingEvent(event.userConfig)
        }
    }

    override fun initListener() {
        super.initListener()
        // Swaps each header between the highlighted and plain styles as the selection moves.
        tbTheme.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.run {
                    findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(),R.color.black))
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView?.run {
                    findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(),R.color.white))
                }
                // After restyling, reports the newly selected page's name through
                // onVisibleChanged.
                onVisibleChanged()
            }
        })
        srlCustomize.setOnClickListener {
            openCustomize(it)
        }
        themeUseTheTutorial.setOnClickListener {
            openUseTutorial(it)
        }
    }


    /**
     * 快捷自定义
     */
    private fun openCustomize(it: View?) {
        EventTracker.trackEvent(
            StringCodec.decode(""), 
            EventTracker.buildEvent(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""))
        )
        startActivity(Intent(requireContext(), UserCustomizeQuickIconActivity::class.java))

    }

    /**
     * 打开使用教程
     */
    private fun openUseTutorial(it: View?) {

        EventTracker.trackEvent(
            StringCodec.decode(""), 
            EventTracker.buildEvent(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""))
        )
        CourseDialogHelper.showThemeCourse(requireContext(),true)
    }

    override fun initView() {
        super.initView()
        // A saved user config, if present, goes through the same path as a login event.
        UserManager.loadUserConfig()?.let {
            handlePendingEvent(it)
        }
        vpTheme.adapter = adapter
        // Keeps up to two pages on each side of the current one alive, so nearby tabs are not
        // rebuilt on every swipe.
        vpTheme.offscreenPageLimit = 2
    }

    fun handlePendingEvent(record: PageRecord?) {
        record?.meta?.let {
        }
    }

    /**
     * Replaces tab data and pages together, so tabBeans and fragments keep the same size and
     * order.
     */
    override fun setThemeTabs(list: ArrayList<ThemeTabBean>) {
        tabBeans.clear()
        tabBeans.addAll(list)
        fragments.clear()
        tabBeans.forEach {
            val themeItemFragment = ThemeItemFragment()
            themeItemFragment.tabBean = it
            fragments.add(themeItemFragment)
        }
        adapter.replaceFragments(fragments).notifyDataSetChanged()
        // Attaching makes the mediator create one tab per adapter item, so it must come after the
        // adapter has been updated.
        mediator.attach()
    }

    override fun onRequestFailed(code: Int) {
    }

}
