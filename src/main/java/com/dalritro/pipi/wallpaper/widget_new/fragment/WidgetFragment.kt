/*
 * Shows widget categories as tabs over a ViewPager2 of WidgetCategoryFragment pages. On first load
 * the lazily created IslandWidgetController is asked for the widget list, and onWidgetListLoaded
 * builds one page and one tab title for each category that has matching widget data, then jumps to
 * the category flagged with checkStatus 1. Listeners set in initListener restyle tabs on selection
 * and, once a swipe settles on a new page while the fragment is shown, ask that page to refresh. A
 * WidgetEvent posted on the EventBus opens a save-success guide dialog unless the guide was
 * already shown.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import com.dalritro.pipi.wallpaper.widget_new.dialog.SaveWidgetSuccessAndGuideDialog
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

class WidgetFragment : BaseFragment(), WidgetListCallback {
    /**
     * Created on first access, which happens in onFirstLoad; attachView hands the controller this
     * fragment before any request is made.
     */
    private val presenterLazy = lazy { IslandWidgetController().also { it.attachView(this) } }
    private val adapterLazy = lazy { ViewPagerFragmentAdapter(this) }

    private val presenter: IslandWidgetController by presenterLazy
    private val pagerAdapter: ViewPagerFragmentAdapter by adapterLazy

    /**
     * Last page the pager settled on. It starts at -1, so the first idle state after a swipe
     * always counts as a change; onWidgetListLoaded also sets it after the initial jump.
     */
    private var currentPosition = -1

    /**
     * Starts false and changes only through onHiddenChanged, so page-change refreshes are skipped
     * until onHiddenChanged(false) arrives.
     */
    private var visibleToUser2 = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_widget_list
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden){
            //隐藏
            visibleToUser2 = false
        }else{
            //显示
            visibleToUser2 = true
            // Coming back into view refreshes whichever category page is current.
            refreshCurrentCategory()
        }
    }

    private fun refreshCurrentCategory(){
        try {
            // With no view there is no pager to read, so nothing is refreshed.
            val viewPager = view?.findViewById<ViewPager2>(R.id.vpCategory) ?: return
            // Guards against an index past the adapter, such as item 0 while the adapter still has
            // no pages.
            if (viewPager.currentItem >= pagerAdapter.itemCount) {
                return
            }
            // Asks the adapter for the fragment at the current index and calls onPageSelected only
            // if it is a WidgetCategoryFragment; any exception is only printed, so a failed
            // refresh does not reach the caller.
            val fragmentItem = pagerAdapter.createFragment(viewPager.currentItem)
            (fragmentItem as? WidgetCategoryFragment)?.onPageSelected() ?: return
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<ViewPager2>(R.id.vpCategory).adapter = pagerAdapter
        // Keeps up to two pages on each side of the current one alive, so nearby categories are
        // not rebuilt on every swipe.
        requireView().findViewById<ViewPager2>(R.id.vpCategory).offscreenPageLimit = 2

        requireView().findViewById<TextView>(R.id.tvMyWidget)
            .setOnClickListener(::onMyWidgetClick)
        requireView().findViewById<TextView>(R.id.tvGuide)
            .setOnClickListener(::handleItemClick)
        requireView().findViewById<MinAbleTabLayout>(R.id.tbCategory).addOnTabSelectedListener(object :
            OnTabSelectedListener {
            // A selected tab gets a black label and a visible indicator image; tab 0 is given the
            // same look when its view is inflated in onWidgetListLoaded.
            override fun onTabSelected(tab: Tab?) {
                val customView = tab?.customView ?: return
                customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.black)
                )
                customView.findViewById<ImageView>(R.id.imgTabItem).visibility =
                    View.VISIBLE
            }

            // An unselected tab gets its label colour from a decoded string, and its indicator is
            // hidden with INVISIBLE, which keeps the image's space so the label does not shift.
            override fun onTabUnselected(tab: Tab?) {
                val customView = tab?.customView ?: return
                customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                    Color.parseColor(StringCodec.decode(""))
                )
                customView.findViewById<ImageView>(R.id.imgTabItem).visibility =
                    View.INVISIBLE
            }

            override fun onTabReselected(tab: Tab?) {
            }
        })
        requireView().findViewById<ViewPager2>(R.id.vpCategory).registerOnPageChangeCallback(object : OnPageChangeCallback(){
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Acting only on IDLE waits for the settle animation, so a swipe across several
                // pages leads to one refresh, for the page it ends on.
                if (state == ViewPager2.SCROLL_STATE_IDLE){
                    //静止不动的状态
                    //切换的动画执行完毕会走这个
                    if (requireView().findViewById<ViewPager2>(R.id.vpCategory).currentItem != currentPosition){

                        //如果是可见状态
                        if (visibleToUser2){
                            //需要刷新
                            refreshCurrentCategory()
                        }
                        // This is recorded even while the fragment is hidden; a page reached then
                        // is refreshed by onHiddenChanged when the fragment is shown.
                        currentPosition = requireView().findViewById<ViewPager2>(R.id.vpCategory).currentItem
                    }
                }
            }
        })
    }

    /**
     * Logs a tracking event, then opens MyAppWidgetAct.
     */
    private fun onMyWidgetClick(v:View){
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""), StringCodec.decode(""),
                StringCodec.decode(""), StringCodec.decode("")
            )
        )

        MyAppWidgetAct.start(requireContext())
    }

    /**
     * Logs a tracking event, then shows the new-widget course.
     */
    private fun handleItemClick(v:View){
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""), StringCodec.decode(""),
                StringCodec.decode(""), StringCodec.decode("")
            )
        )

        CourseDialogHelper.showNewWidgetCourse(requireContext())
    }

    override fun onWidgetListLoaded(dto: WidgetListDto) {
        val fragments = ArrayList<Fragment>()
        val tabTitles = mutableListOf<String>()

        // A category is skipped when widgetInfoList has no entry with its categoryCode, so
        // fragments and tabTitles stay the same length; for example, categories A, B and C with
        // info only for A and C give two pages, A at 0 and C at 1.
        dto.widgetCategoryList?.forEach { category ->
            val categoryData = dto.widgetInfoList?.find { it.categoryCode == category.categoryCode } ?: return@forEach
            val fragment = WidgetCategoryFragment()

            // A missing code or name becomes empty, and the category name is also used as the
            // page's fromPage.
            fragment.categoryCode = category.categoryCode ?: ""
            fragment.fromPage = category.categoryName ?: ""

            fragment.submitWidgets(categoryData.widgetList ?: arrayListOf())
            fragments.add(fragment)
            tabTitles.add(category.categoryName ?: "")
        }

        // An empty result leaves the adapter and the tabs as they were.
        if (fragments.isNotEmpty() && tabTitles.isNotEmpty()) {
            pagerAdapter.replaceFragments(fragments).notifyDataSetChanged()
            TabLayoutMediator(
                requireView().findViewById<MinAbleTabLayout>(R.id.tbCategory),
                requireView().findViewById<ViewPager2>(R.id.vpCategory)
            ) { tab, position ->
                if (position >= tabTitles.size) return@TabLayoutMediator
                // Each tab's custom view is inflated from tab_item_common and carries its title,
                // with its position as the tag.
                val labelView = LayoutInflater.from(context).inflate(R.layout.tab_item_common, null)
                labelView?.findViewById<TextView>(R.id.tvTabItem)?.text = tabTitles[position]
                labelView?.tag = position

                if (position == 0) {
                    labelView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.black)
                    )
                    labelView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }

                tab.customView = labelView
            }.attach()


            // This is the index of the first category with checkStatus 1, or -1 if there is none,
            // counted over dto.widgetCategoryList.
            val currentPosition = dto.widgetCategoryList?.indexOfFirst { it.checkStatus == 1 } ?: -1
            // The jump is posted so it runs after the pager has processed notifyDataSetChanged and
            // the mediator's attach; it moves without animation.
            requireView().findViewById<ViewPager2>(R.id.vpCategory).post {
                requireView().findViewById<ViewPager2>(R.id.vpCategory).setCurrentItem(currentPosition,false)
                // The local shadows the field, so this@WidgetFragment is needed; storing the index
                // keeps a later settle on this page from counting as a change.
                this@WidgetFragment.currentPosition = currentPosition
            }
        }
    }

    override fun onFirstLoad() {
        super.onFirstLoad()

        // The request is made on first load; the widget list is handled in onWidgetListLoaded.
        presenter.requestWidgetList()
    }

    override fun prepareOnce() {
        super.prepareOnce()

        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    /**
     * Delivery on the main thread lets the handler build and show a dialog directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetEvent) {
        showSaveSuccessDialog(event)
    }

    private fun showSaveSuccessDialog(event: WidgetEvent) {
        // Once the guide has been shown, later save events neither log nor show anything.
        if(SaveWidgetSuccessAndGuideDialog.isGuideShown()) {
            return
        }
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""), StringCodec.decode(""),
                StringCodec.decode(""), StringCodec.decode(""),
                contentName = event.getWidgetName(),
                contentType = event.getWidgetType()
            )
        )
        DialogFactory.DialogBuilder(requireContext())
            .withDialog(SaveWidgetSuccessAndGuideDialog(requireContext(),event))
            .show()
    }
    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }


    /**
     * This does nothing; page changes are handled by the scroll-state callback set up in
     * initListener.
     */
    override fun onPageSelected(position: Int) {
    }

    /**
     * Only the base teardown runs here; the EventBus subscription lasts until onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()

    }
}
