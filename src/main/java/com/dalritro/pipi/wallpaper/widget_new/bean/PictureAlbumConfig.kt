/*
 * Holds the editable settings of a picture-album widget: its photo lists, custom text, border,
 * text colour, background and alpha. fromWidgetType compares a widget type code with WidgetType
 * codes and returns a new preset. Each matched album layout gets its own photo limits and
 * background, and any other code falls back to the constructor defaults.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringCodec

/**
 * photos, text and border are val references, while textColor, backgroundColor and alpha are var
 * and can be reassigned after the preset is built; unspecified arguments use default photos, text
 * size 20, the default border, black text and alpha 100.
 */
@Keep
class PictureAlbumConfig(
    val photos: EditConfig.MultiPhotoSelect = EditConfig.MultiPhotoSelect(),
    val text: EditConfig.CustomText = EditConfig.CustomText("", "", 20),
    val border: EditConfig.PictureBorder = EditConfig.PictureBorder(PictureBorderBean.createDefault()),
    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromString(StringCodec.decode("")),
    var alpha: Int = 100
) {

    companion object {
        /**
         * Matching is by string equality on the code, and each call builds a fresh instance, so
         * changing one result never affects another widget.
         */
        fun fromWidgetType(type: String): PictureAlbumConfig {
            return when (type) {
                // Picture_Vertail_Album_44 gets one photo list capped at maxNum 4 and a mipmap
                // background instead of a parsed one.
                WidgetType.Picture_Vertail_Album_44.code -> PictureAlbumConfig(
                    photos = EditConfig.MultiPhotoSelect(
                        arrayListOf(
                            MultiPhotoListBean(
                                maxNum = 4
                            )
                        )
                    ),
                    text = EditConfig.CustomText(StringCodec.decode(""), StringCodec.decode(""), 20),
                    backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.bg_widget_vertical_photo_album_44_1)
                )

                // Picture_Scroll_42 gets two independent photo lists of up to 10 photos each and
                // keeps the default text and border.
                WidgetType.Picture_Scroll_42.code -> PictureAlbumConfig(
                    photos = EditConfig.MultiPhotoSelect(
                        arrayListOf(
                            MultiPhotoListBean(
                                maxNum = 10
                            ),
                            MultiPhotoListBean(
                                maxNum = 10
                            )
                        )
                    ),
                    backgroundColor = BackgroundColorChoose.fromString(StringCodec.decode(""))
                )

                else -> PictureAlbumConfig()
            }
        }
    }
}
