/*
 * Numbers list items across pages with one running counter and decides which numbers are ad slots.
 * processList, changeData2AdList and createAdItem each advance that counter, so reset must run
 * whenever the list restarts from its first page.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/**
 * 列表广告位: 按条目在整个列表(跨分页)中的序号决定哪些条目带广告封面或在其前插入广告条目.
 * 第 FIXED_POSITION 个条目为固定广告位, 之后每 N21_INTERVAL 个条目一个循环广告位.
 */
class ListDataHelper {

    enum class ListAdType { NULL, FIXED_AD, N21_AD, BANNER_FIXED_AD, BANNER_N21_AD }

    /** 已经处理过的条目数 */
    private var count = 0

    fun reset() {
        count = 0
    }


    /** 第 index 个条目(从 0 起)的广告类型 */
    fun adTypeAt(index: Int): ListAdType = when {
        index == FIXED_POSITION -> ListAdType.FIXED_AD
        // Example: index 24 gives (24 - 3) % 21 = 0, an N21 slot; the next ones are 45 and 66.
        index > FIXED_POSITION && (index - FIXED_POSITION) % N21_INTERVAL == 0 -> ListAdType.N21_AD
        else -> ListAdType.NULL
    }

    /** 逐条给出广告类型(由 mark 记到条目上), 返回这一页的条目 */
    fun <T> processList(list: List<T>, mark: (T, ListAdType) -> Unit): MutableList<T> {
        list.forEach { mark(it, adTypeAt(count++)) }
        return list.toMutableList()
    }


    /** 只需条目本身时: 类型由 createAdItem 按序号取 */
    fun <T> mergeAdData(list: List<T>, mark: (T) -> Unit): MutableList<T> {
        // Unlike the others, this neither advances count nor chooses a type; mark does all the
        // work.
        list.forEach { mark(it) }
        return list.toMutableList()
    }

    /**
     * 广告位处在条目之前插入一个广告条目(由 factory 按 BANNER_* 类型创建), 其余条目记为 NULL
     */
    fun <T> changeData2AdList(list: List<T>, mark: (T, ListAdType) -> Unit, factory: (ListAdType) -> T): MutableList<T> {
        val result = mutableListOf<T>()
        list.forEach {
            when (adTypeAt(count++)) {
                // Example: a first page of five items becomes six, with the banner placed before
                // the fourth item, index 3.
                ListAdType.FIXED_AD -> result.add(factory(ListAdType.BANNER_FIXED_AD))
                ListAdType.N21_AD -> result.add(factory(ListAdType.BANNER_N21_AD))
                else -> {}
            }
            mark(it, ListAdType.NULL)
            result.add(it)
        }
        return result
    }

    /** 记下条目的广告类型 */
    fun bindAd(bean: Any?, type: ListAdType) {
        (bean as? BaseBean)?.coverAdType = type
    }

    /**
     * Takes the next counter value, so calls must follow the list's item order.
     */
    fun createAdItem(bean: Any?) = bindAd(bean, adTypeAt(count++))

    companion object {
        const val FIXED_POSITION = 3
        const val N21_INTERVAL = 21
    }
}
