/*
 * Reports each RecyclerView item once, the first time it is fully on screen after scrolling stops.
 * attach stores the data source and callback and registers the scroll listener. Each idle state
 * scans the visible range and passes unseen item keys to the callback, recording them. detach
 * unregisters the listener, and clearReportedIds lets every item report again.
 */
package com.dalritro.pipi.wallpaper.base

import android.text.TextUtils
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.RecyclerDataSource

/**
 * recyclerView数据上报帮助类
 */
class ListDataEventHelper {

    @Keep
    data class EventBean(var beanId: String)

    //当前的数据源
    var dataProvider: RecyclerDataSource? = null

    //已经上报过的数据id
    var reportedIds = arrayListOf<String>()

    //事件分发》回调出去
    var callback: (EventBean.() -> Unit) = { }

    //滚动监听
    var scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        // Settling is skipped, so only the final resting position is scanned.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportVisibleItems()
            }
        }
    }

    fun clearReportedIds() = reportedIds.clear()

    /**
     * Items already visible before any scroll are reported only if reportVisibleItems is called
     * directly.
     */
    fun attach(dataSource: RecyclerDataSource, onEvent: EventBean.() -> Unit) {
        dataProvider = dataSource
        callback = onEvent
        dataProvider?.recyclerView?.addOnScrollListener(scrollListener)
    }

    fun detach() {
        dataProvider?.recyclerView?.removeOnScrollListener(scrollListener)
    }

    fun reportVisibleItems() {
        try {
            val visibleManager = dataProvider?.recyclerView?.layoutManager
            // Other layout managers report nothing.
            if (visibleManager is LinearLayoutManager) {
                // Only completely visible items count. For example, if positions 3..6 are fully
                // shown and keys for 3 and 4 were already reported, the callback fires for 5 and
                // 6.
                for (position in visibleManager.findFirstCompletelyVisibleItemPosition()..visibleManager.findLastCompletelyVisibleItemPosition()) {
                    val beanId = dataProvider?.getItemKey(position) ?: ""
                    // Empty keys are neither recorded nor reported.
                    if (!reportedIds.contains(beanId) && !TextUtils.isEmpty(beanId)) {
                        reportedIds.add(beanId)
                        callback.invoke(EventBean(beanId))
                    }
                }
            }
        } catch (e: Exception) {
            // Failures are logged and the scan stops; ids added before the failure stay recorded.
            e.printStackTrace()
        }
    }

}
