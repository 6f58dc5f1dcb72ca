/*
 * Builds the edit preview for a record-style creativity widget from a CreativityConfig read from
 * the inherited store, or from a default made from store.code when none is stored. bindContent
 * draws three fixed layered images, then runs the background and alpha setters with the config's
 * current values, so the first render and later edits take the same path. Each setter writes its
 * value into config before changing the ivBg view, so the JSON from getDisplayName and the list
 * from getEditConfigs reflect the latest edits.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.StringCodec
import unnamed.WidgetBaseView
import unnamed.WidgetConfig

class CreativityRecordEditProvider(sg : WidgetConfig) :
    WidgetBaseView(sg) {
    /**
     * Lazy, so the store is read on first use rather than at construction; every later edit
     * mutates this one instance.
     */
    private val configLazy = lazy {
        store.getConfig(CreativityConfig::class.java) ?: CreativityConfig.createDefault(store.code)
    }
    private val config by configLazy

    // Fallback used when the chosen background cannot be loaded
    private val defaultConfig = CreativityConfig.createDefault(store.code)

    override fun bindContent(context: Context) {
        val ivRecordBase = view.findViewById<ImageView>(R.id.ivRecordBase)
        val ivRecord = view.findViewById<ImageView>(R.id.ivRecord)
        val ivRecordLayer = view.findViewById<ImageView>(R.id.ivRecordLayer)
        ivRecordBase.setImageResource(R.mipmap.img_widget_creativity_record1_22_2)
        ivRecord.setImageResource(R.mipmap.img_widget_creativity_record1_22_3)
        ivRecordLayer.setImageResource(R.mipmap.img_widget_creativity_record1_22_4)
        setBackgroundColorChooser(config.backgroundColor)
        // setCornerRadius stores this value as config.alpha and applies it to ivBg as alpha.
        setCornerRadius(config.alpha)
    }
    override fun onPostLoad() {
        val fanFrameLayout = view.findViewById<FrameLayout>(R.id.fanFrameLayout)
        // Safe call: nothing happens when the inflated view has no fanFrameLayout.
        fanFrameLayout?.scheduleLayoutAnimation()
    }

    override fun setBackgroundColorChooser(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        // The ivBg id comes from a different package's R class than the other views.
        val bg = view.findViewById<ImageView>(com.strawberry.cmbz.R.id.ivBg)
        BackgroundLoader.load(view.context, bg, choose) {
            bg.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }

    override fun setCornerRadius(i: Int) {
        config.alpha = i
        val bg = view.findViewById<ImageView>(com.strawberry.cmbz.R.id.ivBg)
        AlphaApplier.applyAlpha(bg, i)
    }

    override fun getDisplayName(): String {
        // The display name is the whole config serialized to JSON, so it changes after every
        // setter call.
        return GsonUtils.toJson(config)
    }

    override fun resolveResourceId(s: String): Int {
        // The argument is ignored; every code gets the same preview layout.
        return R.layout.layout_widget_creativity_record_22_1_preview
    }

    override fun getDefaultTitle(): String {
        return StringCodec.decode("")
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }
}
