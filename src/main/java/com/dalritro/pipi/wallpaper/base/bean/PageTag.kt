/*
 * Page source tags with numeric ids 1 to 24, plus UNKNOWN at -1; des and info both give the
 * lowercase name. ext is a var on an enum constant, so each tag holds one value shared by every
 * user in the process.
 */
package com.dalritro.pipi.wallpaper.base.bean

/**
 * 页面来源标识: id 随 Intent 传递, des/info 用于统计与比较
 */
enum class PageTag(val id: Int) {
    UNKNOWN(-1), LAUNCH(1), MAIN(2), GUEST(3), MINE(4), MAKE_FOR_MINE(5), SEARCH(6), KEYWORDS_VIEW(7),
    DYNAMIC_DETAIL(8), STATIC_DETAIL(9), HOME_DYNAMIC_TAB(10), DAY_RECOMMEND(11), SUBJECT(12),
    SUBJECT_DETAIL_LIST(13), AUTHOR_VIEW(14), VIDEO_COMMUNITY(15), INTERACT_SELECTION(16), CHARGE_ANIM(17),
    TRANSPARENT(18), TEXT_LOCK_LIST_VIEW(19), LOCK_SETTING_PARAMETER(20), SUPER_WIDGET(21),
    TOUCH_WALLPAPER_TAB(22), TOUCH_WALLPAPER_LIST(23), TOUCH_WALLPAPER_DETAIL(24);

    val des: String get() = name.lowercase()
    val info: String get() = name.lowercase()

    /** 附加信息(如视频社区的来源) */
    var ext = 0
}
