/*
 * Shows a theme's wallpaper and widget preview images in a vertical list and, when save is tapped,
 * downloads them. The bean must be set before onFirstLoad, which builds the item list from the
 * bean and hands it to the adapter. The save click logs an event, then saveTheme checks that there
 * is something to save, asks for read/write permission, and only on grant passes the collected
 * items to ThemeDownloadHelper, whose callback logs another event and shows a toast.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import unnamed.Callback2
import unnamed.EventTracker
import unnamed.PreviewImageItem
import unnamed.StringCodec

class ThemeDownloadWidgetItemFragment : BaseFragment() {

    /**
     * The theme being shown and saved; while null, the list stays empty and save stops at the
     * count check.
     */
    var bean: ThemeBean? = null
    private val adapter = ThemeDownloadWidgetAdapter()

    override fun onStart() {
        super.onStart()
    }
    override fun getLayoutId(): Int { return R.layout.fragment_theme_download_widget_item }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.widgetDownloadRecyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.widgetDownloadRecyclerView).adapter = adapter
    }

    override fun loadData() {
        requireView().findViewById<TextView>(R.id.tvSave).setOnClickListener {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    itemId = "${bean?.id ?: ""}"
                )
            )
            saveTheme()
        }
    }

    override fun onFirstLoad() {
        val items = ArrayList<PreviewImageItem>()
        // Wallpapers are added first and widgets after, so the list shows them in that order.
        bean?.wps?.forEach {
            items.add(PreviewImageItem(it.wpUrl))
        }
        bean?.widgets?.forEach {
            // A widget with no cover URL is skipped, since return@forEach only moves on to the
            // next widget.
            items.add(PreviewImageItem(it.coverUrl ?: return@forEach))
        }
        adapter.setItems(items)
    }

    private fun saveTheme() {
        val bean = bean
        // For example, 3 wallpapers and 2 widgets give 5; widgets without covers still count here
        // though they were not shown. Null lists count as 0, so a null bean gives 0.
        val totalCount = (bean?.wps?.size ?: 0) + (bean?.widgets?.size ?: 0)
        if (totalCount <= 0) {
            ToastUtils.showShort(StringCodec.decode(""))
            return
        }

        val activity = requireActivity()
        // The download is only started from onGranted.
        PermissionHelper.requestPermission4RW(activity, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                // Reads the field again at grant time rather than the local copy, and needs a
                // context; if the fragment has no context by then, nothing is downloaded.
                this@ThemeDownloadWidgetItemFragment.bean?.let { theme ->
                    context?.let { ctx ->
                        ThemeDownloadHelper(ThemeDownloadHelper.collectThemeItems(ctx, theme), object : Callback2<Int> {
                            // Each call from the helper logs an event with the theme id and shows
                            // a toast.
                            override fun call(item: Int) {
                                val progress = (item as Number).toInt()
                                EventTracker.track(
                                    StringCodec.decode(""),
                                    EventTracker.buildParams(
                                        StringCodec.decode(""),
                                        StringCodec.decode(""),
                                        StringCodec.decode(""),
                                        StringCodec.decode(""),
                                        itemId = "${this@ThemeDownloadWidgetItemFragment.bean?.id ?: ""}"
                                    )
                                )

                                ToastUtils.showShort(StringCodec.decode(""))
                            }
                        }).startDownload()
                    }
                }
            }

            // On denial the flow ends with no download and no message.
            override fun onDenied() {
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
