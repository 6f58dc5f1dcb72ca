/*
 * Shows one widget's detail screen and walks the user from preview to adding that widget to the
 * home screen. initData loads the widget info through widgetPresenter, and onWidgetLoaded draws
 * the background, the detail view and the apply button. A debounced apply click runs
 * IslandWidgetController's reward-ad step, and onRewardFinished sends the converted config on to
 * updateWidget. onSaveResult then either binds the config to an app widget id taken from the
 * intent or asks the launcher to pin it. A pin request starts a 5-second timeout that an EventBus
 * AppWidgetIds event cancels, so registration in initView and unregistration in onDestroy must
 * bracket it.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.WidgetDetailLocationHelper
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.dialog.SuperWidgetGuideDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppWidgetId
import unnamed.AudioPathResolver
import unnamed.DialogCallback
import unnamed.DialogFactory
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.IslandWidgetController
import unnamed.LoadListener
import unnamed.StringCodec
import unnamed.UserManager
import unnamed.WidgetConfig
import unnamed.AppWidgetIds
import unnamed.WidgetPresenter
import unnamed.WidgetBitmapHelper as WidgetBitmapHelper
import unnamed.WidgetViewFactory
import java.io.File

class SuperWidgetDetailAct : BaseWidgetActivity(), DialogCallback {

    companion object {
        /**
         * Each launcher builds an explicit intent to this activity, stores the title and one
         * constant extra, and starts it from the given context.
         */
        fun startWithCode(context: Context, title: String) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java)
            intent.putExtra(StringCodec.decode(""), title)
            intent.putExtra(StringCodec.decode(""), StringCodec.decode(""))
            context.startActivity(intent)
        }

        /**
         * Same as startWithCode, but it also carries the caller's code string as an extra.
         */
        fun startWithExtras(context: Context, title: String, code: String) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java)
            intent.putExtra(StringCodec.decode(""), code)
            intent.putExtra(StringCodec.decode(""), title)
            intent.putExtra(StringCodec.decode(""), StringCodec.decode(""))
            context.startActivity(intent)
        }

        /**
         * The position is stored as an Int extra, so the reader must use getIntExtra.
         */
        fun startWithPosition(context: Context, position: Int, title: String) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java)
            intent.putExtra(StringCodec.decode(""), title)
            intent.putExtra(StringCodec.decode(""), position)
            intent.putExtra(StringCodec.decode(""), StringCodec.decode(""))
            context.startActivity(intent)
        }

        /**
         * Puts in the same two kinds of extra as startWithCode, with no code and no position.
         */
        fun startPreview(context: Context, title: String) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java)
            intent.putExtra(StringCodec.decode(""), title)
            intent.putExtra(StringCodec.decode(""), StringCodec.decode(""))
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_super_widget_detail

    /**
     * Created on first use, which is the load in initData, and attached to this activity.
     */
    private val widgetPresenter by lazy { WidgetPresenter().attach(this) }
    /**
     * The controller gets this activity as its DialogCallback. It is first built either on an
     * apply click or in onRewardFinished.
     */
    private val myWidgetPresenter by lazy { IslandWidgetController().apply { setDialogCallback(this@SuperWidgetDetailAct) } }
    /**
     * Bound to the main looper, so the timeout runnable can touch views safely.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * A single lazily built instance, so removeCallbacks in onMessageEvent and onDestroy matches
     * the exact object that postDelayed queued.
     */
    private val pinOverTimeRunnable: Runnable by lazy {
        Runnable {
            findViewById<AddWidgetButton>(R.id.abApply).hideLoading()
            showGuideDialog()
        }
    }
    private val locationHelper by lazy { WidgetDetailLocationHelper(this) }

    /**
     * Stays null until onWidgetLoaded runs. Every user of it checks for null first, and falls back
     * to an empty string or returns early.
     */
    private var widgetInfo: WidgetInfoBean? = null
    private var detailView: SuperWidgetDetailView? = null

    /**
     * Delivered on the main thread. Any AppWidgetIds event that arrives while this screen is
     * registered counts as a successful pin: it is tracked, the loading state is cleared, a toast
     * is shown and the screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AppWidgetIds) {
        EventTracker.track(
            eventName = StringCodec.decode(""),
            event = EventTracker.buildEvent(
                eventId = StringCodec.decode(""),
                pageType = StringCodec.decode(""),
                popupType = StringCodec.decode(""),
                eventType = StringCodec.decode(""),
                fabricType = getWidgetTypeName(),
                widgetId = widgetInfo?.widgetCode ?: ""
            )
        )
        // Cancels the pending timeout, so the guide dialog does not appear after a pin that has
        // already succeeded.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        findViewById<AddWidgetButton>(R.id.abApply).hideLoading()
        ToastUtils.showShort(StringCodec.decode(""))
        finish()
    }

    override fun initView() {
        super.initView()
        // Registration here pairs with the unregister in onDestroy. Without it, onMessageEvent
        // would never be called.
        EventBus.getDefault().register(this)
    }

    override fun onRewardFinished(code: Int) {
        // Does nothing if the widget info never loaded.
        val info = widgetInfo ?: return
        val config = info.toMyAppWidgetPo()
        myWidgetPresenter.updateWidget(config)
    }

    override fun initData() {
        super.initData()
        // The loading view stays visible until onWidgetLoaded or onLoadFailed hides it.
        findViewById<View>(R.id.loadingView).visibility = View.VISIBLE
        widgetPresenter.load(type)
    }

    override fun onWidgetLoaded(it: WidgetInfoBean) {
        findViewById<View>(R.id.loadingView).visibility = View.GONE
        widgetInfo = it
        // 显示背景图
        Glide.with(this).load(it.widgetBackgroundUrl ?: "").into(findViewById<ImageView>(R.id.bg))
        // 显示组件
        val view = WidgetViewFactory.createDetailView(context = this, bean = it)
        // Kept so the location callback can later pass weather data to this same view.
        detailView = view
        // The factory can return null. The container then stays empty and no location is
        // requested, but the apply button is still updated.
        if (view != null) {
            findViewById<FrameLayout>(R.id.widgetContainer).addView(view)
            requestLocation()
        }
        updateButtonIcon(bean = it, button = findViewById<AddWidgetButton>(R.id.abApply))
    }

    /**
     * After a failure widgetInfo stays null, so the apply click is silently ignored.
     */
    override fun onLoadFailed(code: Int) {
        findViewById<View>(R.id.loadingView).visibility = View.GONE
        ToastUtils.showShort(StringCodec.decode(""))
    }

    override fun bindBackClick() {
        super.bindBackClick()
        // These two events are tracked once when the click handlers are bound, not when the user
        // clicks.
        EventTracker.track(
            eventName = StringCodec.decode(""),
            event = EventTracker.buildEvent(
                eventId = StringCodec.decode(""),
                pageType = StringCodec.decode(""),
                popupType = StringCodec.decode(""),
                eventType = StringCodec.decode(""),
                clickElement = getVipHint(),
                fabricType = getWidgetTypeName(),
                widgetId = type
            )
        )
        EventTracker.track(
            eventName = StringCodec.decode(""),
            event = EventTracker.buildEvent(
                eventId = StringCodec.decode(""),
                pageType = StringCodec.decode(""),
                popupType = "",
                eventType = StringCodec.decode(""),
                clickElement = StringCodec.decode(
                    if (WidgetBitmapHelper.canPinWidget()) {
                        ""
                    } else {
                        ""
                    }
                )
            )
        )
        // Tracks the close with the widget code as extra info, then finishes without saving
        // anything.
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            EventTracker.track(
                eventName = StringCodec.decode(""),
                event = EventTracker.buildEvent(
                    eventId = StringCodec.decode(""),
                    pageType = StringCodec.decode(""),
                    popupType = StringCodec.decode(""),
                    eventType = StringCodec.decode(""),
                    extraInfo = widgetInfo?.widgetCode ?: "",
                    actionType = StringCodec.decode("")
                )
            )
            finish()
        }
        // The 800 ms single debounce keeps a double tap from starting two ad flows. Clicks made
        // before widgetInfo loads are ignored.
        ClickUtils.applySingleDebouncing(findViewById<AddWidgetButton>(R.id.abApply), 800L) {
            widgetInfo?.let {
                EventTracker.track(
                    eventName = StringCodec.decode(""),
                    event = EventTracker.buildEvent(
                        eventId = StringCodec.decode(""),
                        pageType = StringCodec.decode(""),
                        popupType = StringCodec.decode(""),
                        eventType = StringCodec.decode(""),
                        clickElement = getVipHint(),
                        fabricType = getWidgetTypeName(),
                        actionType = StringCodec.decode(""),
                        widgetId = it.widgetCode ?: ""
                    )
                )
                // Hands the loaded info on as the fallback. The result comes back through this
                // activity's callbacks.
                myWidgetPresenter.invokeShowRewardAd(
                    act = this@SuperWidgetDetailAct,
                    fallback = it,
                    promoteId = 2
                )
            }
        }
    }

    /**
     * Branches on the inherited source value. One source binds to an existing widget id, and every
     * other source takes the pin or guide path.
     */
    override fun onSaveResult(config: WidgetConfig) {
        if (source == StringCodec.decode("")) {
            // Defaults to 0 when the extra is absent. 0 is Android's invalid app widget id, so in
            // that case nothing is added and the screen stays open.
            val appWidgetId = intent.getIntExtra(StringCodec.decode(""), 0)
            if (appWidgetId != 0) {
                NewAppWidgetManager.addWidget(this, config, appWidgetId)
                ToastUtils.showShort(StringCodec.decode(""))
                // Tells other subscribers which widget id was just configured.
                EventBus.getDefault().post(AppWidgetId(appWidgetId))
                finish()
            }
        } else {
            EventTracker.track(
                eventName = StringCodec.decode(""),
                event = EventTracker.buildEvent(
                    eventId = StringCodec.decode(""),
                    pageType = StringCodec.decode(""),
                    eventType = StringCodec.decode(""),
                    clickElement = StringCodec.decode(""),
                    extraInfo = getVipHint(),
                    fabricType = getWidgetTypeName(),
                    widgetId = widgetInfo?.widgetCode ?: ""
                )
            )
            // When pinning is supported, the button shows loading, the pin request goes out and
            // the timeout starts. Otherwise the guide dialog opens at once.
            if (WidgetBitmapHelper.canPinWidget()) {
                findViewById<AddWidgetButton>(R.id.abApply).showLoading()
                NewAppWidgetManager.requestPinWidget(this, config)
                // If the request goes out at t=0 and confirmation arrives at 3 s, the runnable is
                // removed. If nothing arrives by 5 s, loading is hidden and the guide dialog
                // opens.
                mainHandler.postDelayed(pinOverTimeRunnable, 5000)
            } else {
                showGuideDialog()
            }
        }
        // Tracked in both branches, after a finish() call has been made as well.
        EventTracker.track(
            eventName = StringCodec.decode(""),
            event = EventTracker.buildEvent(
                eventId = StringCodec.decode(""),
                pageType = StringCodec.decode(""),
                popupType = StringCodec.decode(""),
                eventType = StringCodec.decode(""),
                clickElement = if (findViewById<CheckBox>(R.id.cbWallpaper).isChecked) {
                    StringCodec.decode("")
                } else {
                    ""
                },
                fabricType = getWidgetTypeName(),
                widgetId = widgetInfo?.widgetCode ?: ""
            )
        )
        // The wallpaper download starts whenever the box is checked, including in the branch that
        // has already called finish().
        if (findViewById<CheckBox>(R.id.cbWallpaper).isChecked) {
            downloadBackground()
        }
    }

    /**
     * Returns an empty string when the widget is not loaded or vipStatus is null or unknown. An
     * account with any VIP, or vipStatus 2, wins first. Status 0 then picks one of two strings
     * depending on NewAppWidgetManager.isSupported(), and status 1 has its own string. Example: a
     * user with no VIP and vipStatus 1 gets the status-1 string.
     */
    fun getVipHint(): String {
        if (widgetInfo == null) return ""
        var vipStr = ""
        val vipStatus = widgetInfo?.vipStatus
        if (UserManager.hasAnyVip() || (vipStatus != null && vipStatus == 2)) {
            vipStr = StringCodec.decode("")
        } else if (vipStatus != null && vipStatus == 0) {
            vipStr = if (NewAppWidgetManager.isSupported()) {
                StringCodec.decode("")
            } else {
                StringCodec.decode("")
            }
        } else if (vipStatus != null && vipStatus == 1) {
            vipStr = StringCodec.decode("")
        }
        return vipStr
    }

    /**
     * Compares source with each decoded constant in turn, and the first match wins. With no match
     * the result is empty, and the last branch appends source itself to its label.
     */
    fun getWidgetTypeName(): String {
        var widgetTypeName = ""
        when (source) {
            StringCodec.decode("") -> {
                widgetTypeName = StringCodec.decode("")
            }
            StringCodec.decode("") -> {
                widgetTypeName = StringCodec.decode("")
            }
            StringCodec.decode("") -> {
                widgetTypeName = StringCodec.decode("")
            }
            StringCodec.decode("") -> {
                widgetTypeName = StringCodec.decode("") + source
            }
        }
        return widgetTypeName
    }

    /**
     * 下载背景图
     */
    private fun downloadBackground() {
        // The target path comes from the widget code, with an empty code used when it is null.
        val info = widgetInfo ?: return
        val filePath = AudioPathResolver.resolvePath(context = this, widgetType = info.widgetCode ?: "")
        DownloadHelper.download(
            url = info.widgetBackgroundUrl,
            path = filePath,
            listener = object : LoadListener<String> {
                // The progress bar is hidden first, so it clears on every outcome. A downloaded
                // path that does not exist gets its own toast.
                override fun onSuccess(result: String) {
                    UserManager.hideProgressBar(this@SuperWidgetDetailAct)
                    val file = File(result)
                    if (file.exists()) {
                        val wallpaperBean = WallPaperBean()
                        wallpaperBean.localPathBean = LocalPathBean(result)
                        // runCatching turns any exception from applyWallpaper into the failure
                        // toast instead of a crash.
                        val isSuccess = runCatching { WallPaperModuleHelper.applyWallpaper(
                            wallpaperBean, this@SuperWidgetDetailAct, 0
                        ) }.isSuccess
                        if (isSuccess) {
                            ToastUtils.showShort(StringCodec.decode(""))
                        } else {
                            ToastUtils.showShort(StringCodec.decode(""))
                        }
                    } else {
                        ToastUtils.showShort(StringCodec.decode(""))
                    }
                }

                // A cancelled download also clears the progress bar and shows a toast. Progress
                // updates are ignored.
                override fun onCancel() {
                    UserManager.hideProgressBar(this@SuperWidgetDetailAct)
                    ToastUtils.showShort(StringCodec.decode(""))
                }

                override fun onProgress(values: Int, max: Int) {}
            }
        )
    }

    /**
     * Reached from the pin timeout and from devices that cannot pin. The event is tracked before
     * the dialog gets the type name and widget code.
     */
    private fun showGuideDialog() {
        EventTracker.track(
            eventName = StringCodec.decode(""),
            event = EventTracker.buildEvent(
                eventId = StringCodec.decode(""),
                pageType = StringCodec.decode(""),
                popupType = StringCodec.decode(""),
                eventType = StringCodec.decode(""),
                fabricType = getWidgetTypeName(),
                widgetId = widgetInfo?.widgetCode ?: ""
            )
        )
        DialogFactory.DialogBuilder(this)
            .setDialog(SuperWidgetGuideDialog(this, getWidgetTypeName(), widgetInfo?.widgetCode ?: ""))
            .show()
    }

    /**
     * Only the two weather-capable widget types ask for location. A fix is passed to
     * detailView.fetchWeather, and errors are dropped, so the view keeps what it already shows.
     */
    private fun requestLocation() {
        val locationCode = widgetInfo?.widgetCode
        if (locationCode == WidgetType.Super_Smart_Purple_46.code || locationCode == WidgetType.Super_Simple_MoonNight_46.code) {
            locationHelper.requestLocation(
                onLocation = { detailView?.fetchWeather(locationBean = it) },
                onError = { }
            )
        }
    }

    /**
     * Removing the pending runnable stops the timeout from touching the views of a destroyed
     * activity. Unregistering ends event delivery.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        EventBus.getDefault().unregister(this)
    }

}
