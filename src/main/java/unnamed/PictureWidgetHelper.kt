/*
 * Chooses the drawables for picture widgets and sets them on an ImageView. applyPictureBorder asks
 * getBorderResId for a resource ID. That method either finds a PictureBorderEnum by name and picks
 * a size variant from the widget's category, or falls back to the widget's preview image from
 * getWidgetPreviewResId. A result of -1 means no image is available, and the view is then cleared.
 */
package unnamed

import android.widget.ImageView
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.utils.PictureBorderEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum

object PictureWidgetHelper {

    /**
     * 根据图片类型获取预览图资源ID
     */
    fun getWidgetPreviewResId(widgetType: String): Int {
        // Any code not listed here returns 0, which getBorderResId treats as no preview.
        return when (widgetType) {
            WidgetType.Picture_Loving_Couple_22.code -> R.mipmap.ebjycx
            WidgetType.Picture_Loving_Couple_44.code -> R.mipmap.ebko6c
            WidgetType.Picture_Polaroid_44.code -> R.mipmap.ebkowp
            WidgetType.Picture_Film_44.code -> R.mipmap.ebkos1
            WidgetType.Picture_Simple_Tv_44.code -> R.mipmap.ebkoyp
            WidgetType.Picture_National_Day_44.code -> R.mipmap.ebkobm
            WidgetType.Picture_MidAutumn_Day_44.code -> R.mipmap.ebko9g
            WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code -> R.mipmap.ebs1oo
            WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code -> R.mipmap.ebkofu
            WidgetType.Picture_Christmas_Tassel_22.code -> R.mipmap.ebko86
            WidgetType.Picture_Christmas_Tassel_44.code -> R.mipmap.ebkoz3
            WidgetType.Picture_Christmas_Cute_22.code -> R.mipmap.ebko04
            WidgetType.Picture_Christmas_Cute_44.code -> R.mipmap.ebko7p
            WidgetType.Picture_Christmas_Boy_22.code -> R.mipmap.ebs1dd
            WidgetType.Picture_Christmas_Boy_44.code -> R.mipmap.ebs1yp
            WidgetType.Picture_Christmas_Photos_Frame_22.code -> R.mipmap.ebkotq
            WidgetType.Picture_Christmas_Photos_Frame_44.code -> R.mipmap.ebko_e
            else -> 0
        }
    }

    /**
     * 根据资源名称找到对应的枚举
     */
    fun findShakeAvatarByResName(resName: String): ShakeAvatarEnum? {
        // Returns null when no entry has this resName; if several match, the first in declaration
        // order wins.
        return ShakeAvatarEnum.values().find { it.resName == resName }
    }

    /**
     * 获取边框资源ID
     * @return 边框资源ID，-1表示没有可用的资源
     */
    fun getBorderResId(widget: WidgetConfig, borderName: String): Int {
        // A border name equal to this decoded string skips the border lookup and uses the preview.
        if (borderName == StringCodec.decode("")) {
            // 使用对应的预览图
            val previewResId = getWidgetPreviewResId(widget.code)
            // The 0 from the preview lookup becomes -1, so callers check a single value for no
            // resource.
            return if (previewResId != 0) previewResId else -1
        }


        // Border names that are not found also fall back to the preview below.
        val border = PictureBorderEnum.values().find { it.borderName == borderName }
        return if (border != null) {
            // The category picks the size variant: the first matching comparison gives medium, the
            // second gives large, and any other category gives small.
            val borderSize = widget.category
            if (borderSize == StringCodec.decode("")) {
                border.mediumResId
            } else if (borderSize == StringCodec.decode("")) {
                border.largeResId
            } else {
                border.smallResId
            }
        } else {
            val previewResId = getWidgetPreviewResId(widget.code)
            if (previewResId != 0) previewResId else -1
        }
    }

    /**
     * 应用边框到ImageView
     */
    fun applyPictureBorder(ivBorder: ImageView, widget: WidgetConfig, borderName: String) {
        val resId = getBorderResId(widget, borderName)
        if (resId == -1) {
            // 无可用资源时清除图片
            ivBorder.setImageDrawable(null)
        } else {
            ivBorder.setImageResource(resId)
        }
    }

}
