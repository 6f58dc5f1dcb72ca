/*
 * Lets the user tap anywhere on the view to pick one image through WidgetBitmapHelper.pickImages
 * with the current aspectRatio, then reports the first returned path to listener. aspectRatio is
 * read on each click, so a ratio set after construction applies to the next pick.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import unnamed.WidgetBitmapHelper as WidgetBitmapHelper

/**
 * 照片选择视图
 *
 * 该自定义视图允许用户选择照片，并支持设置宽高比，默认为1:1
 *
 * @param context Context对象，用于访问应用程序资源和类
 * @param attrs AttributeSet，用于指定视图属性
 * @property aspectRatio Size对象，表示选择照片时的宽高比，默认为(1, 1)
 * @property listener OnPhotoSelectListener接口的实例，用于处理照片选择事件
 */
class PhotoSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    // 照片选择回调接口
    var listener: OnPhotoSelectListener? = null
    // 存储照片的宽高比，默认为1:1
    var aspectRatio: Size = Size(1, 1)

    // 初始化方法，加载布局文件并设置点击监听器
    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_quick_start_photo_select, this)
        setOnClickListener {
            WidgetBitmapHelper.pickImages(context, 1,
                aspectRatio.width.toFloat(),aspectRatio.height.toFloat(),
            object : WidgetBitmapHelper.PathsCallback {
                override fun onPathsSelected(paths: List<String>) {
                    // An empty result reports nothing; only the first path is passed on, even if
                    // more come back.
                    if (paths.isNotEmpty()) {
                        listener?.onPhotoSelected(paths[0])
                    }
                }
            })
        }
    }

    // 如果传入的size不为空，则设置宽高比
    fun setAspectRatioIfNotNull(size: Size?) {
        // A null size keeps the previous ratio, which starts at 1:1.
        if (size == null) return
        this.aspectRatio = size
    }

    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearViewCache() {
        viewCache.clear()
    }

    fun getCachedView(viewId: Int): View? {
        // Returns the stored view or looks it up, caching only non-null results.
        return viewCache[viewId] ?: findViewById<View?>(viewId)?.also { viewCache[viewId] = it }
    }

    /**
     * 照片选择回调接口
     */
    interface OnPhotoSelectListener {
        fun onPhotoSelected(path:String)
    }

}
