package com.dalritro.pipi.wallpaper.base.ad.bean

import androidx.annotation.Keep

import unnamed.StringCodec

/**
 * 自定义配置
 */
@Keep
class InnerAdConfigBean {
    var slideInterval: Int = 7  //壁纸详情页面滑动间隔
    var showInterval: Int = 3 //壁纸页面滑动间隔

    var bannerAdFixedPos: Int = 3 //banner广告为运营控制变现，整体为固定位置广告.包含推荐页面、分类和搜索等

    //banner广告位置
    var bannerAdN21Pos: Int = 4 //4号位置广告由运营配置，1-0-2-1变现

    var wallpaperDetailSlideInterval: Int = 3//壁纸详情页面滑动间隔
    var goBackProbability: Int = 30//（0-100）返回弹窗概率
    var closedInsetScreensProbability: Int = 30//（0-100）启动、搜索关闭插屏广告概率
    var homeInsertSubjectRule: Int = 8//首页插入规则

    var queryIndexShowProbability: Int = 50//（0-100）
    var alipayRemainTime: Int = 3//秒数
    var userActiveDuration: Int = 30//s

    /*
     自定义数据
     */

    var customerSwitch: Int = 0//自定义广告总开关
    var assortedThemeId: Int = 0//多合一广告id
    var assortedVideoId: Int = 0//空平台广告id
    var showGenderDialog: Int = 0//展示性别弹窗广告
    var showNewUserGift: Int = 0//展示新人弹窗广告
    var newUserGiftCloseViewTime: Int = 0//新人弹窗关闭按钮政治时长 单位秒
    var newUserGiftShowAdTime: Int = 0//新人弹窗是否去广告 0去广告 1不去广告
    //强制插屏 默认30分钟
    var mainActivtyAdInterval: Int = 30//多少分钟
    var specialMainActivtyAdInterval: Int = 30//特权广告间隔
    var specialUserActiveDuration: Int = 30//特权广告常驻时长  单位分钟

    //添加网络图库引导弹窗 定义
    var guideNum: Int = 20//壁纸详情点击达到该次数后 显示引导上传弹窗
    /**
     * 首页长期vip弹窗数量 设定
     * */
    var newUserVipPopCount: Int = 3 //新用户超过多少次
    var oldUserVipPopCount: Int = 1 //老用户弹窗多少次
    /**
     * vip广告解锁会员时长
     * */
    var adUnlockVipContent: Int = 3 //广告解锁会员时长
    override fun toString(): String {
        return StringCodec.decode("") + slideInterval +
                StringCodec.decode("") + showInterval +
                StringCodec.decode("") + wallpaperDetailSlideInterval +
                StringCodec.decode("") + goBackProbability +
                StringCodec.decode("") + queryIndexShowProbability +
                StringCodec.decode("") + closedInsetScreensProbability +
                StringCodec.decode("") + homeInsertSubjectRule + ")"
    }


}
