/*
 * Defines the closed set of edit options a widget editor can hold. Each subclass is a small data
 * holder for one kind of setting. Callers create an instance, read or change its properties, and
 * can branch on the concrete type exhaustively because the hierarchy is sealed. Every subclass
 * overrides toString to join pieces from StringCodec.decode with its property values and a closing
 * parenthesis. The companion descMapping ties a Class object to a decoded description, so a lookup
 * by config.javaClass finds the text for that type, or null for a class the map does not list.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean

import java.util.ArrayList

import unnamed.StringCodec

/**
 * Because the class is sealed, all direct subclasses live in this file. A when expression over an
 * EditConfig can therefore cover every case without an else branch, and adding a subclass makes
 * such expressions fail to compile until they handle it.
 */
sealed class EditConfig {
    @Keep
    data class TextColor(val textColor: ColorBean) : EditConfig() {
        /**
         * Replaces the generated data class toString: the result is the decoded prefix, then the
         * ColorBean's own toString, then a closing parenthesis.
         */
        override fun toString(): String = StringCodec.decode("") + textColor + ")"
    }

    @Keep
    data class BackgroundColor(val backgroundColor: BackgroundColorChoose) : EditConfig() {
        override fun toString(): String = StringCodec.decode("") + backgroundColor + ")"
    }

    /**
     * alpha is a var, so it can change in place. Since equals and hashCode follow the current
     * value, a changed instance no longer matches where it was stored as a hash-based set entry or
     * map key.
     */
    @Keep
    data class Alpha(var alpha: Int) : EditConfig() {
        /**
         * Example: Alpha(128) prints the decoded prefix followed by 128).
         */
        override fun toString(): String = StringCodec.decode("") + alpha + ")"
    }

    @Keep
    data class StudentGender(val gender: Int) : EditConfig() {
        override fun toString(): String = StringCodec.decode("") + gender + ")"
    }

    @Keep
    data class TimeFormat(val is24HourFormat: Boolean) : EditConfig() {
        override fun toString(): String = StringCodec.decode("") + is24HourFormat + ")"
    }

    /**
     * 照片组件-照片
     */
    @Keep
    data class PhotoSelect(val fileUrl: String = "") : EditConfig() {
        override fun toString(): String = StringCodec.decode("") + fileUrl + ")"
    }

    /**
     * quickBean is nullable, and string concatenation turns a null bean into the text null rather
     * than throwing.
     */
    @Keep
    data class AppSelect(var quickBean: QuickStartAppBean?) : EditConfig() {
        override fun toString(): String = StringCodec.decode("") + quickBean + ")"
    }

    /**
     * 图标【几列】
     */
    @Keep
    data class IconColumnNum(
        var iconColumnNumBean: IconColumnNumBean
    ) : EditConfig() {
        override fun toString(): String = StringCodec.decode("") + iconColumnNumBean + ")"
    }

    /**
     * Defaults give corner 7 between min 0 and max 20. Nothing in this class clamps corner to that
     * range, so callers keep it inside.
     */
    @Keep
    data class IconCorner(
        var corner: Int = 7,
        var min: Int = 0,
        var max: Int = 20
    ) : EditConfig() {
        /**
         * With defaults, IconCorner() yields the decoded prefix, 7, a decoded separator, 0,
         * another separator, 20 and a closing parenthesis.
         */
        override fun toString(): String =
            StringCodec.decode("") + corner + StringCodec.decode("") + min + StringCodec.decode("") + max + ")"
    }

    /**
     * The default list is created anew for each instance built without arguments. copy() reuses
     * the same list object, so changes made through one copy show in the other.
     */
    @Keep
    data class MultiPhotoSelect(val photos: ArrayList<MultiPhotoListBean> = ArrayList()) : EditConfig() {
        override fun toString(): String = StringCodec.decode("") + photos + ")"
    }

    @Keep
    data class PicturePollingInterval(
        var interval: Long
    ) : EditConfig() {
        override fun toString(): String = StringCodec.decode("") + interval + ")"
    }

    @Keep
    data class PictureBorder(var borderBean: PictureBorderBean) : EditConfig() {
        override fun toString(): String = StringCodec.decode("") + borderBean + ")"
    }

    /**
     * Both fields are vars. resId is printed as its plain number in toString, not resolved to a
     * resource.
     */
    @Keep
    data class SpecialEffects(var effectName: String, var resId: Int) : EditConfig() {
        override fun toString(): String =
            StringCodec.decode("") + effectName + StringCodec.decode("") + resId + ")"
    }

    /**
     * Only text is mutable; title and maximum are fixed once the instance is built.
     */
    @Keep
    data class CustomText(
        val title: String,
        var text: String,
        val maximum: Int
    ) : EditConfig() {
        override fun toString(): String =
            StringCodec.decode("") + title + StringCodec.decode("") + text + StringCodec.decode("") + maximum + ")"
    }

    @Keep
    data class WoodenFishSound(var soundName: String) : EditConfig() {
        override fun toString(): String = StringCodec.decode("") + soundName + ")"
    }

    /**
     * 木鱼设置-敲击方式(手动敲击、自动敲击)
     */
    @Keep
    data class WoodenFishTappingMethod(var auto: Boolean) : EditConfig() {
        override fun toString(): String = StringCodec.decode("") + auto + ")"
    }

    /**
     * 纪念日-设置
     */
    @Keep
    data class MemorialDaySetting(
        var cycleTime: Int,
        var time: Long
    ) : EditConfig() {
        /**
         * cycleTime and time are joined with one decoded separator; the Long time is printed as
         * its raw number.
         */
        override fun toString(): String =
            StringCodec.decode("") + cycleTime + StringCodec.decode("") + time + ")"
    }

    /**
     * 桌面音箱-设置
     */
    @Keep
    data class DesktopAudioSetting(
        var voice: DesktopAudioBean,
        var avatar: DesktopAudioAvatarBean,
        var componentText: String,
        var messageText: String
    ) : EditConfig() {
        /**
         * Joins four values with three decoded separators; voice and avatar contribute their own
         * toString output.
         */
        override fun toString(): String =
            StringCodec.decode("") + voice + StringCodec.decode("") + avatar + StringCodec.decode("") +
                componentText + StringCodec.decode("") + messageText + ")"
    }

    /**
     * 自定义头像组件
     */
    @Keep
    data class CustomAvatar(
        val title: String,
        val customAvatarBean: CustomAvatarBean
    ) : EditConfig() {
        override fun toString(): String =
            StringCodec.decode("") + title + StringCodec.decode("") + customAvatarBean + ")"
    }

    /**
     * 遥控相关设置
     */
    @Keep
    data class AirConditioner(
        val control: Boolean,
        var effect: Boolean
    ) : EditConfig() {
        /**
         * control is read-only while effect is a var, so only effect can be toggled on an existing
         * instance.
         */
        override fun toString(): String =
            StringCodec.decode("") + control + StringCodec.decode("") + effect + ")"
    }

    /**
     * 自定义区域天气
     */
    @Keep
    data class CustomAreaWeather(
        var locationBean: LocationBean,
        val dailyNum: Int = 1
    ) : EditConfig() {
        /**
         * dailyNum defaults to 1 when omitted; both values appear in the text, separated by a
         * decoded piece.
         */
        override fun toString(): String =
            StringCodec.decode("") + locationBean + StringCodec.decode("") + dailyNum + ")"
    }

    companion object {
        /**
         * Keys are Class objects, so a lookup must pass the exact runtime class, such as
         * config.javaClass. The EditConfig superclass or any class not listed returns null from
         * get.
         */
        val descMapping: Map<Class<*>, String> = mapOf(
            TextColor::class.java to StringCodec.decode(""),
            BackgroundColor::class.java to StringCodec.decode(""),
            Alpha::class.java to StringCodec.decode(""),
            StudentGender::class.java to StringCodec.decode(""),
            TimeFormat::class.java to StringCodec.decode(""),
            AppSelect::class.java to StringCodec.decode(""),
            PhotoSelect::class.java to StringCodec.decode(""),
            IconColumnNum::class.java to StringCodec.decode(""),
            IconCorner::class.java to StringCodec.decode(""),
            MultiPhotoSelect::class.java to StringCodec.decode(""),
            PicturePollingInterval::class.java to StringCodec.decode(""),
            PictureBorder::class.java to StringCodec.decode(""),
            SpecialEffects::class.java to StringCodec.decode(""),
            WoodenFishSound::class.java to StringCodec.decode(""),
            WoodenFishTappingMethod::class.java to StringCodec.decode(""),
            MemorialDaySetting::class.java to StringCodec.decode(""),
            CustomAvatarBean::class.java to StringCodec.decode(""),
            CustomAreaWeather::class.java to StringCodec.decode(""),
        )
    }
}
