/*
 * Shows the apps of one theme in a four-column grid and lets the user pick some of them for
 * shortcut creation. On first load the theme's apps are sorted so that installed ones come first.
 * Each app is flagged with enable2Set, and then every installed app starts out selected. The
 * install button copies the selected rows, loads each copy's icon with Glide, and hands the copies
 * whose icon loaded to ShortcutsManager. The other buttons toggle select-all or open the shortcut
 * permission dialog, and every click is tracked first.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.runOnCached
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import unnamed.Callback2
import com.bumptech.glide.request.target.CustomTarget
import unnamed.DialogFactory
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.StringCodec
import com.bumptech.glide.request.transition.Transition

class ThemeSetIconItemFragment : BaseFragment() {


    /**
     * 其实只针对一个主题
     */
    var theme: ThemeBean? = null

    override fun getLayoutId(): Int = R.layout.fragment_theme_set_icon_item

    /**
     * Mirrors the select-all image; it flips only while the adapter holds at least one row.
     */
    private var allSelected = false


    val adapter: IconListAdapter by lazy { IconListAdapter() }




    /**
     * Round-trips each selected row through Gson JSON so the result holds new objects; icons set
     * later by loadIcons land on these copies, not on the adapter's rows.
     */
    private fun copySelectedApps(): MutableList<AppInfoBean> {
        val list = mutableListOf<AppInfoBean>()
        for (bean in adapter.data) {
            if (bean.select) {
                val json = GsonUtils.toJson(bean)
                val app = GsonUtils.fromJson(json, AppInfoBean::class.java)
                list.add(app)
            }
        }
        return list
    }

    /**
     * Stable partition: installed apps first, then the rest, each group keeping its input order.
     * For example, [A missing, B installed, C installed] becomes [B, C, A] with A.enable2Set
     * false. A null list yields an empty list.
     */
    private fun sortApps(list: List<AppInfoBean>?): MutableList<AppInfoBean> {
        val safelyList = arrayListOf<AppInfoBean>()
        val dangerList = arrayListOf<AppInfoBean>()
        val appList = arrayListOf<String>()
        val installedApps = ShortcutsManager.getInstalledApps(requireContext())
        for (item in installedApps) {
            appList.add(item.packageName)
        }
        list?.let {
            for (app in list) {
                if (appList.contains(app.packageName)) {
                    app.enable2Set = true
                    safelyList.add(app)
                } else {
                    app.enable2Set = false
                    dangerList.add(app)
                }
            }
        }
        val re = mutableListOf<AppInfoBean>()
        re.addAll(safelyList)
        re.addAll(dangerList)
        return re
    }

    /**
     * Apps whose icon failed to load keep a null icon and are dropped before the list reaches
     * ShortcutsManager.
     */
    private fun requestCreateShortcuts() {
        val list = copySelectedApps()
        if (list.size > 0) {
            loadIcons(list, object : Callback2<Int> {
                override fun call(code: Int) {
                    ShortcutsManager.replacePendingList(list.filter { it.icon != null })
                }
            })
        } else {
            ToastUtils.showShort(StringCodec.decode(""))
        }

    }

    /**
     * An empty adapter returns before anything changes. Rows with enable2Set false are always
     * forced to unselected, so select-all never picks an app that is not installed.
     */
    private fun toggleSelectAll() {
        try {
            val dataSize = adapter.data.size
            if (dataSize <= 0) return
            if (allSelected) {
                allSelected = false
                requireView().findViewById<ImageView>(R.id.tvAllSelectImage).setBackgroundResource(R.mipmap.ic_decorate_choose_no)
            } else {
                allSelected = true
                requireView().findViewById<ImageView>(R.id.tvAllSelectImage).setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
            }
            for (data in adapter.data) {

                if (data.enable2Set) {
                    data.select = allSelected
                } else {
                    data.select = false
                }
            }
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // Loads every icon and fires the callback once each of them is ready or has failed
    private fun loadIcons(list: List<AppInfoBean>, complete: Callback2<Int>) {
        var count = 0
        val total = list.size
        list.forEach {
            Glide.with(requireContext())
                .asDrawable()
                .load(it.url)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable, transition: Transition<in Drawable>?
                    ) {
                        count += 1
                        it.icon = resource
                        // Success and failure both advance the same counter. With three apps, the
                        // third callback to arrive, of either kind, fires complete.
                        if (count >= total) {
                            complete.call(200)
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        count += 1
                        if (count >= total) {
                            complete.call(200)
                        }
                    }
                })
        }

    }


    override fun initListener() {
        super.initListener()
        // Creates shortcuts from the rows selected at the moment of the click.
        requireView().findViewById<TextView>(R.id.tvInstallIcon).setOnClickListener {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    objectId = theme?.id?.toString() ?: ""
                )
            )
            requestCreateShortcuts()
        }
        requireView().findViewById<Group>(R.id.gpAllSelect).setGroupClickListener {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    objectId = theme?.id?.toString() ?: ""
                )
            )
            toggleSelectAll()
        }
        requireView().findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    objectId = theme?.id?.toString() ?: "")
            )


            // Opens RequestShortcutPermissionDialog through DialogFactory's builder.
            DialogFactory.DialogBuilder(requireContext()).setDialog(
                RequestShortcutPermissionDialog(
                    requireContext()
                )
            ).show()

        }
    }

    override fun initView() {
        super.initView()

        // The grid has four columns per row.
        requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager = GridLayoutManager(requireContext(), 4)
        requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
        val guide = requireView().findViewById<TextView>(R.id.tvGuide)
        SpanUtils.with(guide).append(StringCodec.decode("")).setUnderline().create()
    }

    override fun loadData() {
        super.loadData()
    }

    override fun onFirstLoad() {
        super.onFirstLoad()
        // sortApps queries the installed packages inside runOnCached; adapter changes run inside
        // runOnMain because RecyclerView adapters must be updated on the main thread.
        runOnCached {
            val list = theme?.apps
            val changeList = sortApps(list)
            runOnMain {
                try {
                    adapter.setList(changeList)
                    // allSelected starts false, so this first toggle sets it to true and
                    // preselects every installed app. If the list is empty, the toggle returns
                    // early and nothing is selected.
                    toggleSelectAll()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

}
