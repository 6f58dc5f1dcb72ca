/*
 * Lists the apps offered in the quick-launch widgets. Each entry has a display name, an Android
 * package name and mipmap icon ids. horizontalResId and verticalResId default to resId, so every
 * entry here uses one icon for all shapes.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/** Apps offered for the quick-launch widgets: name, package, icon (square, and bar icons for the two orientations). */
enum class AppEnum(val appName: String, val appPackage: String, val resId: Int, val horizontalResId: Int = resId, val verticalResId: Int = resId) {
    WEI_XIN("WeChat", "com.tencent.mm", R.mipmap.widget_app_wechat),
    ZHI_FU_BAO("Alipay", "com.eg.android.AlipayGphone", R.mipmap.widget_app_alipay),
    QQ("QQ", "com.tencent.mobileqq", R.mipmap.widget_app_qq),
    DOU_YIN("Douyin", "com.ss.android.ugc.aweme", R.mipmap.widget_app_douyin),
    KUAI_SHOU("Kuaishou", "com.smile.gifmaker", R.mipmap.widget_app_kuaishou),
    WEI_BO("Weibo", "com.sina.weibo", R.mipmap.widget_app_weibo),
    TAO_BAO("Taobao", "com.taobao.taobao", R.mipmap.widget_app_taobao),
    MEI_TUAN("Meituan", "com.sankuai.meituan", R.mipmap.widget_app_meituan),
    E_LE_ME("Eleme", "me.ele", R.mipmap.widget_app_eleme),
    /**
     * This entry and the next share widget_app_music, so the icon id alone cannot tell them apart;
     * use the constant or appPackage instead.
     */
    WANG_YI_YUN_YIN_YUE("NetEase Music", "com.netease.cloudmusic", R.mipmap.widget_app_music),
    QQ_YIN_YUE("QQ Music", "com.tencent.qqmusic", R.mipmap.widget_app_music),
}
