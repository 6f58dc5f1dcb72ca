/*
 * One grid page of three columns that lists either the theme's static wallpapers (tab 0) or its
 * dynamic ones (any other tab). The owner sets the tab index, the theme and the callback before
 * the view is built. Tapping a cell marks it selected and passes its wallpaper to the callback,
 * while reload clears the mark.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import unnamed.Callback2

/** One tab of the theme background picker: static (0) or dynamic (1) wallpapers of the theme. */
class ThemeBgItemFragment : BaseFragment() {
    private var tabIndex = 0
    private var themeBean: ThemeBean? = null
    private var callback: Callback2<ThemeWallpaperBean>? = null
    /**
     * Lazy, so tabIndex is read on first use; calling setTabIndex after that no longer changes the
     * adapter.
     */
    private val adapter by lazy { ThemeBgAdapter(tabIndex) }

    fun setTabIndex(index: Int) { tabIndex = index }
    fun setThemeBean(bean: ThemeBean?) { themeBean = bean }
    fun setCallback(cb: Callback2<ThemeWallpaperBean>) { callback = cb }

    /** The other tab was picked: clear this tab's selection. */
    fun reload() {
        adapter.selectedPosition = -1
        adapter.notifyDataSetChanged()
    }

    override fun getLayoutId() = R.layout.fragment_theme_bg_item

    override fun initView() {
        super.initView()
        val list = view?.findViewById<RecyclerView>(R.id.rcvList) ?: return
        list.layoutManager = GridLayoutManager(requireContext(), 3)
        list.adapter = adapter
        adapter.setList(if (tabIndex == 0) themeBean?.wps else themeBean?.dynamicWps)
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectedPosition = position
            adapter.notifyDataSetChanged()
            callback?.call(adapter.data[position])
        }
    }
}
