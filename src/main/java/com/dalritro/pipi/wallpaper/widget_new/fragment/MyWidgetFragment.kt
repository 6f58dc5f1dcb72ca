/*
 * Displays a vertical list of widget configurations for the current sourceKey, showing an empty
 * placeholder instead when the list has nothing in it. onFirstLoad asks IslandWidgetController for
 * widgets, either by name or by key depending on the mode, and the controller returns them through
 * showWidgets. Clicks then do different things in edit mode and in normal mode: bind a widget to a
 * host id and go home, open a detail screen, pin a widget, delete one after a confirmation dialog,
 * or return to the main screen. Most branches also record an event with EventTracker. EventBus
 * events reload the list when a matching source changes and cancel the pin timeout when widget ids
 * arrive.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.MyWidgetAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import kotlinx.android.synthetic.main.layout_fragment_my_widget.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppWidgetIds
import unnamed.Callback2
import unnamed.CourseDialogHelper
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.IslandWidgetController
import unnamed.SourceEvent
import unnamed.StringCodec
import unnamed.WidgetConfig
import unnamed.WidgetSizeTable
import unnamed.WidgetBitmapHelper as WidgetBitmapHelper
import unnamed.WidgetView

/**
 * 我的小组件列表
 * 区分【空状态】和【非空状态】
 * 根据不同模式取数据
 */
class MyWidgetFragment : BaseFragment(),WidgetView {
    /**
     * enterEditMode assigns MODE_EDIT to currentMode. Every handler below compares currentMode
     * against these two constants to choose its behaviour.
     */
    companion object{
        /**
         * 编辑模式
         */
        @JvmField
        val MODE_EDIT = StringCodec.decode("")
        /**
         * 普通模式
         */
        @JvmField
        val MODE_NORMAL = StringCodec.decode("")
    }
    /**
     * enterEditMode is the only code in this class that changes this value. onFirstLoad reads it,
     * and so does loadData, which attaches the exposure listener only if edit mode is already set
     * when loadData runs.
     */
    private var currentMode = StringCodec.decode("")
    /**
     * Host widget id that an item is bound to in edit mode. Item clicks in edit mode do nothing
     * while it is 0.
     */
    var widgetId = 0
    /**
     * Read when the adapter is first created, and again on every load and SourceEvent match. A
     * value assigned after the adapter exists does not reach the adapter.
     */
    var sourceKey = StringCodec.decode("")
    /**
     * Created on first use. It registers this fragment as the view that receives showWidgets.
     */
    private val presenter by lazy {
        IslandWidgetController().also {
            it.setWidgetItemsView(this)
        }
    }

    private val adapter by lazy {
        MyWidgetAdapter(sourceKey)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_my_widget
    }

    /**
     * Also called again from the SourceEvent handler to reload the list. In edit mode the
     * controller is asked to fetch by name; otherwise it fetches by key.
     */
    override fun onFirstLoad() {
        if(currentMode == MODE_EDIT){
            presenter.loadWidgetsByName(sourceKey)
        }else{
            presenter.loadWidgetsByKey(sourceKey)
        }
    }

    override fun initView() {
        super.initView()
        rvWidget.layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        rvWidget.adapter = adapter
    }

    override fun prepareOnce() {
        // Registration is undone in onDestroy, so both subscriber methods stay active for the
        // fragment's whole lifetime, not only while its view exists.
        EventBus.getDefault().register(this)
    }

    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }
    // 请求固定小组件后，超时未收到回调事件时执行
    private val pinOverTimeRunnable by lazy {
        // Posted 5000 ms after a pin request and cancelled when an AppWidgetIds event arrives. It
        // shows the widget course dialog only if currentMode equals the decoded string at that
        // moment.
        Runnable {
            if(currentMode == StringCodec.decode("")){
                CourseDialogHelper.showNewWidgetCourse(requireContext())
            }
        }
    }
    /**
     * 返回首页
     */
    private fun returnToHome(){
        // Builds an intent from a decoded action and category. NEW_TASK is set on it, and the host
        // activity is then finished so the picker is not left on the back stack.
        val pendingIntent = Intent(StringCodec.decode(""))
        pendingIntent.flags =  Intent.FLAG_ACTIVITY_NEW_TASK
        pendingIntent.addCategory(StringCodec.decode(""))
        startActivity(pendingIntent)
        requireActivity().finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the pending pin timeout so its requireContext call cannot run after the view is
        // torn down.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(h: AppWidgetIds) {
        // An AppWidgetIds event is treated as the reply to a pin request, so the timeout is
        // removed before the guide dialog can appear.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
    }

    /**
     * 显示小组件列表
     */
    override fun showWidgets(list: ArrayList<WidgetConfig>) {
        // In edit mode an extra entry is appended with decoded code and name. The list is
        // therefore never empty in that mode, and the empty placeholder can only show in other
        // modes.
        if(currentMode == MODE_EDIT){
            list.add(WidgetConfig(code = StringCodec.decode(""), name = StringCodec.decode("")))
        }
        if(list.isEmpty()){
            llEmpty.visibility = View.VISIBLE
            rvWidget.visibility = View.GONE
        }else{
            llEmpty.visibility = View.GONE
            rvWidget.visibility = View.VISIBLE
        }
        // Replaces the adapter's data with this list.
        adapter.setList(list)
    }

    override fun onPageChanged(state: Int) {

    }

    override fun loadData() {
        // Only views with these ids forward their taps to the child click listener below.
        adapter.addChildClickViewIds(R.id.tvInstallation,R.id.ivDelete,R.id.tvWatchMore)
        adapter.setOnItemClickListener{
            adapter, view, position ->
            onWidgetItemClick(adapter,view,position)
        }

        adapter.setOnItemChildClickListener{
                adapter, view, position ->
            onWidgetChildClick(adapter,view,position)
        }

        tvGoToAdd.setOnClickListener {
            onGoToAddClick(it)
        }
        // Exposure tracking is only hooked up when edit mode was entered before loadData ran.
        if(currentMode == MODE_EDIT){
            rvWidget.addOnScrollListener(
                object : ItemExposureOnScrollListener<Int>(){

                    override fun reportExposure(position: Int, data: Int) {
                        // Positions reported by the scroll listener may fall outside the current
                        // data, so such positions are ignored.
                        if (position < 0 || position >= adapter.data.size) return
                        val config = adapter.data[position]
                        EventTracker.application(
                            StringCodec.decode(""), EventTracker.copy(
                                StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""),
                                size = WidgetSizeTable.getCanonicalKey(sourceKey), locationId = config.code
                            )
                        )
                    }

                    // The Boolean says whether the item counts for exposure, and the Int is its
                    // id. Position 3 with 3 items returns (false, null), as does the entry whose
                    // code equals the decoded marker. Any other entry returns (true, config.id).
                    override fun getExposureItem(position: Int): Pair<Boolean, Int?> {
                        if (position < 0 || position >= adapter.data.size) return Pair(false, null)
                        val config = adapter.data[position]
                        if(config.code == StringCodec.decode("")){
                            return Pair(false, null)
                        }else{
                            return Pair(true, config.id)
                        }
                    }

                    override fun getItemCount(): Int {
                        return adapter.data.size
                    }
                }
            )
        }

    }

    /**
     * 子项点击
     */
    private fun onWidgetChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Returns silently when the item at this position is null or is not a WidgetConfig.
        val config = (adapter.data[position] as?  WidgetConfig?) ?: return
        when (view.id) {
            R.id.tvInstallation -> {
                // Install and delete respond only in normal mode.
                if (currentMode != MODE_NORMAL) return
                EventTracker.application(
                    StringCodec.decode(""), EventTracker.copy(
                        StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""),
                        locationId = config.code, params = config.name
                    )
                )
                // If pinning is supported, a pin request is sent and the 5000 ms (5 s) timeout is
                // started. Otherwise the course dialog is shown at once.
                if (WidgetBitmapHelper.canPinWidget()) {
                    NewAppWidgetManager.requestPinWidget(requireContext(), config)
                    mainHandler.postDelayed(pinOverTimeRunnable, 5000)
                } else {
                    CourseDialogHelper.showNewWidgetCourse(requireContext())
                }
            }

            R.id.ivDelete -> {
                if (currentMode != MODE_NORMAL) return
                EventTracker.application(
                    StringCodec.decode(""), EventTracker.copy(
                        StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""),
                        locationId = config.code, params = config.name
                    )
                )
                // Confirmation dialog for deletion. Its callback receives an Int that selects
                // which branch runs.
                DialogFactory.DialogBuilder(requireContext()).setDialog(
                    CustomDialog(
                        activity = requireActivity(),
                        title = StringCodec.decode(""),
                        message = StringCodec.decode(""),
                        exitText = StringCodec.decode(""),
                        cancelText = StringCodec.decode(""),
                        callback = object : Callback2<Int> {
                            override fun call(data: Int) {
                                val value = (data as Number).toInt()
                                // A value of 0 logs an event and calls replaceWidgetInGroup with
                                // this config and sourceKey. Any other value only logs an event.
                                if (value == 0) {
                                    EventTracker.application(
                                        StringCodec.decode(
                                            ""),
                                        EventTracker.copy(
                                            StringCodec.decode(
                                                ""),
                                            StringCodec.decode(""),
                                            StringCodec.decode(""),
                                            StringCodec.decode(""),
                                            locationId = config.code,
                                            params = config.name))
                                    presenter.replaceWidgetInGroup(config, sourceKey)
                                } else {
                                    EventTracker.application(
                                        StringCodec.decode(
                                            ""),
                                        EventTracker.copy(
                                            StringCodec.decode(
                                                ""),
                                            StringCodec.decode(""),
                                            StringCodec.decode(""),
                                            StringCodec.decode(""),
                                            locationId = config.code,
                                            params = config.name))
                                }
                            }
                        }
                    )
                ).show()
            }

            R.id.tvWatchMore -> {
                // Watch more responds only in edit mode.
                if (currentMode == MODE_EDIT) {
                    EventTracker.application(
                        StringCodec.decode(""), EventTracker.copy(
                            StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")
                        )
                    )
                    // If MainActivity is running, it is brought forward with CLEAR_TOP. Otherwise
                    // MyLauncherActivity is started with CLEAR_TASK.
                    if (MainActivity.isRunning()) {
                        val intent = Intent(requireContext(), MainActivity::class.java).apply {
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        }
                        startActivity(intent)
                    } else {
                        val intent =
                            Intent(requireContext(), MyLauncherActivity::class.java).apply {
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            }
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * 点击item，添加组件或打开详情
     */
    private fun onWidgetItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View?,
        position: Int
    ) {
        val list = adapter.data

        // Edit mode needs a nonzero widgetId. It binds the tapped config to that host id and then
        // leaves through returnToHome.
        if (currentMode == MODE_EDIT && widgetId != 0) {
            // Returns when the position is outside the list, for example position 5 in a list of 5
            // items.
            if (position >= list.size) return
            val config = (list[position] as?  WidgetConfig?) ?: return
            EventTracker.application(
                StringCodec.decode(""), EventTracker.copy(
                    StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""),
                    size = WidgetSizeTable.getCanonicalKey(sourceKey), locationId = config.code
                )
            )
            NewAppWidgetManager.addWidget(requireContext(), config, widgetId)
            returnToHome()
        }else if(currentMode == MODE_NORMAL){
            if (position >= list.size) return
            val config = (list[position] as?  WidgetConfig?) ?: return
            EventTracker.application(
                StringCodec.decode(""), EventTracker.copy(
                    StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""),
                    locationId = config.code
                )
            )
            WidgetDetailAct.startWithWidget(requireContext(),config)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(sourceEvent: SourceEvent) {
        // Reloads only when WidgetSizeTable matches the event against this fragment's sourceKey.
        if(WidgetSizeTable.isSameType(sourceEvent,sourceKey)){
            onFirstLoad()
        }
    }

    private fun onGoToAddClick(view: View) {
        if (currentMode == MODE_NORMAL) {
            EventTracker.application(
                StringCodec.decode(""), EventTracker.copy(
                    StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""),
                    size = WidgetSizeTable.getCanonicalKey(sourceKey)
                )
            )
        }
        // Both modes end by going back. An event is only recorded in normal mode.
        requireActivity().onBackPressed()
    }

    /**
     * 进入编辑模式
     */
    fun enterEditMode() {
        // Sets the mode and the adapter flag but does not reload the list or attach the exposure
        // listener.
        currentMode = MODE_EDIT
        adapter.setEditMode(true)
    }

}
