/*
 * Shows the icons of a theme's apps in a four-column grid and lets the user select them all at
 * once before downloading the selected ones. The `theme` field feeds the list in `onFirstLoad` and
 * is read again when permission is granted. The save button logs an event and then calls
 * `downloadSelectedApps`, which asks for read/write permission. Once granted, it gives the
 * selected items to `ThemeDownloadHelper`, which reports back through `totalResult`.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import unnamed.EventTracker
import unnamed.StringCodec

/**
 *desc   : 主题应用的图标列表
 */
class ThemeDownloadIconItemFragment : BaseFragment() {
    /**
     * Must be set before `onFirstLoad` runs, or the grid stays empty; if it is null when
     * permission is granted, no download starts.
     */
    var theme: ThemeBean? = null
    /**
     * Only `toggleAllSelect` changes this flag, so it can differ from the items' own `select`
     * values.
     */
    private var allSelected = false
    val adapter: DownLoadIconListAdapter by lazy {
        DownLoadIconListAdapter()
    }

    /**
     * Builds a new list of items whose `select` flag is true, in adapter order; the list is empty
     * when nothing is selected.
     */
    private fun getSelectedApps(): ArrayList<AppInfoBean> {
        val result = arrayListOf<AppInfoBean>()
        adapter.data.forEach {
            if (it.select) {
                result.add(it)
            }
        }
        return result
    }

    private fun downloadSelectedApps() {
        val selectApps = getSelectedApps()
        if (selectApps.isNullOrEmpty().not()) {
            PermissionHelper.requestPermission4RW(requireActivity(), object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    // `theme` is read when permission is granted, not when the button was clicked,
                    // so its value at that moment is the one used.
                    val theme = theme ?: return
                    context?.let {
                        val downLoadHelper = ThemeDownloadHelper(
                            ThemeDownloadHelper.collectAppItems(it, selectApps, theme),
                            ::totalResult
                        )
                        downLoadHelper.startDownload()
                    }
                }

                // On denial the fragment does nothing and shows no message.
                override fun onDenied() {
                }
            })
        } else {
            // A toast is shown when no item is selected, and no permission is requested.
            ToastUtils.showShort(StringCodec.decode(""))

        }
    }

    /**
     * Does nothing on an empty list, so the flag and icon stay as they were. Otherwise it flips
     * the flag and overwrites every item's selection. For example, with 3 items, 1 selected and
     * the flag false, all 3 become selected.
     */
    private fun toggleAllSelect() {
        if (adapter.data.size <= 0) return
        allSelected = if (allSelected) {
            requireView().findViewById<ImageView>(R.id.tvAllSelectImage)
                .setBackgroundResource(R.mipmap.ic_decorate_choose_no)
            false
        } else {
            requireView().findViewById<ImageView>(R.id.tvAllSelectImage)
                .setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
            true
        }

        adapter.data.forEach {
            it.select = allSelected
        }
        // Refreshes the whole list because every row may have changed.
        adapter.notifyDataSetChanged()
    }

    /**
     * Passed to `ThemeDownloadHelper` as its result callback; `state` is never read, so every
     * result gives the same event and toast.
     */
    private fun totalResult(
        state: Int
    ) {
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                contentId = theme?.id?.toString() ?: ""
            )
        )
        ToastUtils.showShort(StringCodec.decode(""))
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onFirstLoad() {
        super.onFirstLoad()
        // A null `theme` or `apps` leaves the adapter unfilled.
        theme?.apps?.let {
            adapter.setList(it)
        }
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager =
            GridLayoutManager(requireContext(), 4)
        requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = adapter

    }

    override fun loadData() {
        super.loadData()
        // The click is tracked before the selection is checked, so it is logged even when nothing
        // is selected.
        requireView().findViewById<TextView>(R.id.tvSave).setOnClickListener {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    contentId = theme?.id?.toString() ?: ""
                )
            )
            downloadSelectedApps()
        }
        requireView().findViewById<Group>(R.id.gpAllSelect).setGroupClickListener {
            toggleAllSelect()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_download_icon_item
    }


}
