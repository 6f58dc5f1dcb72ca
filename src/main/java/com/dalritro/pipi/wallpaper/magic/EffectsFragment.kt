/*
 * Shows two child pages in a pager, with a tab strip whose tabs use an inflated custom view.
 * prepareOnce builds the page list and the adapter. initView binds the adapter and attaches a
 * TabLayoutMediator, which inflates and titles each tab. initListener restyles tabs as selection
 * moves and records the selected index. prepareOnce must run before initView, because adapter is
 * lateinit and reading it earlier throws.
 */
package com.dalritro.pipi.wallpaper.magic

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.landing.NatureLandingWallpaperFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.nature.NatureMagicFragment
import com.dalritro.pipi.wallpaper.make.MakeSelectorActivity
import kotlinx.android.synthetic.main.layout_fragment_effects.*
import unnamed.StringCodec

class EffectsFragment : BaseFragment() {
    /**
     * Tab titles indexed by page position; the mediator builds a custom tab view only for
     * positions below this size, so its two entries match the two pages.
     */
    private val titles = arrayListOf(StringCodec.decode(""), StringCodec.decode(""))
    /**
     * Page order defines tab order: index 0 is NatureMagicFragment and index 1 is
     * NatureLandingWallpaperFragment.
     */
    private val fragments = ArrayList<Fragment>()
    lateinit var adapter : ViewPagerFragmentAdapter
    lateinit var mediator: TabLayoutMediator
    /**
     * Starts at 0 to match the tab styled as selected in initView; only onTabSelected changes it.
     */
    var selectedPosition = 0

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_effects
    }

    override fun prepareOnce() {
        super.prepareOnce()
        fragments.add(NatureMagicFragment())
        fragments.add(NatureLandingWallpaperFragment())
        // The adapter is created from the filled page list, so both pages must be added before
        // this call.
        adapter = ViewPagerFragmentAdapter(this).replaceFragments(fragments)
    }

    override fun initListener() {
        super.initListener()
        imgAdd.setOnClickListener {
            startActivity(Intent(requireContext(), MakeSelectorActivity::class.java))
        }
        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Tabs without a custom view keep their default look and are skipped here.
                if(tab.customView!=null){
                    tab.customView?.let { customView->
                        customView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                        customView.findViewById<TextView>(R.id.tvTabItem)?.textSize = 18f
                        customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(),
                            R.color.text_color_no_sel_home_tab))
                    }
                }
            }
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Returning early also leaves selectedPosition unchanged for a tab without a
                // custom view.
                if(tab.customView == null){
                    return
                }
                tab.customView?.let { customView->
                    customView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    // Selected style mirrors the unselected one: the image is visible and the text
                    // is 24sp in the selected colour.
                    customView.findViewById<TextView>(R.id.tvTabItem)?.textSize = 24f
                    customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(),
                        R.color.text_color_sel_home_tab))
                }
                selectedPosition = tab.position
            }
        })
        clNoNetRoot.setOnClickListener {
            // Tapping the no-network area retries the first load.
            onFirstLoad()
        }
    }

    override fun initView() {
        super.initView()
        vpHome.adapter = adapter
        // With two pages, a limit of 2 keeps both pages alive while swiping between them.
        vpHome.offscreenPageLimit = 2
        mediator = TabLayoutMediator(tbHome,vpHome) { tab, position ->
            if(position<titles.size && context!=null){
                val customView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_main_tab_item, null)
                customView.findViewById<TextView>(R.id.tvTabItem).text = titles[position]
                customView.tag = position
                tab.customView = customView
                // The first tab gets the selected style here, so it looks selected before any
                // selection callback restyles it.
                if (position == 0) {
                    customView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    customView.findViewById<TextView>(R.id.tvTabItem)?.textSize = 24f
                    customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(),
                        R.color.text_color_sel_home_tab))
                }
            }
        }
        // attach fills the tab strip from the adapter and keeps tabs and pages in sync, so it has
        // to come after the adapter is set.
        mediator.attach()
    }
}
