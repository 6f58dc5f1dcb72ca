/*
 * Renders a grid of quick-start app icons inside a widget view, picking one of three layouts by
 * widget code and keeping track of the user's edits. The grid settings come from the stored config
 * or, when none is stored, from the defaults for the widget code. The app list puts stored entries
 * ahead of any default whose package is not stored. bindContent sets up the RecyclerView and
 * applies background and alpha; after that, the setters change gridConfig and the adapter in
 * place, and getDisplayName serializes gridConfig with the adapter's current items as JSON. Item
 * clicks set the adapter's selected index, which setTitle, addQuickStartApp and getEditConfigs
 * then read.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.adapter.QuickStartGridListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.EventTracker
import unnamed.StringCodec
import unnamed.WidgetBaseView
import unnamed.WidgetBitmapHelper
import unnamed.WidgetConfig
import unnamed.WidgetEditListener

class QuickStartGridProvider(widgetConfig: WidgetConfig) : WidgetBaseView(widgetConfig) {
    /**
     * Backing field for widgetEditListener, also set by setIconStyle; told which app was picked on
     * each item click.
     */
    private var editListener: WidgetEditListener? = null
    /**
     * Stays null until setupRecycler runs from bindContent; every use is a safe call, so edits
     * made before binding do nothing.
     */
    private var listAdapter: QuickStartGridListAdapter? = null
    
    // Use DB config if available; otherwise use defaults
    private var gridConfig: QuickStartGridConfig =
        store.getConfig(QuickStartGridConfig::class.java) ?: QuickStartGridConfig.fromWidgetCode(store.code)
    
    // Build full list: DB items first, then remaining defaults (not saved to DB)
    private var allApps: ArrayList<QuickStartAppBean> = buildAppList()

    var widgetEditListener: WidgetEditListener?
        get() = editListener
        set(value) {
            editListener = value
        }

    /**
     * Returns null when the adapter reports no selection (-1), for example before the first click
     * or before binding.
     */
    private fun getSelectedApp(): QuickStartAppBean? {
        val data: List<QuickStartAppBean>? = listAdapter?.data
        val index: Int = listAdapter?.getSelectedIndex() ?: -1
        return if (index < 0) null else data?.get(index)
    }

    private fun setupRecycler(context: Context) {
        val rv = view.findViewById<RecyclerView>(R.id.rcvList)
        // The span count equals the column count, so each row holds curNum icons.
        rv.layoutManager = GridLayoutManager(context, gridConfig.iconColumnNum.curNum)
        val adapter = QuickStartGridListAdapter(context, store).apply {
            // Selection highlighting is turned on only in the detail scene, but clicks in any
            // scene still set the selected index below.
            if (scene== WidgetProviderScene.WIDGET_DETAIL){
                setSelectionEnabled(true)
            }
            setItemSize(gridConfig.iconColumnNum.curNum)
            setCornerFactor(gridConfig.iconCorner.corner)
        }
        listAdapter = adapter
        rv.adapter = adapter
        
        // The first bind shows only the first getVisibleCount() entries of allApps.
        listAdapter?.setNewData(getDisplayedApps())
        
        listAdapter?.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as QuickStartAppBean
            listAdapter?.setSelectedIndex(position)
            // A full refresh, so the previously highlighted item is redrawn as well as the new
            // one.
            listAdapter?.notifyDataSetChanged()
            editListener?.onAppSelected(bean)
        }
    }
    
    /**
     * Returns the number of items to display based on column count and widget type
     */
    private fun getVisibleCount(): Int {
        // Example: the 4x2 widget with 5 columns shows 10 icons (two rows), and the 2x2 widget
        // with 3 columns shows 9. Any column count or widget code not listed falls back to 4.
        val colCount = gridConfig.iconColumnNum.curNum
        return when (store.code) {
            WidgetType.Quick_Start_Grid_22.code -> when (colCount) {
                2 -> 4
                3 -> 9
                4 -> 16
                else -> 4
            }
            WidgetType.Quick_Start_Grid_42.code -> when (colCount) {
                4 -> 4
                5 -> 10
                6 -> 18
                else -> 4
            }
            WidgetType.Quick_Start_Grid_44.code -> when (colCount) {
                // The 4x4 widget has only a 5-column case, and getEditConfigs offers no column
                // setting for it.
                5 -> 25
                else -> 4
            }
            else -> 4
        }
    }

    /**
     * Build the full app list: DB items first, then remaining defaults not in DB.
     */
    private fun buildAppList(): ArrayList<QuickStartAppBean> {
        // Reads the store again rather than gridConfig; stored items keep their stored order.
        val dbApps = store.getConfig(QuickStartGridConfig::class.java)?.appList
        val defaultApps = QuickStartGridConfig.fromWidgetCode(store.code).appList
        
        val result = ArrayList<QuickStartAppBean>()
        val dbPackages = HashSet<String>()
        
        // Add DB items first
        dbApps?.forEach { item ->
            result.add(item.toBean())
            // Packages are matched by name only, so a default is skipped whenever any stored item
            // has the same package.
            dbPackages.add(item.appPackName)
        }
        
        // Add remaining default items whose package is not in DB
        defaultApps.forEach { defaultItem ->
            if (!dbPackages.contains(defaultItem.appPackName)) {
                // Example: stored [A, B] with defaults [B, C, D] gives [A, B, C, D].
                result.add(defaultItem.toBean())
            }
        }
        
        return result
    }
    
    /**
     * Get filtered display list based on current column count
     */
    private fun getDisplayedApps(): ArrayList<QuickStartAppBean> {
        val count = getVisibleCount()
        // subList needs allApps to hold at least count entries. Copying into a new list keeps
        // adapter replacements from writing through to allApps.
        return ArrayList(allApps.subList(0, count))
    }

    override fun setTitle(title: String) {
        listAdapter?.let {
            try {
                // With no selection (-1) the index lookup throws; the catch prints it and the grid
                // is left unchanged.
                val pos = it.getSelectedIndex()
                val item = it.data[pos]
                item.fileUrl = title
                it.notifyItemChanged(pos)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun setIconColumnNum(bean: IconColumnNumBean) {
        gridConfig.iconColumnNum = bean
        val rv = view.findViewById<RecyclerView>(R.id.rcvList)
        // A new layout manager is needed to change the span count.
        rv.layoutManager = GridLayoutManager(view.context, bean.curNum)
        
        listAdapter?.setItemSize(bean.curNum)
        
        // Rebuild display list with proper count
        val count = getVisibleCount()
        // The current data already holds replacements made through addQuickStartApp, so the merge
        // starts from it to keep them.
        val currentData = listAdapter?.data ?: arrayListOf()
        
        // Merge: take existing displayed items + fill from allApps
        val merged = ArrayList<QuickStartAppBean>()
        val seen = HashSet<String>()
        for (item in currentData) {
            merged.add(item)
            seen.add(item.appPackName)
        }
        // Add from allApps those not yet displayed
        for (item in allApps) {
            if (!seen.contains(item.appPackName)) {
                merged.add(item)
            }
        }
        // Trim to needed count
        val displayList = ArrayList(merged.subList(0, count))
        listAdapter?.setNewData(displayList)
        listAdapter?.notifyDataSetChanged()
    }

    override fun setIconStyle(gg: WidgetEditListener) {
        editListener = gg
    }

    override fun getQuickStartApps(): ArrayList<QuickStartAppBean> {
        return QuickStartWidgetHelper.getAllAppBeans()
    }

    override fun getDisplayName(): String {
        // Serialize only currently displayed items, preserving position order
        val currentApps = ArrayList<QuickStartApp4DbBean>()
        // Only the shown items are written. Entries of allApps beyond the visible count are
        // dropped from appList and come back from the defaults on the next load.
        listAdapter?.data?.forEach { bean ->
            currentApps.add(bean.toDbBean())
        }
        gridConfig.appList = currentApps
        return GsonUtils.toJson(gridConfig)
    }

    override fun addQuickStartApp(app: QuickStartAppBean) {
        listAdapter?.let {
            try {
                val pos = it.getSelectedIndex()
                // Puts the app at the selected position. With no selection the exception is caught
                // and printed and nothing changes.
                it.data[pos] = app
                it.notifyItemChanged(pos)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun resolveResourceId(code: String): Int {
        return when (code) {
            WidgetType.Quick_Start_Grid_22.code -> R.layout.view_widget_quick_start_grid_22_layer1
            WidgetType.Quick_Start_Grid_42.code -> R.layout.view_widget_quick_start_grid_42_layer1
            WidgetType.Quick_Start_Grid_44.code -> R.layout.view_widget_quick_start_grid_44_layer1
            else -> R.layout.view_widget_quick_start_grid_22_layer1
        }
    }

    override fun bindContent(context: Context) {
        setupRecycler(context)
        // Re-applies the stored values through the setters, which also write them back into
        // gridConfig.
        setBackgroundColorChooser(gridConfig.backgroundColor)
        setCornerRadius(gridConfig.alpha)
    }

    override fun setBackgroundColorChooser(choose: BackgroundColorChoose) {
        gridConfig.backgroundColor = choose
        val imgBgView = view.findViewById<ImageView>(com.strawberry.cmbz.R.id.imgBg)
        BackgroundLoader.load(view.context, imgBgView, choose) {
            // -1 is the ARGB int for opaque white.
            imgBgView.setBackgroundColor(-1)
        }
    }

    override fun setCornerRadius(alpha: Int) {
        // The base class is called first, then the value is stored and applied to the background
        // image. A missing imgBg view is skipped.
        super.setCornerRadius(alpha)
        gridConfig.alpha = alpha
        val imgBg: ImageView? = view.findViewById(com.strawberry.cmbz.R.id.imgBg)
        imgBg?.let { AlphaApplier.applyAlpha(it, alpha) }
    }

    fun saveIconOnSaveMyWidget() {
        // Writes a bitmap file for every displayed item before the event is reported.
        listAdapter?.data?.forEach { bean ->
            WidgetBitmapHelper.saveBitmapToFile(view.context, bean)
        }
        val apps = QuickStartWidgetHelper.getAllAppBeans()
        // actionName joins every app from the helper, displayString joins the shown apps, and
        // replaceString joins only the shown apps that have a custom image (non-empty fileUrl).
        val actionName = apps.joinToString(StringCodec.decode("")) { it.appName }
        val displayString = listAdapter?.data?.joinToString(StringCodec.decode("")) { it.appName } ?: ""
        val replaceString = listAdapter?.data?.filter { it.fileUrl.isNotEmpty() }?.joinToString(StringCodec.decode("")) { it.appName} ?: ""
        val excParams = EventTracker.createExecItem(
            StringCodec.decode(""),
            StringCodec.decode(""),
            StringCodec.decode(""),
            actionName,
            displayString,
            replaceString,
            iconCorner = gridConfig.iconCorner.corner.toString(),
            iconColumnNum = gridConfig.iconColumnNum.curNum.toString(),
            widgetType = store.code
        )
        EventTracker.trackEvent(StringCodec.decode(""), excParams)
    }

    override fun setIconCorner(corner: EditConfig.IconCorner) {
        gridConfig.iconCorner = corner
        listAdapter?.setCornerFactor(corner.corner)
        // A full refresh, because every icon's corner changes.
        listAdapter?.notifyDataSetChanged()
    }

    override fun getEditConfigs(): List<EditConfig> {
        // The 4x4 list leaves out the column-count entry; the other codes add it between Alpha and
        // the corner setting.
        return if (store.code == WidgetType.Quick_Start_Grid_44.code) {
            listOf(
                EditConfig.BackgroundColor(gridConfig.backgroundColor),
                EditConfig.PhotoSelect(getSelectedApp()?.fileUrl ?: ""),
                EditConfig.Alpha(gridConfig.alpha),
                gridConfig.iconCorner,
                EditConfig.AppSelect(getSelectedApp())
            )
        } else {
            listOf(
                EditConfig.BackgroundColor(gridConfig.backgroundColor),
                EditConfig.PhotoSelect(getSelectedApp()?.fileUrl ?: ""),
                EditConfig.Alpha(gridConfig.alpha),
                EditConfig.IconColumnNum(gridConfig.iconColumnNum),
                gridConfig.iconCorner,
                EditConfig.AppSelect(getSelectedApp())
            )
        }
    }
}
