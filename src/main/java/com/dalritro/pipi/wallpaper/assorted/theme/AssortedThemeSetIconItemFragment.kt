/*
 * Shows a theme's apps in a four-column grid so the user can choose which ones get themed shortcut
 * icons. postData sorts the theme's apps on a background thread so installed apps come first and
 * are the only selectable ones. It then fills the adapter on the main thread and calls
 * toggleSelectAll, which selects every enabled app because isAllSelect starts false. Tapping
 * install copies the selected items, loads each icon with Glide, and once every request has
 * finished passes the apps that have icons to ShortcutsManager. The apps come from the theme given
 * to setTheme; with no theme the grid stays empty.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.runOnCached
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import kotlinx.android.synthetic.main.fragment_theme_set_icon_item.*
import unnamed.Callback2
import unnamed.DialogFactory
import unnamed.EventTracker
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition

class AssortedThemeSetIconItemFragment : BaseFragment() {

    val adapter: IconListAdapter by lazy {
        IconListAdapter()
    }
    private var selectedTheme: ThemeBean? = null

    /**
     * Each read builds a new list of copies made by a JSON round trip. Icons assigned later go
     * onto these copies, not onto the adapter's items.
     */
    private val selectedApps: List<AppInfoBean>
        get() {
            val list = mutableListOf<AppInfoBean>()
            adapter.data.forEach {
                if (it.select) {
                    val element = GsonUtils.fromJson(
                        GsonUtils.toJson(it),
                        AppInfoBean::class.java
                    )
                    list.add(element)
                }
            }
            return list
        }
    /**
     * 安装图标点击
     */
    private fun onInstallClick(view: View) {
        EventTracker.trackEvent(
            "", EventTracker.buildEvent(
                category = "",
                action = "",
                label = "",
                value = "",
                prop1 = (selectedTheme?.id ?: "").toString()
            )
        )
        installSelectedIcons()
    }

    private fun installSelectedIcons() {
        val list = selectedApps
        // An empty selection only shows a toast and starts no loads.
        if (list.size > 0) {
            loadIcons(list, object : Callback2<Int> {
                override fun call(code: Int) {
                    // Runs after every load has finished. Apps still without an icon, such as
                    // those whose load failed, are left out.
                    ShortcutsManager.replacePendingList(list.filter { it.icon != null })
                }
            })
        } else {
            ToastUtils.showShort("")
        }
    }

    private fun loadIcons(
        list: List<AppInfoBean>,
        callback: Callback2<Int>
    ) {
        // Counts finished requests, whether they succeeded or failed. With 3 apps where 2 load and
        // 1 fails, the third result brings the count to 3, which reaches requestCount, so the
        // callback fires once with 200. The code is 200 even when loads failed, and if a target
        // never reports, the callback never fires.
        var loadSuccessTip = 0
        val requestCount = list.size
        list.forEach { appInfo ->
            Glide.with(requireContext())
                .asDrawable()
                .load(appInfo.url)
                .into(object : ImageTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: ImageTransition<in Drawable>?) {
                        loadSuccessTip += 1
                        appInfo.icon = resource
                        if (loadSuccessTip >= requestCount) {
                            callback.call(200)
                        }
                    }

                    // Nothing is released here; the drawable stays on appInfo.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        loadSuccessTip += 1
                        if (loadSuccessTip >= requestCount) {
                            callback.call(200)
                        }
                    }
                })
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_set_icon_item
    }

    override fun initListener() {
        super.initListener()
        tvInstallIcon.setOnClickListener(::onInstallClick)
        // Logs the tap, then flips selection for every selectable app.
        gpAllSelect.setGroupClickListener {
            EventTracker.trackEvent(
                "", EventTracker.buildEvent(
                    category = "",
                    action = "",
                    label = "",
                    value = "",
                    prop1 = (selectedTheme?.id ?: "").toString()
                )
            )
            toggleSelectAll()
        }
        tvGuide.setOnClickListener(::onGuideClick)
    }

    private fun onGuideClick(view: View) {
        EventTracker.trackEvent(
            "", EventTracker.buildEvent(
                category = "",
                action = "",
                label = "",
                value = "",
                prop1 = (selectedTheme?.id ?: "").toString()
            )
        )
        DialogFactory.DialogBuilder(requireContext())
            .setContent(RequestShortcutPermissionDialog(requireContext()))
            .show()
    }


    override fun postData() {
        super.postData()
        //添加数据之前将appinfo按照是否已安装排序
        runOnCached {
            val changeListState = sortApps(getTheme()?.apps)
            runOnMain {
                adapter.setList(changeListState)
                toggleSelectAll()
            }
        }

    }

    override fun initView() {
        super.initView()
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = adapter
        SpanUtils.with(tvGuide).append("").setUnderline().create()
    }

    override fun loadData() {
        super.loadData()
    }

    /**
     * Splits apps by whether their package is among the installed apps, keeping the original order
     * within each group. It sets enable2Set to match. For example, A (not installed), B and C
     * (installed) become B, C, A, with only A not selectable. A null list gives an empty result.
     */
    private fun sortApps(list: List<AppInfoBean>?): MutableList<AppInfoBean> {
        var checkedList = mutableListOf<AppInfoBean>()
        var noCheckedList = mutableListOf<AppInfoBean>()
        val installedApps = ShortcutsManager.getInstalledApps(requireContext())
        val installedAppPackages = mutableListOf<String>()
        installedApps.forEach {
            installedAppPackages.add(it.packageName)
        }
        list?.forEach { info ->
            if (installedAppPackages.contains(info.packageName)) {
                info.enable2Set = true
                checkedList.add(info)
            } else {
                info.enable2Set = false
                noCheckedList.add(info)
            }
        }
        val newList = mutableListOf<AppInfoBean>()
        newList.addAll(checkedList)
        newList.addAll(noCheckedList)
        return newList
    }

    /**
     * Current state of the select-all toggle. Its first flip, from postData, selects everything.
     */
    private var isAllSelect = false
    private fun toggleSelectAll() {
        // With no items, returns without flipping the state or changing the image.
        if (adapter.data.size <= 0) {
            return
        }
        if (isAllSelect) {
            isAllSelect = false
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
        } else {
            isAllSelect = true
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
        }

        // Apps whose package is not installed are always deselected, whatever the toggle says.
        adapter.data.forEach {
            if (it.enable2Set) {
                it.select = isAllSelect
            } else {
                it.select = false
            }
        }
        // Redraws the whole grid so every checkbox matches the new selection.
        adapter.notifyDataSetChanged()
    }

    fun setTheme(theme: ThemeBean?) {
        selectedTheme = theme
    }

    fun getTheme(): ThemeBean? {
        return selectedTheme
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
