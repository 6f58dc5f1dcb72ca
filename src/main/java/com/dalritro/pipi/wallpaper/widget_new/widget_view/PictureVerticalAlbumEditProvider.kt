/*
 * Edits and previews a vertical photo-album widget. A lazily loaded PictureAlbumConfig holds the
 * editable state, and each setter writes its value into that config before
 * PictureVerticalAlbumViewLogic redraws the matching part of the view. bindContent replays the
 * stored settings onto the view, getEditConfigs hands the same config parts to the editor, and
 * onSave reports the photo limits, counts and border through EventTracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureVerticalAlbumViewLogic
import unnamed.EventTracker
import unnamed.StringCodec
import unnamed.WidgetBaseView
import unnamed.WidgetConfig

class PictureVerticalAlbumEditProvider(sg: WidgetConfig) : WidgetBaseView(sg) {
    private val viewLogic = PictureVerticalAlbumViewLogic()
    /**
     * Built on first use. If the store has no saved config, a default is derived from the widget
     * type code, so every later setter mutates this one instance.
     */
    private val config by lazy { store.getConfig(PictureAlbumConfig::class.java) ?: PictureAlbumConfig.fromWidgetType(store.code) }

    override fun bindContent(context: Context) {
        showProgress()
        reset()
        // Redraws each photo slot in turn, so three slots mean updatePhotos calls with indexes 0,
        // 1 and 2; an empty list draws none.
        config.photos.photos.forEachIndexed { index, photoBean ->
            setTransparency(index)
        }
        setBackgroundColorChooser(config.backgroundColor)
        setCornerRadius(config.alpha)
    }

    override fun setTransparency(index: Int) {
        viewLogic.updatePhotos(view, config, index)
    }

    override fun getPreviewSizes(): List<Size> =
        listOf(Size(3, 4))
    /**
     * Returns the whole config serialized as JSON, not a short label.
     */
    override fun getDisplayName(): String =
        GsonUtils.toJson(config)

    override fun setCornerRadius(corner: Int) {
        // Stored as alpha, which is what getEditConfigs exposes as EditConfig.Alpha and what
        // bindContent replays.
        config.alpha = corner
        viewLogic.updateBackgroundAlpha(view, corner)
    }

    override fun setBackgroundColorChooser(backgroundColorChooser: BackgroundColorChoose) {
        config.backgroundColor = backgroundColorChooser
        viewLogic.updateBackgroundColor(view, store, backgroundColorChooser)
    }

    override fun setTextColor3(textColor: ColorBean) {
        config.textColor = textColor
        viewLogic.updateTextColor(view, store, textColor)
    }

    override fun reset() {
        viewLogic.updateBorder(view, store, config)
    }

    override fun showProgress() {
        viewLogic.updateTitle(view, config)
    }

    override fun resolveResourceId(widgetContentId: String): Int {
        return R.layout.layout_widget_vertical_photo_album_44_1_preview
    }

    override fun getEditConfigs(): List<EditConfig> =
        listOf(
                config.photos,
                config.text,
                config.border,
                EditConfig.TextColor(config.textColor),
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha)
        )

    override fun onSave() {
        super.onSave()
        // Joins one value per slot in slot order, so slots with limits 4 and 2 give 4 then 2
        // around the decoded separator.
        val maxCanSelectPictureSize = config.photos.photos.joinToString(StringCodec.decode("")) { it.maxNum.toString() }
        val selectPictureSize = config.photos.photos.joinToString(StringCodec.decode("")) { it.photos.size.toString() }

        val customBorder = config.border.borderBean

        // Falls back to an empty title when the detail activity is no longer available
        val title = WidgetDetailAct.activityInfo?.weakAct?.get()?.fetchName() ?: ""
        // The joined limits and counts fill the event's min and timeInterval fields, alongside the
        // border's recordName and the widget code.
        EventTracker.track(StringCodec.decode(""), EventTracker.createEvent(StringCodec.decode(""), StringCodec.decode(""), min = maxCanSelectPictureSize, timeInterval = selectPictureSize, borderId = customBorder.recordName, source = store.code, title = title))
    }
}
