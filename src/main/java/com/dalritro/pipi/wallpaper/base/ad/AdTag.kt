/*
 * Ad slots whose constant names carry their codes; adCode and adType are derived from the name on
 * each read.
 */
package com.dalritro.pipi.wallpaper.base.ad

/**
 * 广告位: 编号即位置 id; 前两位定类型: 11/20 开屏与全屏, 22 插屏, 33/55 信息流, 44 激励视频
 */
enum class AdTag {
    AD_11001, AD_11006, AD_20002, AD_20004, AD_22012, AD_22016, AD_22017, AD_22018, AD_22020, AD_33001,
    AD_33002, AD_33009, AD_33010, AD_33016, AD_33017, AD_33018, AD_33019, AD_33020, AD_33021, AD_33022,
    AD_33024, AD_33025, AD_33026, AD_33027, AD_33028, AD_33029, AD_33030, AD_33031, AD_33032, AD_33033,
    AD_33034, AD_33037, AD_33038, AD_44020, AD_44021, AD_44022, AD_44023, AD_44024, AD_44025, AD_44027,
    AD_44029, AD_44030, AD_44031, AD_44032, AD_44033, AD_44034, AD_44035, AD_44037, AD_55001, AD_55002;

    /**
     * Example: AD_44020 gives adCode 44020 and prefix 44, so adType is MOTIVATIONAL.
     */
    val adCode: String get() = name.substringAfter('_')
    val adDes: String get() = name
    /**
     * Any prefix not listed, such as 33 or 55, falls to FLOW.
     */
    val adType: AdType
        get() = when (adCode.take(2)) {
            "11", "20" -> AdType.FULL
            "22" -> AdType.INSERT
            "44" -> AdType.MOTIVATIONAL
            else -> AdType.FLOW
        }
}
