/*
 * Bottom popup that lists installed apps in a four-column grid with checkboxes and passes the
 * checked ones to listener on confirm. onCreate sets up the grid, the load-more footer and the
 * click handlers, then starts loading. loadAppData fetches apps on a background thread, marks the
 * ones TextLockManager already locks, and hands the list to the UI on the main thread. Each
 * AppInfoBean's select flag is the only selection state: taps toggle it, convert draws it and
 * confirm collects it.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.expand.runOnCached
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.chad.library.adapter.base.module.LoadMoreModule as AnimationProvider
import unnamed.LoadMoreView
import unnamed.StringCodec

/**
 *  钥匙锁选择应用
 */
class TextLockSelectAppDialog(
    var mContext: Context,
    val pageTag: PageTag,
    val listener: (ArrayList<AppInfoBean>) -> Unit
) : BaseBottomPopupView(mContext) {

    private val adapter = SelectAppAdapter()
    private fun getNoLoadMoreHint() = StringCodec.decode("")

    override fun onCreate() {
        setupRecyclerView()
        setupLoadMore()
        setListeners()
        // Loading starts last, so the adapter is already attached and the listeners are set by the
        // time the list arrives.
        loadApps()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_text_lock_select_app

    /**
     * 设置RecyclerView
     */
    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.appListRecyclerView).apply {
            layoutManager = GridLayoutManager(mContext.applicationContext, 4)
            adapter = this@TextLockSelectAppDialog.adapter
        }
    }

    /**
     * 加载应用列表
     */
    private fun loadApps() {
        findViewById<ConstraintLayout>(R.id.clProgress).visibility = View.VISIBLE

        loadAppData { list ->
            findViewById<ConstraintLayout>(R.id.clProgress).visibility = View.GONE
            // setList replaces the adapter's data with the pre-marked list, which also hides the
            // progress layout's job from then on.
            adapter.setList(list)
        }
    }

    /**
     * 标记已选择的应用
     */
    private fun markSelectedApps(list: MutableList<AppInfoBean>) {
        val selectedPackages = mutableListOf<String>()

        // LOCK_SETTING_PARAMETER takes the locked package names directly. Other page tags take the
        // packageName of each locked app, and a null from getLockedApps leaves nothing
        // preselected.
        if (PageTag.LOCK_SETTING_PARAMETER == pageTag) {
            selectedPackages.addAll(TextLockManager.getLockedPackageNames())
        } else {
            TextLockManager.getLockedApps()?.forEach {
                selectedPackages.add(it.packageName)
            }
        }

        // Marking only sets flags to true. Apps not in selectedPackages keep the select value
        // getInstalledApps gave them.
        if (selectedPackages.size > 0) {
            list.forEach {
                if (selectedPackages.contains(it.packageName)) {
                    it.select = true
                }
            }
        }
    }

    /**
     * 设置加载更多
     */
    private fun setupLoadMore() {
        adapter.loadMoreModule.loadMoreView = LoadMoreView(mContext.applicationContext, getNoLoadMoreHint())
        // preLoadNumber sets how many items before the end of the list the load-more trigger
        // fires, here 20.
        adapter.loadMoreModule.preLoadNumber = 20
    }

    /**
     * 设置监听器
     */
    private fun setListeners() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            // Collects every item with select true in adapter order, including preselected apps
            // the user never touched. If nothing is checked, an empty list is passed.
            val selectedApps = ArrayList<AppInfoBean>()
            adapter.data.forEach {
                if (it.select) {
                    selectedApps.add(it)
                }
            }
            listener(selectedApps)
            dismiss()
        }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // Flipping the flag and notifying only this position makes convert rebind just this
            // cell's checkbox.
            item.select = !item.select
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * 应用数据的适配器
     */
    inner class SelectAppAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(
        R.layout.dialog_text_lock_select_app_item
    ), AnimationProvider {
        /**
         * Binds icon, label and checkbox from the bean, so the checkbox always mirrors item.select
         * rather than its own click state.
         */
        override fun convert(
            holder: BaseViewHolder, item: AppInfoBean
        ) {
            holder.itemView.findViewById<ImageView>(R.id.appIconImage)
                .setImageDrawable(item.icon)
            holder.itemView.findViewById<TextView>(R.id.appName).text = item.label
            holder.itemView.findViewById<CheckBox>(R.id.selectedCheckBox).isChecked = item.select
        }
    }

    /**
     * 加载应用数据
     */
    fun loadAppData(callBack: (MutableList<AppInfoBean>) -> Unit) {
        // getInstalledApps and markSelectedApps run off the main thread and change the beans
        // before the adapter sees them. The callback, which touches views, runs only inside
        // runOnMain.
        runOnCached {
            val list = ShortcutsManager.getInstalledApps(mContext.applicationContext)
            markSelectedApps(list)
            runOnMain {
                callBack(list)
            }
        }
    }
}
