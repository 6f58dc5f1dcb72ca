/*
 * Base activity that runs a fixed set-up order in onCreate and keeps a shared list of live
 * activities. onCreate adds the activity to activityStack and reads the page tag from the intent.
 * It then calls beforeInit, setContentView, initView, initWidgets, initEvent, bindBackClick and
 * initData in that order, so subclasses override these hooks rather than onCreate. Views found by
 * id stay in viewCache until it is cleared. The status bar is styled on every onStart.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.AppInfoProvider
import unnamed.BackNavigator
import unnamed.StringCodec

abstract class BaseActivity : AppCompatActivity() {
    /**
     * True between onResume and onPause, false otherwise.
     */
    var resumed = false

    /**
     * view缓存
     */
    open val viewCache = mutableMapOf<Int, View>()

    /**
     * Falls back to bindLayout, which returns 0, so a subclass overrides one of the two to supply
     * its layout.
     */
    open fun getLayoutId(): Int = bindLayout()

    /** 布局ID(getLayoutId 的另一写法) */
    open fun bindLayout(): Int = 0

    /** setContentView 之前调用 */
    open fun beforeInit() {}

    /** 初始化事件 */
    open fun initEvent() {}

    /**
     * 初始化View
     */
    open fun initView() {}

    /**
     * 初始化Widget
     */
    open fun initWidgets() {}

    /**
     * 是否加入Activity栈
     */
    fun shouldTrackActivity(): Boolean {
        return true
    }


    /**
     * 初始化Data
     */
    open fun initData() {}

    /**
     * 点击了返回按钮
     */
    private fun onBackClick(activity: BaseActivity, v: android.view.View){
        activity.onBackPressed()
    }

    /**
     * 默认返回按钮的点击事件
     */
    open fun bindBackClick() {
        // Runs after initView, so the layout is already set; if it has no llBackTitle view, no
        // listener is attached.
        val backBtn = findCachedView<LinearLayout>(R.id.llBackTitle)
        backBtn?.setOnClickListener {
            this.onBackClick(this, it)
        }
    }

    /**
     * @return 状态栏颜色
     */
    open fun getStatusBarColor(): Int {
        return 0
    }

    open fun isStatusBarLight() = true


    private val pageTagId: Int
        get() = getIntent().getIntExtra(StringCodec.decode(""), -1)

    /**
     * 设置状态栏颜色和亮色模式
     */
    private fun applyStatusBar() {
        BarUtils.setStatusBarColor(this, getStatusBarColor())
        BarUtils.setStatusBarLightMode(this, isStatusBarLight())
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun <T : View> findCachedView(viewId: Int): T? {
        // A missing view makes the lambda return null from the whole method, so nothing is stored
        // and a later call searches again. The cast to T is unchecked, so a wrong type argument
        // fails at the caller's use site.
        return viewCache.getOrPut(viewId) { findViewById<View>(viewId) ?: return null } as T
    }

    open fun findCachedViewById(id: Int): View? = findCachedView(id)

    var pageTag: PageTag = PageTag.UNKNOWN

    open fun allowSwipeBack(): Boolean {
        return true
    }

    fun getAllowSwipeBack(): Boolean = allowSwipeBack()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // shouldTrackActivity is not open and returns true, so every subclass is added here.
        if (shouldTrackActivity()) {
            activityStack.add(this)
        }
        pageTag = AppInfoProvider.parsePageTag(pageTagId)
        beforeInit()
        setContentView(getLayoutId())
        initView()
        initWidgets()
        initEvent()
        bindBackClick()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        activityStack.remove(this)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }


    override fun onStart() {
        super.onStart()
        // Applied on each start, so colour and light mode are set again after the activity returns
        // from the background.
        applyStatusBar()
    }


    override fun onBackPressed() {
        // super runs first and handles the back press; MainActivity is then started when
        // BackNavigator says this intent should lead back to it.
        super.onBackPressed()
        if (BackNavigator.shouldReturnToMain(intent)) {
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    companion object {
        /**
         * Ordered by creation, so the last element is the most recently created activity that is
         * still alive; onDestroy removes entries.
         */
        var activityStack = ArrayList<Activity>()

        fun getTopActivity(): Activity? {
            // For example, with [A, B] this returns B; with an empty list it returns null.
            return if (activityStack.isNotEmpty()) {
                activityStack[activityStack.size - 1]
            } else {
                null
            }
        }

        fun currentActivity(): Activity? = getTopActivity()

        fun <T : Activity> getCurrentActivity(): T? = getTopActivity() as? T

        /**
         * Returns a copy, so callers can iterate while activities are added or removed.
         */
        fun activityList(): List<Activity> = activityStack.toList()
    }
}
