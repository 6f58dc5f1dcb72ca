/*
 * Runs the edit screen for a quick-start bar widget. It loads a saved config into up to four
 * QuickStartAppBar views, tracks which bar is selected, and applies background, alpha and text
 * colour edits to both the views and the config. configLazy is the shared state: bindContent reads
 * its barItems, each setter writes into it, and getDisplayName gathers the bars back into barItems
 * and returns it as JSON. bars is filled only in bindContent, so the methods that walk bars must
 * run after it. saveIconOnSaveMyWidget writes each bar's bitmap to a file and sends a tracking
 * event.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Log
import android.util.Size
import android.widget.ImageView
import android.widget.TextClock
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartBarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.QuickStartAppBar
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import java.io.File
import java.io.FileOutputStream
import kotlin.properties.Delegates
import unnamed.AlphaApplier
import unnamed.AudioPathResolver
import unnamed.BackgroundLoader
import unnamed.EventTracker
import unnamed.StringCodec
import unnamed.TextColorUtil
import unnamed.WidgetBaseView
import unnamed.WidgetConfig
import unnamed.WidgetEditListener

/**
 * 快捷启动栏编辑页控制器
 *
 * 通过 barId 跟踪当前选中的 bar（appBar1~appBar4）
 */
class QuickStartBarEditProvider(sg: WidgetConfig) : WidgetBaseView(sg) {

    /**
     * 绑定 UI 事件
     */
    var listener: WidgetEditListener? = null

    /**
     * Read from the store on first access, or built from the defaults for store.code when the
     * store has none. After that, every edit changes this one instance, and getDisplayName
     * serialises it.
     */
    private val configLazy: QuickStartBarConfig by lazy {
        store.getConfig(QuickStartBarConfig::class.java) ?: QuickStartBarConfig.forWidgetType(
            store.code
        )
    }

    /**
     * A separate default config for the widget type. This class only reads its background colour,
     * as the fill in setBackgroundColorChooser.
     */
    private val barConfig: QuickStartBarConfig = QuickStartBarConfig.forWidgetType(store.code)

    // ==================== 私有辅助 ====================

    private var barId: Int by Delegates.observable(R.id.appBar1) { _, _, newValue ->
        bars.forEach { it.isSelected = it.id == newValue }
        // The observer runs on every assignment, even when the id is unchanged. It first sets
        // isSelected so that only the bar with the new id is selected. If that bar holds no bean,
        // the listener is not called.
        val current = getCurrentBean() ?: return@observable
        listener?.onQuickStartAppSelected(current)
    }

    /**
     * Filled in bindContent in appBar1..appBar4 order, leaving out any bar the layout lacks. Until
     * then it is empty, so saving and getDisplayName find no bars.
     */
    private val bars: ArrayList<QuickStartAppBar> = arrayListOf()

    /**
     * 当前焦点 QuickStartAppBar 的数据
     */
    private fun getCurrentBean(): QuickStartAppBean? = getView().findViewById<QuickStartAppBar?>(barId)?.getQuickStartAppBean()


    /**
     * 将 bar 内的 bitmap 保存为持久化图标文件
     */
    private fun saveBeanIcon(bean: QuickStartAppBean) {
        // Beans with no bitmap are skipped, so no file is written or deleted for them.
        val bm = bean.bitmap ?: return
        val context = getView().context
        // The path is built from the package name after a string replacement.
        val filePath =
            AudioPathResolver.resolvePath(context, bean.appPackName.replace(StringCodec.decode(""), StringCodec.decode("")))
        // Any old file is deleted first, so the new PNG takes its place.
        if (FileUtils.isFileExists(filePath)) {
            FileUtils.delete(filePath)
        }
        val file = FileUtils.createOrExistsFile(filePath)
        if (file) {
            val f = File(filePath)
            val fos = FileOutputStream(f)
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos)
        } else {
            // If the file can't be created, the path is logged and nothing else happens.
            Log.d(StringCodec.decode(""), StringCodec.decode("") + filePath)
        }
    }

    /**
     * 更新当前选中 bar 的 fileUrl
     */
    override fun setTitle(s: String) {
        // Does nothing if the selected bar is not in the view.
        val v = getView().findViewById<QuickStartAppBar?>(barId) ?: return
        v.getQuickStartAppBean()?.apply {
            // The bean is changed in place and then set back on the bar. A non-empty fileUrl is
            // what saveIconOnSaveMyWidget counts as a changed app.
            fileUrl = s
            v.setQuickStartAppBean(this)
        }
    }

    /**
     * 设置编辑监听
     */
    override fun setIconStyle(listener: WidgetEditListener) {
        // Stored here and called from the barId observer.
        this.listener = listener
    }

    /**
     * 获取当前选中bar的默认尺寸：direction 为 0 时 3×4，否则 4×3
     */
    override fun getDefaultSize(): Size {
        // This lookup is not null-checked, so the selected bar must exist. With direction 0 the
        // size is 3 wide by 4 high.
        val w = getView().findViewById<QuickStartAppBar>(barId)
        return if (w.getDirection() == 0) {
            Size(3, 4)
        } else {
            Size(4, 3)
        }
    }

    /**
     * 添加应用
     */
    override fun addQuickStartApp(bean: QuickStartAppBean) {
        // Runs the base class handling first, then adds to the bean.
        super.addQuickStartApp(bean)
        val w = getView().findViewById<QuickStartAppBar?>(barId) ?: return
        val abean1 =
            QuickStartWidgetHelper.getDefaultBarWidgetList().firstOrNull { it.appPackName == bean.appPackName }
        val abean2 = w.getQuickStartAppBean()
        if (abean1 != null) {
            bean.resId = abean1.resId
            bean.horizontalResId = abean1.horizontalResId
            bean.verticalResId = abean1.verticalResId
        }
        // Keeps the bar's current photo when the app changes. It is an empty string if the bar had
        // no bean.
        bean.fileUrl = abean2?.fileUrl.orEmpty()
        w.setQuickStartAppBean(bean)
    }

    /**
     * 当场景需要保存自定义桌面小组件时
     */
    fun saveIconOnSaveMyWidget() {
        // return@forEach moves on to the next bar, so bars with no bean are skipped.
        bars.forEach {
            val bean = it.getQuickStartAppBean()
            bean ?: return@forEach
            saveBeanIcon(bean)
        }

        // 上传埋点
        val defaultAppNames = QuickStartWidgetHelper.getDefaultBarAppList().joinToString(StringCodec.decode(""), transform = { it.appName })
        val allAppNames = bars.map { it.getQuickStartAppBean()?.appName }.joinToString(StringCodec.decode(""))
        val changedAppNames = bars.map { it.getQuickStartAppBean() }.filter {
            !it?.fileUrl.isNullOrEmpty()
        }.map { it?.appName }.joinToString(StringCodec.decode(""))
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                defaultAppNames,
                allAppNames,
                changedAppNames,
                code = store.code
            )
        )
    }

    override fun getQuickStartApps(): ArrayList<QuickStartAppBean> {
        // Returns the default list, not the apps now placed on the bars.
        return QuickStartWidgetHelper.getDefaultBarAppList()
    }

    /**
     * 收集 bars 中各 QuickStartAppBean 写入 barItems，并返回配置的 JSON
     */
    override fun getDisplayName(): String {
        // Bars with no bean are dropped, so items can shift position. If bars 1 and 3 hold beans
        // and bar 2 is empty, barItems gets two entries, and bindContent later loads them into bar
        // 1 and bar 2.
        val items = bars.mapNotNull { it.getQuickStartAppBean() }.map {
            QuickStartApp4DbBean(it.appPackName, it.appName, it.fileUrl)
        }
        // Changes the shared config, so later reads of barItems see these items.
        configLazy.barItems = items

        return GsonUtils.toJson(configLazy)
    }

    override fun resolveResourceId(code: String): Int {
        // Any code not listed here, including all other types, gets the 22 preview layout.
        return if (code == WidgetType.Quick_Start_Bar_12.code) {
            R.layout.view_widget_quick_start_bar_12_1_preview
        } else if (code == WidgetType.Quick_Start_Bar_21.code) {
            R.layout.view_widget_quick_start_bar_21_1_preview
        } else if (code == WidgetType.Quick_Start_Bar_42.code) {
            R.layout.view_widget_quick_start_bar_42_1
        } else if (code == WidgetType.Quick_Start_Bar_44.code) {
            R.layout.layout_widget_quick_start_bar_44_1_preview
        } else {
            R.layout.layout_widget_quick_start_bar_22_1_preview
        }
    }

    /**
     * The value is stored as the config alpha and applied to ivBg. If ivBg is missing, only the
     * visual step is skipped.
     */
    override fun setCornerRadius(alpha: Int) {
        super.setCornerRadius(alpha)
        configLazy.alpha = alpha
        val bg = getView().findViewById<ImageView?>(com.strawberry.cmbz.R.id.ivBg)
        if (bg != null) {
            AlphaApplier.applyAlpha(bg, alpha)
        }

    }

    override fun bindContent(context: Context) {
        // 初始化背景
        setBackgroundColorChooser(configLazy.backgroundColor)

        // Each lookup allows the bar to be absent, and the calls below are then skipped.
        val abar1 = getView().findViewById<QuickStartAppBar?>(R.id.appBar1)
        val abar2 = getView().findViewById<QuickStartAppBar?>(R.id.appBar2)
        val abar3 = getView().findViewById<QuickStartAppBar?>(R.id.appBar3)
        val abar4 = getView().findViewById<QuickStartAppBar?>(R.id.appBar4)
        // i is the 1-based position in barItems. Items after the fourth are built but placed on no
        // bar.
        var i = 0

        val barList = QuickStartWidgetHelper.getDefaultBarWidgetList()
        configLazy.barItems.forEach { item ->
            i++
            val abean1 = barList.find { it.appPackName == item.appPackName }
            // Resource ids come from the default list, or 0 when the package is not on it. The
            // bitmap is decoded only if the file exists; otherwise it is null, and saveBeanIcon
            // skips it later.
            val abean2 = QuickStartAppBean(
                item.appPackName,
                item.appName,
                bitmap = if (FileUtils.isFileExists(item.getPath())) {
                    BitmapFactory.decodeFile(item.getPath())
                } else null,
                item.fileUrl,
                abean1?.resId ?: 0,
                abean1?.horizontalResId ?: 0,
                abean1?.verticalResId ?: 0,
            )
            when (i) {
                1 -> abar1?.setQuickStartAppBean(abean2) // 初始不触发onQuickStartAppSelected事件
                2 -> abar2?.setQuickStartAppBean(abean2)
                3 -> abar3?.setQuickStartAppBean(abean2)
                4 -> abar4?.setQuickStartAppBean(abean2)
            }
        }
        // Bars are added after their beans are set, in a fixed order that getDisplayName keeps.
        abar1?.apply { bars.add(this) }
        abar2?.apply { bars.add(this) }
        abar3?.apply { bars.add(this) }
        abar4?.apply { bars.add(this) }

        // A click assigns barId, which runs the observer to select the bar and tell the listener.
        abar1?.setOnClickListener { barId = it.id }
        abar2?.setOnClickListener { barId = it.id }
        abar3?.setOnClickListener { barId = it.id }
        abar4?.setOnClickListener { barId = it.id }

        // 详情场景下默认选中 appBar1
        if (scene == WidgetProviderScene.WIDGET_DETAIL) {
            // This assignment runs the observer even though appBar1 is already the value. That
            // selects bar 1 and fires the listener in the detail scene. In other scenes no bar is
            // selected until a click.
            barId = R.id.appBar1
        }


    }

    /**
     * 设置背景颜色
     * 加载完成后用 barConfig 的背景色填充 ivBg
     */
    override fun setBackgroundColorChooser(choose: BackgroundColorChoose) {
        // Returns before storing the choice, so without ivBg the config keeps its old colour.
        val ivBg = getView().findViewById<ImageView?>(com.strawberry.cmbz.R.id.ivBg) ?: return
        configLazy.backgroundColor = choose
        val context = getView().context
        BackgroundLoader.load(context, ivBg, choose) {
            // The callback fills the view with barConfig's default background colour, not with
            // choose.
            ivBg.setBackgroundColor(Color.parseColor(barConfig.backgroundColor.color))
        }
    }

    /**
     * 设置字体颜色
     * Quick_Start_Bar_42 / 12 / 21 只记录颜色，其他类型遍历 textClock1~4 应用颜色
     */
    override fun setTextColor3(color: ColorBean) {
        // The colour is stored before the type check, so every type saves it.
        configLazy.textColor = color
        if (store.code == WidgetType.Quick_Start_Bar_42.code
            || store.code == WidgetType.Quick_Start_Bar_12.code
            || store.code == WidgetType.Quick_Start_Bar_21.code
        ) return
        val textClock1 = getView().findViewById<TextClock?>(R.id.textClock1)
        if (textClock1 != null) {
            TextColorUtil.applyTextColor(textClock1, color) {
                // The lambda passed to TextColorUtil sets a fixed colour on this clock; the other
                // three clocks are handled the same way.
                textClock1.setTextColor(Color.parseColor(StringCodec.decode("")))
            }
        }
        val textClock2 = getView().findViewById<TextClock?>(R.id.textClock2)
        if (textClock2 != null) {
            TextColorUtil.applyTextColor(textClock2, color) {
                textClock2.setTextColor(Color.parseColor(StringCodec.decode("")))
            }
        }
        val textClock3 = getView().findViewById<TextClock?>(R.id.textClock3)
        if (textClock3 != null) {
            TextColorUtil.applyTextColor(textClock3, color) {
                textClock3.setTextColor(Color.parseColor(StringCodec.decode("")))
            }
        }
        val textClock4 = getView().findViewById<TextClock?>(R.id.textClock4)
        if (textClock4 != null) {
            TextColorUtil.applyTextColor(textClock4, color) {
                textClock4.setTextColor(Color.parseColor(StringCodec.decode("")))
            }
        }
    }

    /**
     * 编辑点击入口 — 不同快捷条类型展示不同编辑项
     * Quick_Start_Bar_12 / 21：选择应用 + 更换照片
     * Quick_Start_Bar_42：额外背景颜色 + alpha
     * 其他：额外背景颜色 + alpha + 字体颜色
     */
    override fun getEditConfigs(): List<EditConfig> {
        // May be null and is passed on as is to AppSelect.
        val bean = getCurrentBean()
        // Types 12 and 21 get two items, type 42 gets four, and every other code gets five, adding
        // text colour.
        return if (store.code == WidgetType.Quick_Start_Bar_12.code || store.code == WidgetType.Quick_Start_Bar_21.code) {
            listOf(
                EditConfig.AppSelect(bean),
                EditConfig.PhotoSelect(),
            )
        } else if (store.code == WidgetType.Quick_Start_Bar_42.code) {
            listOf(
                EditConfig.AppSelect(bean),
                EditConfig.PhotoSelect(),
                EditConfig.BackgroundColor(backgroundColor = configLazy.backgroundColor),
                EditConfig.Alpha(alpha = configLazy.alpha),
            )
        } else {
            listOf(
                EditConfig.AppSelect(bean),
                EditConfig.PhotoSelect(),
                EditConfig.BackgroundColor(backgroundColor = configLazy.backgroundColor),
                EditConfig.Alpha(alpha = configLazy.alpha),
                EditConfig.TextColor(configLazy.textColor),
            )
        }
    }

}
