/*
 * Sets up the edit preview for a picture carousel widget, driven by a PictureConfig that is read
 * once from the widget store. bindContent first draws the border (reset) and then the image of
 * photo group 0 (setTransparency(0)). When group 0 has no photos, the image is a placeholder that
 * depends on the widget code; otherwise it is the group's first photo, loaded with Glide. The same
 * config also supplies the edit panels, the layout choice by store category, and the analytics
 * sent from onDataEmpty.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.CollectionUtils
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.PictureWidgetHelper
import unnamed.StringCodec
import unnamed.WidgetBaseView
import unnamed.WidgetConfig

class PictureCarouselEditProvider(widgetConfig: WidgetConfig) : WidgetBaseView(widgetConfig) {
    // 图片小部件配置
    private val config: PictureConfig by lazy {
        val config: PictureConfig? = store.getConfig(PictureConfig::class.java)
        if (config == null) PictureConfig.fromWidgetType(store.code) else config
    }

    override fun bindContent(context: Context) {
        // The border goes on first, then photo group 0 is drawn through setTransparency, which
        // here takes a photo group index.
        reset()
        setTransparency(0)
    }

    override fun getDisplayName(): String {
        // The display name is the whole config serialized to JSON.
        return GsonUtils.toJson(config)
    }

    override fun getPreviewSizes(): List<Size> {
        // The preview is 16:9 for one store category and square (1:1) for every other category.
        return if (store.category == StringCodec.decode("")) {
            CollectionUtils.of(Size(16, 9))
        } else {
            CollectionUtils.of(Size(1, 1))
        }
    }

    override fun setGridSize(listIndex: Int, photoIndex: Int) {
        // A group index outside the photo list is ignored. For example, with two groups, a
        // listIndex of 2 returns at once.
        if (listIndex < 0 || listIndex >= config.photos.photos.size) {
            return
        }
        when (listIndex) {
            // Only group 0 has an image view. With three photos, photoIndex 2 loads the third one,
            // while photoIndex 3 loads nothing.
            0 -> if (photoIndex >= 0 && photoIndex < config.photos.photos[listIndex].photos.size) {
                val imageView = view.findViewById<ImageView>(R.id.image)
                Glide.with(view.context).load(config.photos.photos[listIndex].photos[photoIndex].fileUrl)
                    .into(imageView)
            }

            // Groups 1 and beyond have no view in this layout, so nothing happens for them.
            1 -> {}
            else -> {}
        }
    }

    override fun setTransparency(index: Int) {
        if (index < 0 || index >= config.photos.photos.size) {
            return
        }
        when (index) {
            0 -> {
                // The lookup is nullable, so a layout without R.id.image is skipped quietly.
                val imageView = view.findViewById<ImageView?>(R.id.image)
                if (imageView != null) {
                    // An empty group gets a placeholder picked by widget code. Where a 22 and a 44
                    // variant share one image, both codes are tested together, and any code not
                    // listed falls back to the normal 22 carousel placeholder.
                    if (config.photos.photos[index].photos.isEmpty()) {
                        if (store.code == WidgetType.Picture_Carousel_Normal_42.code) {
                            imageView.setImageResource(R.mipmap.img_picture_carousel_normal_default_42)
                        } else if (store.code == WidgetType.Picture_Carousel_Normal_44.code) {
                            imageView.setImageResource(R.mipmap.img_picture_carousel_normal_default_44)
                        } else if (store.code == WidgetType.Picture_Loving_Couple_22.code || store.code == WidgetType.Picture_Loving_Couple_44.code) {
                            imageView.setImageResource(R.mipmap.img_widget_picture_loving_couple_default_44)
                        } else if (store.code == WidgetType.Picture_Polaroid_44.code) {
                            imageView.setImageResource(R.mipmap.img_widget_picture_polaroid_default_44)
                        } else if (store.code == WidgetType.Picture_Film_44.code) {
                            imageView.setImageResource(R.mipmap.img_widget_picture_film_default_44)
                        } else if (store.code == WidgetType.Picture_Simple_Tv_44.code) {
                            imageView.setImageResource(R.mipmap.img_widget_picture_simple_tv_default_44)
                        } else if (store.code == WidgetType.Picture_National_Day_44.code) {
                            imageView.setImageResource(R.mipmap.img_widget_picture_national_default_44)
                        } else if (store.code == WidgetType.Picture_MidAutumn_Day_44.code) {
                            imageView.setImageResource(R.mipmap.img_widget_picture_mid_autumn_default_44)
                        } else if (store.code == WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code || store.code == WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code) {
                            imageView.setImageResource(R.mipmap.img_widget_picture_christmas_cartoon_old_man_default)
                        } else if (store.code == WidgetType.Picture_Christmas_Tassel_22.code || store.code == WidgetType.Picture_Christmas_Tassel_44.code) {
                            imageView.setImageResource(R.mipmap.img_widget_picture_christmas_tassel_default)
                        } else if (store.code == WidgetType.Picture_Christmas_Cute_22.code || store.code == WidgetType.Picture_Christmas_Cute_44.code) {
                            imageView.setImageResource(R.mipmap.img_widget_picture_christmas_cute_default)
                        } else if (store.code == WidgetType.Picture_Christmas_Boy_22.code || store.code == WidgetType.Picture_Christmas_Boy_44.code) {
                            imageView.setImageResource(R.mipmap.img_widget_picture_christmas_boy_default)
                        } else if (store.code == WidgetType.Picture_Christmas_Photos_Frame_22.code || store.code == WidgetType.Picture_Christmas_Photos_Frame_44.code) {
                            imageView.setImageResource(R.mipmap.img_widget_picture_christmas_photos_frame_default)
                        } else {
                            imageView.setImageResource(R.mipmap.img_picture_carousel_normal_default_22)
                        }
                    } else {
                        // A non-empty group always shows its first photo here, whatever photo
                        // setGridSize showed before.
                        Glide.with(view.context)
                            .load(config.photos.photos[index].photos[0].fileUrl)
                            .into(imageView)
                    }
                }
            }

            1 -> {}
            else -> {}
        }
    }

    /**
     * The background colour chooser is accepted but not applied.
     */
    override fun setBackgroundColorChooser(choose: BackgroundColorChoose) {
    }

    override fun getEditConfigs(): List<EditConfig> {
        // These are the edit panels in display order: photos, polling interval and border.
        return listOf(
            config.photos,
            config.pollingInterval,
            config.border
        )
    }

    override fun resolveResourceId(key: String): Int {
        // The layout resource is chosen by store category, and the 22 carousel layout is used when
        // no earlier comparison matches.
        return if (store.category == StringCodec.decode("")) R.layout.view_widget_picture_carousel_42_1
        else if (store.category == StringCodec.decode("")) R.layout.view_widget_picture_carousel_44_1
        else R.layout.view_widget_picture_carousel_22_1
    }

    override fun onDataEmpty() {
        super.onDataEmpty()
        // Each group's maxNum is joined with the decoded separator. For groups with maxNum 9 and
        // 1, the text is 9, then the separator, then 1.
        val maxCanSelectPictureSize: String = config.photos.photos.joinToString(separator = StringCodec.decode(""), transform = { it.maxNum.toString() })
        // Works the same way, but counts the photos currently chosen in each group.
        val selectPictureSize: String = config.photos.photos.joinToString(separator = StringCodec.decode(""), transform = { it.photos.size.toString() })
        // The polling interval is narrowed to Int with toInt before it is reported.
        val changeTime: Int = config.pollingInterval.interval.toInt()
        val borderType: String = config.border.borderBean.recordName
        var pageNameSource: String = ""
        // The source page name comes from a weakly held WidgetDetailAct. It stays empty if there
        // is no activity info or if the activity has already been collected.
        val activityCreate2 = WidgetDetailAct.activityInfo
        if (activityCreate2 != null) {
            pageNameSource = activityCreate2.weakAct?.get()?.fetchName() ?: ""
        }
        // Arguments are positional, so their order must match buildParams. The widget code is
        // passed last.
        val params = EventTracker.buildParams(
            StringCodec.decode(""), StringCodec.decode(""), null,
            maxCanSelectPictureSize, selectPictureSize, borderType, changeTime, pageNameSource, null, null,
            store.code
        )
        EventTracker.report(StringCodec.decode(""), params)
    }

    override fun reset() {
        // The border view is looked up on each call, and the border is applied by borderName
        // together with the store.
        val border = view.findViewById<ImageView>(R.id.ivBorder)
        PictureWidgetHelper.applyPictureBorder(border, store, config.border.borderBean.borderName)
    }
}
