/*
 * Base fragment that inflates getLayoutId and splits setup into hooks run on every view creation
 * and hooks run once per fragment instance. onViewCreated calls prepareOnce only the first time
 * and calls initView, initListener and initEvent every time. It then calls loadData, postData and
 * onFirstLoad only the first time. viewCreated remembers this across view recreation, for example
 * on return from the back stack. The view cache is cleared in onDestroyView.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringCodec

abstract class BaseFragment : Fragment() {
    /**
     * view缓存
     */
    open val viewCache = mutableMapOf<Int, View>()

    var visibleToUser = false

    /**
     * 布局ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 第一次创建View时只执行一次
     */
    open fun prepareOnce() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Builds an inflater from the fragment's context rather than using the one passed in, and
        // inflates without attaching to the container.
        val layoutInflater = LayoutInflater.from(this.context)
        return layoutInflater.inflate(getLayoutId(), container, false)
    }

    /**
     * 初始化View
     */
    open fun initView() {}

    /**
     * 初始化View响应事件
     */
    open fun initListener() {}

    /** 初始化事件 */
    open fun initEvent() {}

    /** 提交/刷新数据 */
    open fun postData() {}

    /** 所在 Tab 被选中 */
    open fun onTabSelected() {}

    val rootView: View?
        get() = view

    /**
     * 绑定数据
     */
    open fun loadData() {}

    open fun logFragmentName() {
        Tag.logW(StringCodec.decode("") + this::class.java.simpleName)
    }

    /**
     * View是否已创建过
     */
    var viewCreated = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!viewCreated) {
            prepareOnce()
        }
        initView()
        initListener()
        initEvent()
        // On a second view creation only the three init hooks run, so the data loaded the first
        // time is not fetched again.
        if (!viewCreated) {
            loadData()
            postData()
            onFirstLoad()
        }
        viewCreated = true
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun <T : View> findCachedView(viewId: Int): T? {
        // Searches under the fragment's current view; before onCreateView or after the view is
        // destroyed it returns null and caches nothing.
        return viewCache.getOrPut(viewId) { view?.findViewById<View>(viewId) ?: return null } as T
    }

    /**
     * 第一次加载
     */
    open fun onFirstLoad() {}

    open fun onPageSelected() {}

    /** The host pager moved to another page. */
    open fun onPageChanged(position: Int) {}

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared here so lookups after the view is recreated do not return views from the
        // destroyed hierarchy.
        clearViewCache()
    }

    open fun onVisibleChanged() {}


}
