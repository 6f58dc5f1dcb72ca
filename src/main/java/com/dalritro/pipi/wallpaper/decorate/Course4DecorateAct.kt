/*
 * Shows a vertical list of five guide entries, each pairing a text from StringCodec.decode with a
 * CourseType constant, and opens a CourseVideoDialog for the entry the user taps. The overrides
 * all work on one lazily created adapter: initData fills it, initWidgets attaches it to the
 * RecyclerView, and bindBackClick wires the back button and the row clicks.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.CourseType
import com.dalritro.pipi.wallpaper.base.CourseVideoDialog

import unnamed.DialogFactory
import unnamed.StringCodec

/**
 * Decorate permission guide.
 */
class Course4DecorateAct : BaseActivity() {

    /**
     * Row model: info is the text shown in the row, and type is passed to CourseVideoDialog when
     * the row is tapped.
     */
    data class CourseItem(
        var info: String,
        var type: CourseType
    )

    /**
     * Lazy creation gives initData, initWidgets and bindBackClick the same Adapter instance,
     * whichever of them runs first.
     */
    val adapter by lazy {
        Adapter()
    }

    override fun getLayoutId(): Int = R.layout.activity_course_4_decorate
    override fun initData() {
        super.initData()
        // The order of this list sets the row positions, and the click handler maps a tapped
        // position back to its CourseType through adapter.data.
        adapter.setList(arrayListOf(
            CourseItem(StringCodec.decode(""), CourseType.PERMISSION_FOR_DECORATE_OPPO),
            CourseItem(StringCodec.decode(""), CourseType.PERMISSION_FOR_DECORATE_VIVO),
            CourseItem(StringCodec.decode(""), CourseType.PERMISSION_FOR_DECORATE_HW),
            CourseItem(StringCodec.decode(""), CourseType.PERMISSION_FOR_DECORATE_HONOR),
            CourseItem(StringCodec.decode(""), CourseType.PERMISSION_FOR_DECORATE_XM)
        ))
    }

    override fun initWidgets() {
        super.initWidgets()
        findViewById<RecyclerView>(R.id.rcvList).let {
            // Vertical and not reversed, so rows appear top to bottom in the order given in
            // initData.
            it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            it.adapter = adapter
        }
    }
    
    override fun bindBackClick() {
        super.bindBackClick()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }
        adapter.setOnItemClickListener { _, _, position ->
            try {
                // If the position is out of range, the exception is caught and ignored, so the tap
                // does nothing.
                val item = adapter.data[position]
                showCourseVideo(item)
            } catch (e: Exception) {

            }
        }
    }
    /**
     * Binds only the info text; the type is never displayed.
     */
    class Adapter: BaseQuickAdapter<CourseItem, BaseViewHolder>(R.layout.item_course_4_decorate_act_list) {
        override fun convert(holder: BaseViewHolder, item: CourseItem) {
            holder.itemView.findViewById<TextView>(R.id.tvInfo).text = item.info
        }
    }

    private fun showCourseVideo(item: CourseItem) {
        // Wraps a CourseVideoDialog for the item's type in a dialog built with this activity and
        // shows it at once.
        DialogFactory.DialogBuilder(this)
            .asCustom(CourseVideoDialog(this, item.type))
            .show()
    }
}
