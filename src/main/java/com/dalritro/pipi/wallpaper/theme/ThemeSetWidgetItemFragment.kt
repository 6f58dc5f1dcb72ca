/*
 * Lists a theme's widgets in a vertical RecyclerView and shows an underlined guide line that opens
 * a course dialog when tapped.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.widget.WidgetListAdapter

import kotlinx.android.synthetic.main.fragment_theme_set_widget_item.*

import unnamed.CourseDialogHelper
import unnamed.StringCodec

class ThemeSetWidgetItemFragment : BaseFragment() {

    var themeBean: ThemeBean? = null

    /**
     * The lazy adapter reads themeBean once, on first access in initView, so themeBean must be set
     * before then; later changes never reach the adapter's theme.
     */
    val adapter: WidgetListAdapter by lazy {
        WidgetListAdapter(theme = this@ThemeSetWidgetItemFragment.themeBean)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_set_widget_item
    }

    override fun initView() {
        super.initView()
        rcvList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        rcvList.adapter = adapter
        // setList runs only for a non-null widget list; otherwise the list stays empty.
        themeBean?.apply {
            this.widgets?.let {
                adapter.setList(it)
            }
        }
        SpanUtils.with(tvGuide)
            .append(StringCodec.decode(""))
            .setUnderline()
            .create()
    }

    override fun prepareOnce() {
        super.prepareOnce()
    }

    override fun loadData() {
        super.loadData()
        // The listener is attached in loadData, so the guide does nothing when tapped until
        // loadData has run.
        tvGuide.setOnClickListener { CourseDialogHelper.showAssortedCourse(requireContext()) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
