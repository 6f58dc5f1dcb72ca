/*
 * Edit provider for a picture-wall widget that shows photo groups in a fixed layout of numbered
 * image slots. Its PictureConfig is read from the store on first use. bindContent first applies
 * the border through reset, then fills one slot per photo group: the group's first photo goes in
 * through Glide, or a bundled default image if the group is empty. setGridSize can then load any
 * photo of a group into that group's slot. onSave runs the base save and then sends a tracking
 * event that summarizes the groups, the border and the polling interval.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.PictureWidgetHelper
import unnamed.StringDecoder
import unnamed.WidgetBaseView
import unnamed.WidgetConfig

class PictureWallEditProvider(sg: WidgetConfig) : WidgetBaseView(sg) {

    /**
     * Read lazily from the store, falling back to the default for store.code when nothing is
     * stored; later edits change this one cached object.
     */
    private val configLazy: Lazy<PictureConfig> = lazy {
        store.getConfig(PictureConfig::class.java) ?: PictureConfig.fromWidgetType(store.code)
    }

    private val config: PictureConfig
        get() = configLazy.value


    override fun setBackgroundColorChooser(choose: BackgroundColorChoose) {
        // do nothing
    }

    override fun reset() {
        val ivBorder = view.findViewById<ImageView>(R.id.ivBorder)
        // The border image is chosen from the border name kept in the config.
        PictureWidgetHelper.applyPictureBorder(ivBorder, store, config.border.borderBean.borderName)
    }

    /**
     * Returns three identical 3:4 entries whatever the widget size is.
     */
    override fun getPreviewSizes(): List<Size> {
        return listOf(
            Size(3, 4), Size(3, 4), Size(3, 4)
        )
    }

    override fun bindContent(context: Context) {
        reset()
        // Only the index is used: group 0 fills the slot whose id name ends in 1, group 1 the slot
        // ending in 2, and so on.
        config.photos.photos.forEachIndexed { index, photoListBean ->
            setTransparency(index)
        }
    }

    override fun setGridSize(row: Int, col: Int) {
        // Row picks the photo group and col a photo within it; out-of-range values are ignored
        // without error.
        if (row < 0 || row >= config.photos.photos.size) return
        if (col < 0 || col >= config.photos.photos[row].photos.size) return

        // Looks up the slot id by name, from a decoded prefix plus row + 1; if no such id exists,
        // the lookup and findViewById give no view and the let below is skipped.
        val resId = view.context.resources.getIdentifier(
            StringDecoder.decode("") + (row + 1),
            StringDecoder.decode(""),
            view.context.packageName
        )
        val iv = view.findViewById<ImageView>(resId)
        iv?.let {
            Glide.with(view.context)
                .load(config.photos.photos[row].photos[col].fileUrl)
                .into(it)
        }
    }

    override fun setTransparency(index: Int) {
        if (index < 0 || index >= config.photos.photos.size) return
        val resId = view.context.resources.getIdentifier(
            StringDecoder.decode("") + (index + 1),
            StringDecoder.decode(""),
            view.context.packageName
        )
        val iv = view.findViewById<ImageView>(resId)
        if (iv != null) {
            val photos = config.photos.photos[index].photos
            if (photos.isEmpty()) {
                // Indices 2 and above all share the third default image.
                val defaultRes = when (index) {
                    0 -> R.mipmap.img_widget_picture_wall_simple_default_42_1
                    1 -> R.mipmap.img_widget_picture_wall_simple_default_42_2
                    else -> R.mipmap.img_widget_picture_wall_simple_default_42_3
                }
                iv.setImageResource(defaultRes)

            } else {
                // A non-empty group shows only its first photo here.
                Glide.with(view.context)
                    .load(photos[0].fileUrl)
                    .into(iv)
            }
        }
    }

    override fun resolveResourceId(size: String): Int {
        // Every size string maps to the same layout.
        return R.layout.view_widget_picture_wall_1_42_1
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.photos,
            config.pollingInterval,
            config.border
        )
    }

    override fun getDisplayName(): String {
        // The display name is the whole config serialized as JSON.
        return GsonUtils.toJson(config)
    }

    override fun onSave() {
        super.onSave()
        // maxNum and selectedNum join one value per group with a decoded separator, so two groups
        // with maxNum 9 and 4 give "9", separator, "4". duration truncates the interval to an Int,
        // and fromPage is empty once the weakly held activity is gone.
        EventTracker.send(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                maxNum = config.photos.photos.joinToString(StringDecoder.decode(""), transform = { it.maxNum.toString() }),
                selectedNum = config.photos.photos.joinToString(StringDecoder.decode(""), transform = { it.photos.size.toString() }),
                materialName = config.border.borderBean.recordName,
                duration = config.pollingInterval.interval.toInt(),
                fromPage = WidgetDetailAct.activityInfo?.weakAct?.get()?.let {
                    it.fetchName()
                } ?: "",
                widgetConfig = store.config
            )
        )
    }

}
