/*
 * Builds the edit-time preview of the astronaut XPanel widget and keeps the user's style choices
 * in panelConfig. resolveResourceId picks one of three preview layouts from the provider code.
 * bindContent must run first: it fills textViews and replaces panelConfig with the stored
 * XPanelConfig when one exists. It then applies the text and background colors and writes wifi,
 * cellular, battery, Bluetooth and storage state from NewAppWidgetManager.getDeviceStatus(). Later
 * setter calls write into panelConfig, which getEditConfigs exposes and getDisplayName returns as
 * JSON; defaultConfig feeds the fallback callbacks.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.StorageState
import unnamed.StringCodec
import unnamed.TextColorUtil
import unnamed.WidgetBaseView
import unnamed.WidgetConfig
import unnamed.WidgetBitmapHelper as WidgetBitmapHelper

/**
 * XPanel宇航员编辑提供者
 */
class XPanelAstronautEditProvider(store: WidgetConfig) : WidgetBaseView(store) {
    /**
     * Stores the choice first, so getDisplayName reflects it even if no view is colored. It then
     * styles every TextView gathered in bindContent. Called before bindContent, the list is empty
     * and only the config changes.
     */
    override fun setTextColor3(bean: ColorBean) {
        panelConfig.textColor = bean
        for (textView in textViews) {
            TextColorUtil.applyTextColor(textView, bean, {
                textView.setTextColor(defaultConfig.textColor.color)
            })
        }
    }

    /**
     * Records the background choice and hands imgBg to BackgroundLoader. The lambda passed along
     * parses defaultConfig's background color string and paints imgBg with it.
     */
    override fun setBackgroundColorChooser(choose: BackgroundColorChoose) {
        panelConfig.backgroundColor = choose
        val imgBg = view.findViewById<ImageView>(com.strawberry.cmbz.R.id.imgBg)
        BackgroundLoader.loadBackground(view.context, imgBg, choose, {
            imgBg.setBackgroundColor(Color.parseColor(defaultConfig.backgroundColor.color))
        })

    }

    /**
     * The parameter is an alpha value despite the method name. The parent implementation runs
     * first, then the value is saved and applied to imgBg. The null-safe call skips the view step
     * when the layout has no imgBg.
     */
    override fun setCornerRadius(alpha: Int) {
        super.setCornerRadius(alpha)
        panelConfig.alpha = alpha
        val imgBg = view.findViewById<ImageView>(com.strawberry.cmbz.R.id.imgBg)
        imgBg?.let {
            AlphaApplier.applyAlpha(it, alpha)
        }
    }
    /**
     * Gathers the text views before any color is applied, so setTextColor3 below has targets.
     */
    override fun bindContent(context: Context) {
        // 收集所有文本视图，用于颜色更新
        WidgetBitmapHelper.collectTextViews(view, textViews)
        // 加载配置并应用到视图，优先使用已保存的配置
        val savedConfig = store.getConfig(XPanelConfig::class.java)
        // Without a saved config, panelConfig keeps the defaults derived from store.code.
        if (savedConfig != null) {
            panelConfig = savedConfig
        }
        // 使用panelConfig更新视图
        setTextColor3(panelConfig.textColor)
        setBackgroundColorChooser(panelConfig.backgroundColor)
        // One status snapshot is shared by all five update calls, so they reflect the same moment.
        val currentStatus = NewAppWidgetManager.getDeviceStatus()

        updateWifi(currentStatus)
        updateCellular(currentStatus)
        updateBattery(currentStatus)
        updateBluetooth(currentStatus)
        updateStorage(currentStatus)
    }

    private fun updateBluetooth(currentStatus: StorageState) {
        val ivBluetooth = view.findViewById<ImageView>(R.id.ivBluetooth)
        val tvBluetooth = view.findViewById<TextView>(R.id.tvBluetooth)
        // This flag chooses between the two Bluetooth icons. The text is set by the same call in
        // both branches.
        if (currentStatus.isLockedValue){
            ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_2)
            tvBluetooth?.text = StringCodec.decode("").toString()
        }else{
            ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_6)
            tvBluetooth?.text = StringCodec.decode("").toString()
        }
    }

    private fun updateCellular(currentStatus: StorageState) {
        val ivCellular = view.findViewById<ImageView>(R.id.ivCellular)
        val tvCellular = view.findViewById<TextView>(R.id.tvCellular)
        // isVisible chooses the cellular icon.
        if (currentStatus.isVisible){
            ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_1)
            tvCellular?.text = StringCodec.decode("").toString()
        }else{
            ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_5)
            tvCellular?.text = StringCodec.decode("").toString()
        }
    }

    private fun updateWifi(currentStatus: StorageState) {
        val ivWifi = view.findViewById<ImageView>(R.id.ivWifi)
        val tvWifi = view.findViewById<TextView>(R.id.tvWifi)
        // isEnabled chooses the Wi-Fi icon.
        if (currentStatus.isEnabled){
            ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_3)
            tvWifi?.text = StringCodec.decode("").toString()
        }else{
            ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_7)
            tvWifi?.text = StringCodec.decode("").toString()
        }
    }


    private fun updateStorage(status: StorageState) {
        // 更新已使用存储（tvLastStorage显示已使用空间）
        val tvLastStorage = view.findViewById<TextView>(R.id.tvLastStorage)
        // Used and total sizes go through formatFileSize after the decoded prefix.
        tvLastStorage?.text = StringCodec.decode("") + WidgetBitmapHelper.formatFileSize(status.sdCardSpace.usedSpace)
        
        // 更新总存储（tvTotalStorage显示总空间）
        val tvTotalStorage = view.findViewById<TextView>(R.id.tvTotalStorage)
        tvTotalStorage?.text = StringCodec.decode("") + WidgetBitmapHelper.formatFileSize(status.sdCardSpace.totalSpace)
        
        // 更新存储进度条（CircularProgressBar）
        val pbStorage = view.findViewById<CircularProgressBar>(R.id.pbStorage)
        // Computed as a float percentage; for example, 32 used of 128 total gives 25.0f.
        val usedPercent = (status.sdCardSpace.usedSpace * 100f / status.sdCardSpace.totalSpace)
        pbStorage?.progress = usedPercent
    }

    private fun updateBattery(status: StorageState) {
        // The same integer drives the bar and the label: 57 sets progress 57 and shows "57%".
        val batteryLevel = status.modeValue
        val pbBattery = view.findViewById<ProgressBar>(com.strawberry.cmbz.R.id.pbBattery)
        pbBattery?.progress = batteryLevel
        val tvBattery = view.findViewById<TextView>(com.strawberry.cmbz.R.id.tvBattery)
        tvBattery?.text = "$batteryLevel%"
    }

    /**
     * Stays at the code-derived values and is read only by the color fallbacks. Unlike
     * panelConfig, bindContent never replaces it with the saved config.
     */
    private var defaultConfig: XPanelConfig = XPanelConfig.fromWidgetCode(store.code)

    private var panelConfig: XPanelConfig = XPanelConfig.fromWidgetCode(store.code)
    /**
     * Filled in bindContent and read by setTextColor3.
     */
    private val textViews = mutableListOf<TextView>()
    override fun getDisplayName(): String {
        // The preview's display name is the JSON of the current panelConfig, so it changes with
        // every setter call.
        return GsonUtils.toJson(panelConfig)
    }

    override fun isSupported(provider: String): Boolean = true

    override fun resolveResourceId(provider: String): Int {
        // Exact match on the 42 or 44 codes. Any other string, including unknown codes, falls
        // through to the 22 layout.
        return if (provider == WidgetType.XPanel_Astronaut_42.code) R.layout.view_xpanel_astronaut_42_1_layer_preview
        else if (provider == WidgetType.XPanel_Astronaut_44.code) R.layout.view_xpanel_astronaut_44_1_layer_preview
        else R.layout.view_xpanel_astronaut_22_1_layer_preview
    }


    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(panelConfig.textColor),
            EditConfig.BackgroundColor(panelConfig.backgroundColor),
            EditConfig.Alpha(panelConfig.alpha)
        )
    }

    /**
     * Walks the tree depth-first, appending each non-group TextView to textViews. It returns the
     * number of non-group views visited; groups themselves are not counted. A null view returns 0,
     * and a lone non-group view returns 1. Example: a group holding a TextView, an ImageView and a
     * nested group with one TextView returns 3 and adds two views.
     */
    private fun collectTextViews(view: View?): Int {
        if (view == null) {
            return 0
        } else if (view !is ViewGroup) {
            if (view is TextView) {
                textViews.add(view)
            }
            return 1
        } else {
            var counter = 0

            for (i in 0 until view.childCount) {
                if (view.getChildAt(i) is ViewGroup) {
                    counter += collectTextViews(view.getChildAt(i))
                } else {
                    val v = view.getChildAt(i)

                    if (v is TextView) {
                        textViews.add(v)
                    }

                    ++counter
                }
            }

            return counter
        }
    }
}
