/*
 * Shows a bottom-sheet dialog for picking an installed app for a customizable quick-launch slot,
 * with keyword search and an alphabetical fast-index sidebar. onCreate starts a background thread
 * that builds one bean per installed app, then hands the list back on the UI thread. There it is
 * stored in allApps, sorted by its pinyin initial, and given group-start flags before the first
 * filter pass fills the adapter. Search results and the full list share one adapter, so fast-index
 * scrolling works on whichever list is showing. Picking an app that was not already chosen closes
 * the dialog and reports the constructor's layoutPosition to the listener.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view.FastIndexView
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern
import unnamed.EventTracker
import com.github.stuxuhai.jpinyin.PinyinHelper
import unnamed.StringCodec
import unnamed.matchesPrefix

class CustomizeQuickAppChooseDlalog(
    val activity: Activity,
    val layoutPosition: Int,
    val beenSelectedApp: ArrayList<String>,
    val listener: OnAppSelectListener
) : BaseBottomPopupView(activity) {

    /**
     * Reused buffer for keyword matches; it is cleared on every non-empty search before being
     * handed to the adapter.
     */
    private val searchResult = ArrayList<CustomizeQuickBean>()
    private val adapter =
        CustomizeQuickAppChooseAdapter()

    interface OnAppSelectListener {
        fun onAppSelected(position: Int, bean: CustomizeQuickBean)
    }

    /**
     * Filled once on the UI thread after loading, so it stays empty until the background load
     * finishes.
     */
    private val allApps = ArrayList<CustomizeQuickBean>()

    override fun getImplLayoutId(): Int = R.layout.dialog_customize_quick_choose_app

    override fun onCreate() {
        super.onCreate()

        EventTracker.track(
            StringCodec.decode(""), EventTracker.buildEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                eventAction = StringCodec.decode("")
            )
        )

        // Loading starts before the RecyclerView is set up; its results come back through
        // runOnUiThread from another thread, so they are queued behind this onCreate call.
        startLoading()
        initListeners()
        initRecyclerView()
    }

    private fun postSearch() {
        activity.runOnUiThread {
            filterApps()
        }
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.chooseAppClose).setOnClickListener { onCloseClick(it) }
        findViewById<EditText>(R.id.chooseAppEditText).setOnClickListener { onEditTextClick(it) }
        findViewById<EditText>(R.id.chooseAppEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke re-filters the whole list; there is no debounce.
                postSearch()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        adapter.setOnItemClickListener { adapter, view, i -> onItemClick(adapter, view, i) }
        findViewById<FastIndexView>(R.id.chooseAppFastIndexView).setListener { i ->
            scrollToLetter(i)
        }
    }

    private fun filterApps() {
        val keyword = findViewById<EditText>(R.id.chooseAppEditText).text
        // Text typed before loading finishes is ignored here, but the post-load call to filterApps
        // applies whatever text is present by then.
        if (allApps.size <= 0) return

        // An empty field restores the full sorted list rather than matching every app.
        if (TextUtils.isEmpty(keyword)) {
            postRefresh()
        } else {
            searchResult.clear()

            // The match is a case-sensitive substring test on appName; a null appName throws.
            allApps.forEach { customizeQuickBean: CustomizeQuickBean ->
                if (customizeQuickBean.appName!!.contains(keyword)) {
                    searchResult.add(customizeQuickBean)
                }
            }

            if (searchResult.size > 0) {
                EventTracker.track(
                    StringCodec.decode(""), EventTracker.buildEvent(
                        eventType = StringCodec.decode(""),
                        eventParams = StringCodec.decode(""),
                        eventCode = StringCodec.decode(""),
                        eventAction = StringCodec.decode(""),
                        others = keyword.toString()
                    )
                )
            } else {
                EventTracker.track(
                    StringCodec.decode(""), EventTracker.buildEvent(
                        eventType = StringCodec.decode(""),
                        eventParams = StringCodec.decode(""),
                        eventCode = StringCodec.decode(""),
                        eventAction = StringCodec.decode(""),
                        others = keyword.toString()
                    )
                )
            }
            // Search results keep the sorted order of allApps, because they are collected by
            // walking it in order.
            adapter.setList(searchResult)
            adapter.notifyDataSetChanged()
        }
    }

    private fun scrollToLetter(letter: String) {
        // The scan uses the adapter's current data, so while a search is active only matching apps
        // can be scroll targets; if nothing matches the letter, nothing scrolls.
        for ((index, bean: CustomizeQuickBean) in adapter.data.withIndex()) {
            if (bean.pingYin.matchesPrefix(letter)) {
                //这个bean 就是选中的bean
                val linearSmoothScroller: RecyclerView.SmoothScroller =
                    object : LinearSmoothScroller(context) {
                        // SNAP_TO_START puts the first app of the group at the top of the list
                        // instead of just bringing it into view.
                        override fun getVerticalSnapPreference(): Int {
                            return SNAP_TO_START
                        }
                    }
                linearSmoothScroller.targetPosition = index
                findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager!!.startSmoothScroll(
                    linearSmoothScroller
                )
                // Stops at the first match, which is the group's first row because the list is
                // sorted by pingYin.
                break
            }
        }
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).adapter = adapter
    }

    private fun refreshAdapter() {
        adapter.setList(allApps)
        adapter.notifyDataSetChanged()
    }

    private fun postRefresh() {
        activity.runOnUiThread {
            refreshAdapter()
        }
    }

    /**
     * Runs on a worker thread and must not touch allApps or the adapter directly.
     */
    private fun loadApps() {
        val appList = ShortcutsManager.getInstalledApps(activity)
        val apps = ArrayList<CustomizeQuickBean>() // 在主线程交给 allApps，搜索时不会同时被修改

        appList.forEach { appInfo: AppInfoBean ->
            val bean = CustomizeQuickBean()
            bean.appIcon = appInfo.icon
            bean.appName = appInfo.label
            bean.appPackName = appInfo.packageName
            bean.themeAppName = appInfo.label
            // Marks apps whose package name is already in beenSelectedApp, so picking them later
            // only shows a toast.
            for (string in beenSelectedApp) {
                if (string == appInfo.packageName) {
                    bean.beenSelected = true
                }
            }

            // Throws if an app label is empty; only the first character is converted to pinyin.
            val firstLetter = appInfo.label.substring(0, 1)
            val pinyin =
                PinyinHelper.convertToPinyinString(firstLetter, "", PinyinFormat.WITHOUT_TONE)
            // Example: a label whose first character converts to "zhang" gives pingYin "Z".
            val pingYinFirstLetter = pinyin.substring(0, 1).uppercase(Locale.getDefault())

            // Initials that match the compiled pattern get one shared constant pingYin instead of
            // their own letter, which groups them together.
            if (matchesPattern(pingYinFirstLetter)) {
                bean.pingYin = StringCodec.decode("")
            } else {
                bean.pingYin = pingYinFirstLetter
            }

            apps.add(bean)
        }

        activity.runOnUiThread {
            allApps.addAll(apps)
            sortAndMarkInitials()
            filterApps()
        }
    }


    private fun sortAndMarkInitials() {
        // compareValues orders null pingYin values first; Collections.sort is stable, so apps with
        // equal initials keep their installed-list order.
        Collections.sort(allApps, object : Comparator<CustomizeQuickBean> {
            override fun compare(o1: CustomizeQuickBean, o2: CustomizeQuickBean): Int {
                return compareValues(o1.pingYin, o2.pingYin)
            }
        })
        //筛选首字母
        if (allApps.size > 1) {
            for (index in 0 until allApps.size - 1) {
                val i = index + 1
                if (index == 0) {
                    allApps[index].firstPingYin = true
                }
                if (allApps[index].pingYin != allApps[i].pingYin) {
                    //开始
                    allApps[i].firstPingYin = true
                }
            }
        } else if (allApps.size == 1) {
            allApps[0].firstPingYin = true
        }
    }

    private fun onCloseClick(view: View) {
        EventTracker.track(
            StringCodec.decode(""), EventTracker.buildEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode("")
            )
        )

        dismiss()
    }

    private fun onEditTextClick(view: View) {
        EventTracker.track(
            StringCodec.decode(""), EventTracker.buildEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode("")
            )
        )

    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // The index is resolved against the adapter's current data, which may be the filtered
        // list.
        val appInfoBean = adapter.data[i] as CustomizeQuickBean
        // An app that is already chosen leaves the dialog open and only shows a toast.
        if (appInfoBean.beenSelected) {
            ToastUtils.showShort(StringCodec.decode(""))
        } else {
            EventTracker.track(
                StringCodec.decode(""), EventTracker.buildEvent(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    others = appInfoBean.appName.toString()
                )
            )

            // The dialog is dismissed before the listener runs, and it passes the slot position it
            // was built with, not the tapped row index.
            dismiss()

            listener.onAppSelected(layoutPosition, appInfoBean)
        }
    }

    /**
     * The regex is decoded and compiled again on every call, which is once per installed app.
     */
    private fun matchesPattern(s: String): Boolean {
        val regex = StringCodec.decode("")
        val pattern: Pattern = Pattern.compile(regex)
        return pattern.matcher(s).matches()
    }

    private fun startLoading() {
        // A plain thread with no cancellation; its result is still posted to the activity even if
        // the dialog was closed while it was loading.
        Thread {
            loadApps()
        }.start()
    }
}
