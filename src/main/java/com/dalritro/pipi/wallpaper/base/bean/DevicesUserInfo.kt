/*
 * Per-user record inside DeviceInfo with identity, level, usage, VIP status and entitlement
 * fields, repeating the popup and A/B codes that DeviceInfo also carries. Every field is a mutable
 * var except wallpaperVipDto, a read-only val initialised to null.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import unnamed.StringCodec

@Keep
class DevicesUserInfo {
    /**
     * Non-null and defaults to an empty string, unlike the nullable curVipName.
     */
    var deviceId: String =""
    var id: Int = 0
    // 是否为女性用户
    var sex = 0
    var prdId: Int = 0
    // 用户等级
    var userLevel: Int = 0
    // 连续使用天数
    var useNum: Int = 0
    /**
     * vip信息
     */
    val wallpaperVipDto: WallpaperVipDto? = null

    /**
     * 获取当前自己身份的vip名字
     */
    var curVipName:String?=""
    /**
     * 获取自己的vip权益信息
     */
    var vipFeatures:Int=0

    /**
     * 获取该用户是否为vip
     * 0非VIP，1是VIP
     */
    var vip:Int=0;

    /**
     * vip拉起文案
     */
    var vipDoc: String = ""

    /**
     * 是否是第一次登陆/注册
     */
    var firstDay:Boolean=true

    /**
     * 启动弹窗类型：0-默认弹窗，1:左滑弹窗，2，定时弹窗 3加热弹窗
     * 注意:取值为非0并且不为空，就执行弹窗逻辑
     */
    var popVipWindows: Int = 0


    /**
     * 首次开屏广告位置 0，开屏广告无位置控制；1，原位置；2，二跳（跳转分类及）
     */
    var firstStartAdPositionAB: Int = 0

    /**
     * 首页上滑弹出广告位置控制  0，无位置控制；1，在列表第5个
     */
    var isPopAdForSlideHomeList: Int = 0
    /**
     * 1单独一个分组，弹出好久不见页面就弹广告
     */
    var qqWxSkinAB:Int = 1
    override fun toString(): String {
        // Joins only prdId, userLevel, useNum, id, deviceId and vip, leaving out sex, the VIP
        // details and the popup codes.
        return StringCodec.decode("") + prdId +
                StringCodec.decode("") + userLevel +
                StringCodec.decode("") + useNum +
                StringCodec.decode("") + id +
                StringCodec.decode("") + deviceId +
                StringCodec.decode("") + vip + ")"
    }


}
