/*
 * Shows an editable scrolling-picture widget from one lazily loaded PictureAlbumConfig, and hands
 * each part of that config to PictureScrollViewLogic for drawing. bindContent draws the border,
 * then each album page by index, then the background colour, then the alpha. The colour and alpha
 * setters write the new value into config before redrawing, so getEditConfigs and getDisplayName,
 * which returns config as JSON, show the edits. onSave sends each album's maximum and selected
 * picture counts and the border record name through EventTracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.LinearLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureScrollViewLogic
import unnamed.EventTracker
import unnamed.StringCodec
import unnamed.WidgetBaseView
import unnamed.WidgetConfig

/**
 * 定义【轮播壁纸 4*2】编辑模式提供者
 */
class PictureScrollEditProvider(widgetConfig: WidgetConfig) :
    WidgetBaseView(widgetConfig) {

    private val viewLogic = PictureScrollViewLogic()

    /**
     * A stored config is used when present, otherwise a default built from the widget code; being
     * lazy, it is read once and every edit changes that same object.
     */
    private val config by lazy {
        store.getConfig(PictureAlbumConfig::class.java) ?: PictureAlbumConfig.fromWidgetType(store.code)
    }

    override fun onPostLoad() {
        super.onPostLoad()
        view.findViewById<LinearLayout>(R.id.llTop)?.scheduleLayoutAnimation()
        view.findViewById<LinearLayout>(R.id.llBottom)?.scheduleLayoutAnimation()
    }

    override fun onSave() {
        super.onSave()
        // Holds each album's maxNum in album order, joined with the StringCodec separator; for
        // example, albums with maxNum 3 and 5 give "3", the separator, then "5".
        val maxCanSelectPictureSize = config.photos.photos.joinToString(StringCodec.decode("")) {
            "${it.maxNum}"
        }
        // Uses the same album order, so each selected count lines up with its maximum in the
        // string above.
        val selectPictureSize = config.photos.photos.joinToString(StringCodec.decode("")) {
            "${it.photos.size}"
        }
        val recordName = config.border.borderBean.recordName
        // partner falls back to an empty string when no activity is held or its weak reference has
        // been cleared.
        EventTracker.track(
            eventId = StringCodec.decode(""),
            eventParams = EventTracker.buildEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                maxCanSelectPictureAlbumNum = maxCanSelectPictureSize,
                selectPictureAlbumNum = selectPictureSize,
                recordName = recordName,
                partner = WidgetDetailAct.activityInfo?.weakAct?.get()?.fetchName() ?: "",
                recordWidgetInfo = store.config
            )
        )
    }

    override fun resolveResourceId(resName: String): Int {
        // Returns the same layout whatever resName is passed.
        return R.layout.layout_widget_picture_scroll_42_1
    }

    override fun reset() {
        // Redraws only the border from store and config.
        viewLogic.updateBorder(view, store, config)
    }

    override fun getDisplayName(): String {
        return GsonUtils.toJson(config)
    }

    override fun getPreviewSizes(): List<Size> {
        return listOf(Size(1, 1))
    }

    override fun setTransparency(index: Int) {
        // Redraws only the album page at index, using config.
        viewLogic.updatePage(view, config, index)
    }

    override fun setCornerRadius(alpha: Int) {
        // 需要在特定控件上进行局部透明色更新
        config.alpha = alpha
        // config.alpha is set first so that getEditConfigs and getDisplayName carry the new value
        // after redrawing.
        viewLogic.updateBackgroundRes(view, alpha)
    }

    override fun bindContent(context: Context) {
        // The border is drawn before the pages. Then one call per album draws every page, so an
        // empty album list draws none.
        reset()
        config.photos.photos.forEachIndexed { index, _ ->
            setTransparency(index)
        }
        setBackgroundColorChooser(config.backgroundColor)
        setCornerRadius(config.alpha)
    }

    override fun setBackgroundColorChooser(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackgroundColor(view, store, choose)
    }

    override fun getEditConfigs(): List<EditConfig> {
        // The editor gets the photos, the border, the background colour and the alpha, in that
        // order, all read from the current config.
        return listOf(
            config.photos,
            config.border,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }
}
