/*
 * Shows a page of widget-style entries. Each of nine rows opens WidgetDetailActivity with its own
 * style number, and the course row opens WidgetCourseAct. For a style row, showDetail puts the
 * style number and a per-style video type into the intent. It then reports a click event that
 * carries the same video type, and starts the activity.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_widget.*
import unnamed.EventTracker
import unnamed.StringCodec

/**
 * 小部件 Fragment
 * 
 * 展示各种小部件样式的入口页面
 */
class WidgetFragment : BaseFragment() {

    override fun loadData() {
        super.loadData()
        // Row n passes style n, so tapping ll3 opens the detail screen with styleType 3.
        ll1.setOnClickListener { showDetail(1) }
        ll2.setOnClickListener { showDetail(2) }
        ll3.setOnClickListener { showDetail(3) }
        ll4.setOnClickListener { showDetail(4) }
        ll5.setOnClickListener { showDetail(5) }
        ll6.setOnClickListener { showDetail(6) }
        ll7.setOnClickListener { showDetail(7) }
        ll8.setOnClickListener { showDetail(8) }
        ll9.setOnClickListener { showDetail(9) }
        llCourse.setOnClickListener { startActivity(Intent(requireContext(), WidgetCourseAct::class.java)) }
    }
    
    /**
     * 显示小部件详情
     * @param styleType 样式类型
     */
    private fun showDetail(styleType: Int) {
        val intent = Intent(requireContext(), WidgetDetailActivity::class.java)
        intent.putExtra(StringCodec.decode(""), styleType)
        
        // 按样式取对应的值，写入 Intent 并上报点击事件
        val videoType = when (styleType) {
            // Styles 1 and 2 share one value, as do styles 3 and 4. Numbers outside 1 to 9 fall to
            // else, though loadData only passes 1 to 9.
            1, 2 -> StringCodec.decode("")
            3, 4 -> StringCodec.decode("")
            5 -> StringCodec.decode("")
            6 -> StringCodec.decode("")
            7 -> StringCodec.decode("")
            8 -> StringCodec.decode("")
            9 -> StringCodec.decode("")
            else -> StringCodec.decode("")
        }
        // The same videoType goes into the intent and into the tracked event, so the detail screen
        // and the report always agree.
        intent.putExtra(StringCodec.decode(""), videoType)
        EventTracker.trackEvent(StringCodec.decode(""), 
            EventTracker.buildEvent(
                eventName = StringCodec.decode(""),
                pageName = StringCodec.decode(""),
                tab = StringCodec.decode(""),
                actionName = StringCodec.decode(""),
                videoType = videoType
            )
        )
        
        // The click event is reported before the detail screen starts.
        startActivity(intent)
    }

    override fun getLayoutId(): Int = R.layout.fragment_widget

}
