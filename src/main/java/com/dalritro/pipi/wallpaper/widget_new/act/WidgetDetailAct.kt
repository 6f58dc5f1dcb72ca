/*
 * Shows a horizontal, snapping carousel of editable widget views, binds the settled one to a
 * config panel, and lets the user save it or ask the launcher to pin it. The companion launchers
 * pack a mode plus id or code extras. readIntentExtras copies them into fields and sets button
 * state, and handleIntent asks IslandWidgetController to load by widget id or by code. The
 * controller answers through the WidgetDetailCallback methods, which fill widgetList and the
 * adapters. The scroll listener then updates currentIndex and rebuilds the static
 * Launcher.activityInfo, which tracking, titles and button handlers read. A pin request starts a
 * 5-second timeout that an AppWidgetIds EventBus event cancels.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.custom.GalleryLayoutManager
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetDetailListAdapter
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetDetailConfigLayout
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartBarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartGridProvider
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.activity_widget_detail_new.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppWidgetIds
import unnamed.Callback2
import unnamed.CourseDialogHelper
import unnamed.DesktopOverlayManager
import unnamed.DialogFactory
import unnamed.EffectName
import unnamed.EventTracker
import unnamed.IslandWidgetController
import unnamed.SourceEvent
import unnamed.StringDecoder
import unnamed.UserManager
import unnamed.WidgetBaseView
import unnamed.WidgetConfig
import unnamed.WidgetDetailCallback
import unnamed.WidgetEvent
import unnamed.WidgetBitmapHelper as WidgetBitmapHelper
import unnamed.WidgetViewFactory

/**
 * 岛屿详情页主界面。
 *
 * 页面能力包括：
 * - 岛屿列表滑动
 * - 配置面板生效
 * - 保存/添加桌面挂件
 * - 引导课程与埋点上报
 */
class WidgetDetailAct : BaseActivity(), WidgetDetailCallback {

    // ==================== ActivityInfo 数据类 ====================

    /**
     * 岛屿详情页运行时信息。
     *
     * 持有当前岛屿代码和解锁方式，提供弱引用安全访问。
     */
    data class ActivityInfo2(
        /** 当前展示岛屿代码 */
        var currentWidgetCode: String = "",
        /** 解锁方式标识 */
        var unlockWay: String = "",
        /** 对岛屿详情页弱引用，避免内存泄漏 */
        var weakAct: WeakReference<WidgetDetailAct>? = null
    )

    /**
     * Both read the companion's static activityInfo, not this instance's fields. They return an
     * empty string until prepareActivityInfo has run after a scroll settles, and again once
     * onDestroy clears it.
     */
    fun fetchName() = Launcher.activityInfo?.currentWidgetCode ?: ""
    fun getUnlockWay() = Launcher.activityInfo?.unlockWay ?: ""

    // ==================== 伴生对象 ====================

    companion object Launcher {

        /** 跳转模式常量：从我的岛屿列表进入 */
        @JvmField
        val MODE_MY_WIDGET = StringDecoder.decode("")

        /** 跳转模式常量：来自桌面挂件操作 */
        @JvmField
        val MODE_DESKTOP = StringDecoder.decode("")

        /** Intent Extra 键名：跳转模式 */
        @JvmField
        val EXTRA_MODE = StringDecoder.decode("")

        /** 当前岛屿运行时信息，岛屿页销毁时清空 */
        var activityInfo: ActivityInfo2? = null

        /**
         * 按挂件配置进入岛屿详情页。
         */
        fun startWithWidget(ctx: Context, bean: WidgetConfig) {
            // Unlike createIntent, no FLAG_ACTIVITY_NEW_TASK is added here, so ctx must be able to
            // start an activity directly.
            val intent = Intent(ctx, WidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), bean.id)
            ctx.startActivity(intent)
        }

        /**
         * 从旧岛屿模型进入岛屿详情页，携带其岛屿代码与来源。
         */
        fun startWithBean(ctx: Context, source: String, bean: WidgetInfoBean) {
            // A null widgetCode is replaced by an empty string, so this extra is never put as
            // null.
            val intent = Intent(ctx, WidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), bean.widgetCode ?: "")
            intent.putExtra(StringDecoder.decode(""), source)
            ctx.startActivity(intent)
        }

        /**
         * 创建从桌面挂件进入岛屿详情页的 Intent。
         */
        fun createIntent(ctx: Context, appWidgetId: Int, bean: WidgetConfig): Intent {
            // Returns the intent instead of starting it, so the caller chooses how to launch it.
            // FLAG_ACTIVITY_NEW_TASK lets it start the activity from a context that is not an
            // Activity.
            val intent = Intent(ctx, WidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), bean.id)
            intent.putExtra(StringDecoder.decode(""), appWidgetId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        /**
         * 携带岛屿代码与附加参数进入岛屿详情页。
         */
        fun startWithExtras(ctx: Context, widgetCode: String, widgetId: String) {
            val intent = Intent(ctx, WidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), widgetCode)
            intent.putExtra(StringDecoder.decode(""), widgetId)
            ctx.startActivity(intent)
        }

        /**
         * 从岛屿代码进入岛屿详情页。
         */
        fun startWithCode(ctx: Context, widgetCode: String) {
            // This is the only launcher here that adds a boolean extra, set to true.
            val intent = Intent(ctx, WidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), widgetCode)
            intent.putExtra(StringDecoder.decode(""), true)
            ctx.startActivity(intent)
        }
    }

    // ==================== 控制器 ====================

    /** 桥接 IslandWidgetController，负责岛屿数据加载与 Pin 请求 */
    private val presenter: IslandWidgetController by lazy {
        // The lazy controller registers this activity as its view on first use, so its results
        // return through the WidgetDetailCallback overrides below. First use normally happens when
        // handleIntent starts a load.
        IslandWidgetController().apply {
            this.setWidgetDetailView(this@WidgetDetailAct)
        }
    }

    // ==================== 数据字段 ====================

    /** 岛屿详情页可滑动岛屿数据源 */
    var widgetList: ArrayList<WidgetBaseView> = arrayListOf()

    /** 进入岛屿详情页的模式 */
    private var mode: String = ""

    /** 当前来源岛屿代码 */
    private var targetWidgetCode: String = ""

    /** Widget 主键，桌面更新时用于定位更新范围 */
    private var widgetId: Int = -1

    /** 系统 widget id，仅桌面进入流程有效 */
    private var appWidgetId: Int = -1

    /** 来源打点标识 */
    private var sourceTag: String = ""

    /** 挂件加载扩展参数 */
    private var extraValue: String = ""

    /** 进入标记，用于来源打点细分 */
    private var fromShortcut: Boolean = false

    /** 当前选中的岛屿下标 */
    private var currentIndex: Int = -1

    // ==================== 内部组件 ====================

    /** 岛屿列表适配器 */
    private val listAdapter: WidgetDetailListAdapter by lazy {
        WidgetDetailListAdapter()
    }

    /** 列表页码指示适配器 */
    private var indexAdapter: IndexAdapter? = null

    /** 用于 Pin 超时任务的 Handler */
    private val mainHandler: Handler by lazy {
        // Handler() binds to the looper of the creating thread. It is first touched from
        // main-thread callbacks, so the timeout runs on the main thread.
        Handler()
    }

    /** Pin 超时任务：复位按钮并结束页面 */
    private val pinOverTimeRunnable: Runnable by lazy {
        // Runs 5000 ms after a pin request unless onMessageEvent or onDestroy removes it first. It
        // stops the button spinner, posts a WidgetEvent for one mode, and closes the page.
        Runnable {
            abAddToDesktop.hideLoading()
            if (mode == StringDecoder.decode("")) postWidgetEvent()
            finish()
        }
    }

    // ==================== 销毁 ====================

    override fun onDestroy() {
        // Removing the pending timeout stops it from calling finish on a destroyed page.
        // Unregistering pairs with the register call in initView.
        super.onDestroy()
        clearActivityInfo()
        this.mainHandler.removeCallbacks(this.pinOverTimeRunnable)
        EventBus.getDefault().unregister(this)
    }

    // ==================== 回退 ====================

    override fun onBackPressed() {
        // configContainer.change marks unsaved config edits. Without edits, back leaves at once.
        // With edits, a tracking event is sent and a confirm dialog is shown instead.
        if (!configContainer.change) {
            super.onBackPressed()
            return
        }
        val pageName = resolveTitle()
        val widgetCode = Launcher.activityInfo?.currentWidgetCode ?: ""
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                null,
                0,
                pageName,
                null,
                null,
                widgetCode
            )
        )
        // The dialog's integer result is routed to handleDialogResult, which decides whether to
        // stay or leave.
        DialogFactory.DialogBuilder(this)
            .withDialog(
                CustomDialog(
                    this,
                    StringDecoder.decode(""),
                    "",
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    object : Callback2<Int> {
                        override fun call(result: Int) {
                            handleDialogResult(result)
                        }
                    }
                )
            )
            .show()
    }

    /**
     * 处理退出确认弹窗点击。
     */
    private fun handleDialogResult(r: Int) {
        // Result 0 only tracks and keeps the page open. Result 1 tracks and finishes. Any other
        // value does nothing.
        if (r == 0) {
            val pageName = resolveTitle()
            val widgetCode = Launcher.activityInfo?.currentWidgetCode ?: ""
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.createEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    null,
                    null,
                    0,
                    pageName,
                    null,
                    null,
                    widgetCode
                )
            )
            return
        }
        if (r == 1) {
            val pageName = resolveTitle()
            val widgetCode = Launcher.activityInfo?.currentWidgetCode ?: ""
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.createEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    null,
                    null,
                    0,
                    pageName,
                    null,
                    null,
                    widgetCode
                )
            )
            finish()
        }
    }

    // ==================== 布局 ====================

    override fun getLayoutId(): Int {
        return R.layout.activity_widget_detail_new
    }

    override fun initView() {
        super.initView()
        // Registration happens before the intent check, so it also occurs when intent is null. It
        // must stay balanced by the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        // With no intent, the fields keep their defaults and the entry tracking event is skipped.
        val intent = intent ?: return
        readIntentExtras(intent)
        // The page name for the entry event is picked by whether the device supports pinning
        // widgets.
        val tracePageName = StringDecoder.decode(
            if (WidgetBitmapHelper.canPinWidget()) "" else ""
        )
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                "",
                StringDecoder.decode(""),
                tracePageName
            )
        )
    }

    // ==================== 事件订阅 ====================

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(appWidgetIds: AppWidgetIds) {
        // An AppWidgetIds event is treated as the pin result. It cancels the timeout, stops the
        // spinner and tracks. It finishes only in MODE_MY_WIDGET; other modes stay on the page.
        this.mainHandler.removeCallbacks(this.pinOverTimeRunnable)
        abAddToDesktop.hideLoading()
        val pageName = resolveTitle()
        val widgetCode = Launcher.activityInfo?.currentWidgetCode ?: ""
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                null,
                0,
                pageName,
                null,
                null,
                widgetCode
            )
        )
        if (mode == MODE_MY_WIDGET) {
            finish()
        }
    }

    /**
     * 接收特效预览通知，在主线程叠加特效层。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEffectPreview(eventEffect: EffectName) {
        // The effect is layered over the effectsPreview view using the name carried by the event.
        val target: View = effectsPreview
        DesktopOverlayManager.showEffectInView(this, target, eventEffect.effectName)
    }

    /**
     * The adapter is emptied before the new extras are read, so the old widgets are not shown
     * while the new load runs. widgetList itself is replaced only when a load callback arrives.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return
        listAdapter.setList(ArrayList())
        readIntentExtras(intent)
        handleIntent(intent)
    }

    // ==================== Intent 解析 ====================

    /**
     * 解析 Intent 扩展字段并刷新基础 UI 状态。
     */
    private fun readIntentExtras(intent: Intent) {
        // Missing strings become empty, missing ints -1 and the boolean false, which are the
        // sentinels that handleIntent, refreshWidget and resolveTitle test.
        this.mode = intent.getStringExtra(EXTRA_MODE) ?: ""
        this.targetWidgetCode = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        this.widgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
        this.appWidgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
        this.sourceTag = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        this.extraValue = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        fromShortcut = intent.getBooleanExtra(StringDecoder.decode(""), false)
        // Resetting to -1 makes the button handlers ignore clicks until a scroll settles. It also
        // lets the scroll listener treat any settled position as new.
        currentIndex = -1
        // The pin button shows only outside MODE_DESKTOP and when pinning is supported. For
        // example, in MODE_DESKTOP disablePin stays true, so the add button is GONE and the save
        // button gets bg_common_button_c24.
        var disablePin = true
        if (mode != MODE_DESKTOP && WidgetBitmapHelper.canPinWidget()) {
            disablePin = false
        }
        abAddToDesktop.setVisibility(if (disablePin) View.GONE else View.VISIBLE)
        abSaveToMyWidget.setBackgroundResource(
            if (disablePin) R.drawable.bg_common_button_c24
            else R.drawable.bg_black_c24
        )
        if (mode == MODE_DESKTOP) {
            abSaveToMyWidget.setText(StringDecoder.decode(""))
        } else {
            abSaveToMyWidget.setText(StringDecoder.decode(""))
        }
    }

    // ==================== 事件处理 ====================

    /**
     * 从 Intent 中分发处理：桌面模式按 widgetId 加载，我的岛屿模式按 widgetCode 加载。
     */
    private fun handleIntent(intent: Intent) {
        // Desktop mode loads by widgetId only when it is not -1. My-widget mode loads by code only
        // when the code is non-empty. Any other mode loads nothing and leaves the list empty.
        if (mode == MODE_DESKTOP) {
            if (this.widgetId != -1) {
                ensureWidgetShown(this.widgetId)
            }
            return
        }
        if (mode == MODE_MY_WIDGET) {
            if (this.targetWidgetCode.length > 0) {
                loadWidgetDetail(this.targetWidgetCode)
            }
        }
    }

    // ==================== 数据加载 ====================

    /**
     * 按 widgetId 加载岛屿详情（桌面模式专用）。
     */
    private fun ensureWidgetShown(id: Int) {
        // The progress bar shown here is hidden again in onWidgetsLoaded, onWidgetChanged or
        // onLoadError.
        UserManager.showProgressBar(activity = this)
        presenter.fetchWidgetById(id)
    }

    /**
     * 按 widgetCode 加载岛屿详情（我的岛屿模式专用）。
     */
    private fun loadWidgetDetail(code: String) {
        UserManager.showProgressBar(activity = this)
        presenter.loadWidgetDetail(code)
    }

    /**
     * 保存桌面挂件后刷新桌面视图（仅桌面模式有效）。
     */
    private fun refreshWidget(widgetCode: String) {
        // The launcher widget is refreshed only in desktop mode and only when both the system id
        // and the stored id are present.
        if (mode == MODE_DESKTOP && this.appWidgetId != -1 && this.widgetId != -1) {
            NewAppWidgetManager.refreshWidgetIfSupported(
                this, widgetCode, this.appWidgetId, this.widgetId
            )
        }
    }

    // ==================== WidgetDetailCallback 实现 ====================

    /**
     * 岛屿详情数据加载完成，初始化滑动列表。
     */
    override fun onWidgetsLoaded(list: List<WidgetInfoBean>) {
        // Beans the factory cannot turn into a view are skipped, so widgetList can be shorter than
        // list and its indexes need not match list. The index adapter is rebuilt for the new size.
        UserManager.hideProgressBar(this)
        widgetList.clear()
        for (po in list) {
            val widget = WidgetViewFactory.createEditProvider(po.toMyAppWidgetPo()) ?: continue
            widget.scene = WidgetProviderScene.WIDGET_DETAIL
            widgetList.add(widget)
        }
        listAdapter.setList(widgetList)
        indexAdapter = IndexAdapter.create(this, rcvIndexList, widgetList.size)
        // post defers the scroll until the RecyclerView has laid out. For example, with codes [a,
        // b, c] and target c, idx is 2. With target x, idx is -1, so it falls back to 0.
        rcvList.post {
            val idx = widgetList.indexOfFirst {
                it.store.code == targetWidgetCode
            }
            rcvList.smoothScrollToPosition(if (idx >= 0) idx else 0)
        }
    }

    /**
     * 加载失败，隐藏进度条。
     */
    override fun onLoadError(errorCode: Int) {
        // The error code is not used, and the list keeps whatever it held before.
        UserManager.hideProgressBar(this)
    }

    /**
     * 桌面模式下收到单个挂件配置，刷新列表并更新桌面挂件。
     */
    override fun onWidgetChanged(widget: WidgetConfig) {
        // Outside desktop mode this only hides the progress bar. In desktop mode the list is
        // replaced by this single widget, or left empty if the factory returns null, and the
        // launcher widget is still refreshed.
        UserManager.hideProgressBar(this)
        if (mode == MODE_DESKTOP) {
            widgetList.clear()
            val wv = WidgetViewFactory.createEditProvider(widget)
            if (wv != null) {
                wv.scene = WidgetProviderScene.WIDGET_DETAIL
                widgetList.add(wv)
            }
            listAdapter.setList(widgetList)
            indexAdapter = IndexAdapter.create(this, rcvIndexList, widgetList.size)
            // The single item sits at position 0, so the scroll always targets it.
            rcvList?.post { rcvList.smoothScrollToPosition(0) }
            refreshWidget(widget.code)
        }
    }

    /**
     * 挂件保存完成：0 为保存到我的岛屿，其余为请求添加到桌面。
     */
    override fun onWidgetConfirmed(widget: WidgetConfig, scene: Int) {
        // Scene 0 means saved: it tracks, shows a toast, may post events, and finishes. Any other
        // scene means a pin request: it tracks, shows a toast, asks the launcher to pin, and waits
        // for the result or the timeout.
        if (scene == 0) {
            val unlockWay = Launcher.activityInfo?.unlockWay ?: ""
            val pageName = resolveTitle()
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.createEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    "",
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    unlockWay,
                    0,
                    pageName,
                    null,
                    null,
                    widget.code
                )
            )
            ToastUtils.showShort(StringDecoder.decode(""))
            // A WidgetEvent is posted here only when pinning is unsupported and the mode is
            // MODE_MY_WIDGET.
            if (!WidgetBitmapHelper.canPinWidget()) {
                if (mode == MODE_MY_WIDGET) {
                    postWidgetEvent()
                }
            }
            // A SourceEvent is posted in every desktop-mode save. In my-widget mode it is posted
            // only when extraValue is non-empty.
            if (mode == MODE_DESKTOP) {
                val event = SourceEvent(widget.category)
                EventBus.getDefault().post(event)
            } else if (mode == MODE_MY_WIDGET && extraValue.length > 0) {
                EventBus.getDefault().post(SourceEvent(widget.category))
            }
            finish()
        } else {
            val unlockWay = Launcher.activityInfo?.unlockWay ?: ""
            val pageName = resolveTitle()
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.createEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    "",
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    unlockWay,
                    0,
                    pageName,
                    null,
                    null,
                    widget.code
                )
            )
            ToastUtils.showShort(StringDecoder.decode(""))
            // Clearing the change flag before pinning lets back leave without the confirm dialog
            // while the pin result is pending.
            configContainer.change = false
            NewAppWidgetManager.requestPinWidget(this, widget)
            // The timeout is 5000 ms. onMessageEvent removes it when the pin result arrives first.
            mainHandler.postDelayed(pinOverTimeRunnable, 5000L)
            if (mode == MODE_MY_WIDGET && extraValue.length > 0) {
                EventBus.getDefault().post(SourceEvent(widget.category))
            }
        }
    }

    /**
     * 岛屿操作执行（桌面保存或我的岛屿保存）。
     */
    override fun onActionSelected(actionType: Int) {
        // Guards against no settled selection (-1) and against a stale index after the list was
        // reloaded.
        if (currentIndex < 0 || currentIndex >= widgetList.size) return
        val wv = widgetList[currentIndex]
        // Action 0 is save. In desktop mode the bean goes to presenter.saveWidget. In my-widget
        // mode it goes to notifyWidgetLoaded with scene 0. In both, quick-start providers save
        // their icons before loadStore, and commitConfig runs last.
        if (actionType == 0) {
            if (mode == MODE_DESKTOP) {
                if (wv is QuickStartBarEditProvider) {
                    wv.saveIconOnSaveMyWidget()
                }
                if (wv is QuickStartGridProvider) {
                    wv.saveIconOnSaveMyWidget()
                }
                val bean = wv.loadStore()
                presenter.saveWidget(bean)
                configContainer.commitConfig()
            } else if (mode == MODE_MY_WIDGET) {
                if (wv is QuickStartBarEditProvider) {
                    wv.saveIconOnSaveMyWidget()
                }
                if (wv is QuickStartGridProvider) {
                    wv.saveIconOnSaveMyWidget()
                }
                val widget = wv.loadStore()
                presenter.notifyWidgetLoaded(widget, 0)
                configContainer.commitConfig()
            }
        } else if (actionType == 1 && mode == MODE_MY_WIDGET) {
            val widget = wv.loadStore()
            if (wv is QuickStartBarEditProvider) {
                wv.saveIconOnSaveMyWidget()
            }
            if (wv is QuickStartGridProvider) {
                wv.saveIconOnSaveMyWidget()
            }
            presenter.notifyWidgetLoaded(widget, 1)
            abAddToDesktop.showLoading()
            configContainer.commitConfig()
        }
    }

    // ==================== 初始化 ====================

    override fun initData() {
        // handleIntent depends on the mode and ids already read by readIntentExtras; a null intent
        // skips loading.
        super.initData()
        val intent = intent ?: return
        handleIntent(intent)
    }

    override fun initWidgets() {
        super.initWidgets()
        // The scroll listener casts the layout manager to LinearLayoutManager, so
        // GalleryLayoutManager must remain one, or that cast throws.
        rcvList.setLayoutManager(GalleryLayoutManager(this, RecyclerView.HORIZONTAL, false))
        val pagerSnapHelper = PagerSnapHelper()
        // Snapping settles one item fully in view, which findFirstCompletelyVisibleItemPosition in
        // the scroll listener depends on.
        pagerSnapHelper.attachToRecyclerView(rcvList)
        rcvList.setAdapter(listAdapter)
    }

    override fun bindBackClick() {
        super.bindBackClick()
        close.setOnClickListener { onBackPressed() }
        tvGuide.setOnClickListener { CourseDialogHelper.showNewWidgetCourse(this) }
        // An 800 ms debounce drops repeated taps. Clicks are ignored until an item has settled.
        // Scene 0 is passed for save; the add button below passes 1.
        ClickUtils.applySingleDebouncing(abSaveToMyWidget, 800) { view ->
            if (currentIndex >= 0 && currentIndex < widgetList.size) {
                val wv = widgetList[currentIndex]
                val unlockWay = Launcher.activityInfo?.unlockWay ?: ""
                val pageName = resolveTitle()
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.createEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        null,
                        unlockWay,
                        0,
                        pageName,
                        null,
                        null,
                        wv.store.code
                    )
                )
                presenter.invokeShowRewardAd(this, wv.store, null, 0)
            }
        }
        ClickUtils.applySingleDebouncing(abAddToDesktop, 800) { view ->
            if (currentIndex >= 0 && currentIndex < widgetList.size) {
                val wv = widgetList[currentIndex]
                val unlockWay = Launcher.activityInfo?.unlockWay ?: ""
                val pageName = resolveTitle()
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.createEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        null,
                        unlockWay,
                        0,
                        pageName,
                        null,
                        null,
                        wv.store.code
                    )
                )
                presenter.invokeShowRewardAd(this, wv.store, null, 1)
            }
        }
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Work is done only when scrolling stops, after the snap helper has settled an
                // item.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val layoutManager = rcvList.layoutManager
                    ?: throw NullPointerException(
                        StringDecoder.decode("")
                    )
                // newPos is -1 when no item is fully visible, and an unchanged position means
                // nothing to update. For example, the first settle after a load goes from -1 to 0
                // and proceeds.
                val oldPos = currentIndex
                val newPos = (layoutManager as LinearLayoutManager)
                    .findFirstCompletelyVisibleItemPosition()
                if (newPos == -1 || oldPos == newPos) return
                indexAdapter?.updateSelectedPosition(newPos)
                // The item is read from the adapter's data while other code reads widgetList. Both
                // are filled from the same list in the load callbacks.
                val wv = listAdapter.data[newPos]
                setConfigWidget(wv)
                tvTitle.setText(wv.store.name)
                val title = wv.getDefaultTitle()
                if (title.length == 0) {
                    tvTips.setVisibility(View.GONE)
                } else {
                    tvTips.setVisibility(View.VISIBLE)
                    tvTips.setText(title)
                }
                // currentIndex must be set before prepareActivityInfo, reportNeighbourPages and
                // resolveTitle, since all three read widgetList[currentIndex].
                currentIndex = newPos
                prepareActivityInfo()
                reportNeighbourPages()
                updateButtons(wv.store)
            }
        })
    }

    // ==================== 辅助方法 ====================

    /**
     * 绑定当前下标的岛屿给配置面板。
     */
    private fun setConfigWidget(wv: WidgetBaseView) {
        // The config panel edits whichever provider was bound last, so it follows the settled
        // carousel item.
        configContainer.bindProvider(wv)
    }

    /**
     * 根据当前下标的岛屿生成运行时信息（解锁方式、岛屿代码）。
     */
    private fun prepareActivityInfo() {
        // Each call creates a fresh ActivityInfo2 and replaces the static one, so it always
        // describes the current item.
        if (currentIndex < 0 || currentIndex >= widgetList.size) return
        val view = widgetList[currentIndex]
        val info = ActivityInfo2()
        info.weakAct = WeakReference(this)
        val widgetType = view.store.vipStatus
        // A VIP user or vipStatus 2 gets one unlock value. vipStatus 0 gets one of two values
        // depending on NewAppWidgetManager.isSupported, vipStatus 1 gets its own, and any other
        // status gets an empty string.
        info.unlockWay = if (UserManager.hasAnyVip() || widgetType == 2) {
            StringDecoder.decode("")
        } else when {
            widgetType == 0 -> {
                if (!NewAppWidgetManager.isSupported()) {
                    StringDecoder.decode("")
                } else {
                    StringDecoder.decode("")
                }
            }
            widgetType == 1 -> StringDecoder.decode("")
            else -> ""
        }
        info.currentWidgetCode = view.store.code
        Launcher.activityInfo = info
    }

    /**
     * 解析当前环境对应的页面标题，用于埋点数据。
     * @param widgetCode 指定岛屿代码，为空时取当前岛屿
     * @return 页面标题字符串
     */
    fun resolveTitle(widgetCode: String = ""): String {
        // Returns an empty string while nothing is selected. A non-empty widgetCode replaces the
        // current code, so neighbours can be titled.
        if (currentIndex < 0 || currentIndex >= widgetList.size) return ""
        val wv = widgetList[currentIndex]
        var code = widgetCode
        if (code.length == 0) {
            code = wv.store.code
        }
        // For example, with target "a" and code "b", the target code is appended. When they match,
        // extraValue is used if set, otherwise the shortcut flag or the appended sourceTag
        // decides.
        if (mode == MODE_MY_WIDGET) {
            return if (code != targetWidgetCode) {
                StringDecoder.decode("") + targetWidgetCode
            } else {
                if (extraValue.length > 0) {
                    StringDecoder.decode("") + extraValue
                } else {
                    if (fromShortcut) {
                        StringDecoder.decode("")
                    } else {
                        StringDecoder.decode("") + sourceTag
                    }
                }
            }
        }
        // In desktop mode the title depends only on whether a system widget id came with the
        // intent.
        if (mode == MODE_DESKTOP) {
            return if (appWidgetId != -1) {
                StringDecoder.decode("")
            } else {
                StringDecoder.decode("")
            }
        }
        return ""
    }

    /**
     * 上报当前及相邻岛屿埋点。
     */
    private fun reportNeighbourPages() {
        // Nothing is reported until activityInfo exists. With three items, index 0 reports the
        // current and next items, index 1 all three, and index 2 the previous and current.
        val info = Launcher.activityInfo ?: return
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                info.unlockWay,
                0,
                resolveTitle(),
                null,
                null,
                info.currentWidgetCode
            )
        )
        if (currentIndex > 0) {
            val prev = widgetList[currentIndex - 1]
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.createEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    info.unlockWay,
                    null,
                    0,
                    resolveTitle(prev.store.code),
                    null,
                    null,
                    prev.store.code
                )
            )
        }
        if (currentIndex < widgetList.size - 1) {
            val next = widgetList[currentIndex + 1]
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.createEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    info.unlockWay,
                    null,
                    0,
                    resolveTitle(next.store.code),
                    null,
                    null,
                    next.store.code
                )
            )
        }
    }

    /**
     * 通过 EventBus 发送当前页面来源与岛屿代码。
     */
    private fun postWidgetEvent() {
        // The code is empty when activityInfo has not been set or was cleared.
        val eventBus = EventBus.getDefault()
        val pageName = resolveTitle()
        val widgetKey = Launcher.activityInfo?.currentWidgetCode ?: ""
        eventBus.post(WidgetEvent(pageName, widgetKey))
    }

    /**
     * 岛屿详情页销毁时清理静态引用，防止旧界面残留持有。
     */
    private fun clearActivityInfo() {
        // Static state outlives this page, so it is cleared here so that a later page does not
        // read the old widget code or unlock way.
        Launcher.activityInfo = null
    }

    /**
     * 根据岛屿类型与会员状态切换按钮图标。
     */
    private fun updateButtons(widget: WidgetConfig) {
        // When pinning is unsupported, vipStatus is non-zero or the user is VIP, the VIP icon
        // shows only for vipStatus 1 without the feature. Otherwise the play icon shows. Example:
        // vipStatus 0, pinning supported, no VIP gives the play icon; a VIP user with vipStatus 0
        // gets no icon.
        var isSimpleIsland = true
        if (!NewAppWidgetManager.isSupported()
            || widget.vipStatus != 0
            || UserManager.hasAnyVip()
        ) {
            if (widget.vipStatus == 1 && !UserManager.isFeatureAvailable()) {
                abAddToDesktop.setIconVisible(View.VISIBLE)
                abAddToDesktop.setIcon(R.mipmap.icon_vip_widget_detail)
                abSaveToMyWidget.setIconVisible(View.VISIBLE)
                abSaveToMyWidget.setIcon(R.mipmap.icon_vip_widget_detail)
                isSimpleIsland = false
            }
        } else {
            abAddToDesktop.setIconVisible(View.VISIBLE)
            abAddToDesktop.setIcon(R.mipmap.icon_play_widget_detail)
            abSaveToMyWidget.setIconVisible(View.VISIBLE)
            abSaveToMyWidget.setIcon(R.mipmap.icon_play_widget_detail)
            isSimpleIsland = false
        }
        if (isSimpleIsland) {
            abAddToDesktop.setIconVisible(View.GONE)
            abSaveToMyWidget.setIconVisible(View.GONE)
        }
    }
}
