/*
 * Device-level response holding the nested user info, the VIP prompt text and several popup and
 * A/B codes, each mutable with a default of null, empty, 0 or 1.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import unnamed.StringCodec

@Keep
class DeviceInfo {

    /**
     * 用户信息
     */
    var userInfo: DevicesUserInfo? = null
    /**
     * vip拉起文案
     */
    var vipDoc: String? = ""
    /**
     * 启动弹窗类型：0-默认弹窗，1:左滑弹窗，2，定时弹窗，3加热弹窗
     */
    var popVipWindows: Int = 0

    /**
     * AB测试： 1-均无，2-图库加热，3-普通弹窗
     */
    var taskAB: Int = 0

    /**
     * 首次开屏广告位置 0，开屏广告无位置控制；1，原位置；2，二跳（跳转分类及）
     */
    var firstStartAdPositionAB: Int = 0
    /**
     * 首页上滑弹出广告位置控制 0，无位置控制；1，在列表第5个
     */
    var isPopAdForSlideHomeList: Int = 0
    /**
     * 1单独一个分组，弹出好久不见页面就弹广告
     */
    var qqWxSkinAB:Int = 1

    override fun toString(): String {
        // Only userInfo, vipDoc and popVipWindows are joined; a null userInfo or vipDoc prints as
        // null.
        return StringCodec.decode("") + userInfo +
                StringCodec.decode("") + vipDoc +
                StringCodec.decode("") + popVipWindows + ")"
    }

}
