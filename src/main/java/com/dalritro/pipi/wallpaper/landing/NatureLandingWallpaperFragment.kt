/*
 * Shows a tabbed landing screen with one NatureLandingItemFragment page per category fetched
 * through a HomePresenter. onFirstLoad asks the presenter for category items with argument 4. The
 * presenter reports back through the HomeView callbacks showCategories or showNoNet.
 * showCategories hands the list to the base class and hides the more-options icon or the whole tab
 * strip when there are few categories. configureTab builds each tab's custom view, and the two
 * style methods switch its icon and text color between the selected and unselected looks.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import unnamed.DetailNavigator
import unnamed.EventTracker
import unnamed.HomeView
import unnamed.StringCodec
import unnamed.UserManager

class NatureLandingWallpaperFragment : BaseTabFragment(), HomeView {
    /**
     * Built lazily on first access, holding this fragment as the HomeView it reports back to.
     */
    private val presenter: HomePresenter by lazy { HomePresenter(this) }
    override fun onFirstLoad() {
        presenter.loadCategoryItems(4)
    }

    override fun initView() {
        // Base setup runs first. The VIP icon is then hidden when UserManager.isLoggedInSpecial()
        // is true and shown otherwise, and its clicks go to onVipIconClick.
        super.initView()
        (findCachedView<View>(R.id.tabNatureTitle) as TextView).text = StringCodec.decode("")
        (findCachedView<View>(R.id.tabNatureVip) as ImageView).visibility = if (UserManager.isLoggedInSpecial()) View.GONE else View.VISIBLE
        (findCachedView<View>(R.id.tabNatureVip) as ImageView).setOnClickListener { onVipIconClick(it) }
    }

    private fun onVipIconClick(view: View) {
        // requireContext throws if the fragment is not attached, so the navigation and the event
        // report below only run while it is attached.
        requireContext().let { context ->
            DetailNavigator.navigateToDetail(context, EventHelper().apply {
                fromPage = StringCodec.decode("")
            })
        }
        EventTracker.reportEvent(
            StringCodec.decode(""),
            EventTracker.build(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
            ))
    }

    override fun createFragment(category: CategoryBean): BaseFragment {
        return NatureLandingItemFragment(category)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_layout_nature
    }

    override fun showCategories(categoryBeans: ArrayList<CategoryBean>) {
        this.updateCategories(categoryBeans)

        // Reads categories after updateCategories has stored the new list. For example, with 3
        // categories only the more-options icon is hidden, with 1 the tab strip is hidden as well,
        // and with 6 neither is touched here.
        if (this.categories.size <= 4) (findCachedView<View>(R.id.baseTabMoreOptionsIcon) as ImageView).visibility = View.GONE
        if (this.categories.size == 1) {
            (findCachedView<View>(R.id.baseTabOptions) as MinAbleTabLayout).visibility = View.GONE
            (findCachedView<View>(R.id.baseTabMoreOptionsIcon) as ImageView).visibility = View.GONE
        }
    }

    override fun styleUnselectedTab(tab: TabLayout.Tab) {
        // Tabs without a custom view are left unstyled.
        tab.customView?.let {
            // INVISIBLE rather than GONE keeps the icon's space, so the label does not shift when
            // selection changes.
            it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(activity?.applicationContext!!, R.color.text_color_no_sel_home_tab))
        }
    }

    override fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Positions past the category list get no custom view, so the style methods skip those
        // tabs.
        if (position >= this.categories.size) {
            return
        }

        val inflate = LayoutInflater.from(this.activity?.applicationContext)
            .inflate(R.layout.layout_homt_tab_item, null)
        inflate.findViewById<TextView>(R.id.tvTabItem).text = this.categories.get(position).name

        // The tag records the tab's category index on its view.
        inflate.tag = position

        tab.customView = inflate
    }

    /**
     * The count argument is ignored.
     */
    override fun showNoNet(count: Int) {
        this.showNoNet()
    }

    override fun createSelectedFragment(category: CategoryBean): BaseFragment {
        return NatureLandingItemFragment(category)
    }

    override fun styleSelectedTab(tab: TabLayout.Tab) {
        tab.customView?.let {
            it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(activity?.applicationContext!!, R.color.text_color_sel_home_tab))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops views cached from the destroyed hierarchy, so a recreated view does not reuse
        // them.
        clearViewCache()
    }
}
