/*
 * Adds layout, notification text, class name and page-extra fields to the push payload, and
 * targetPage_2 translates the inherited numeric targetPage into a PageTag for navigation.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.PageTag

@Keep
class NotificationCustomBean : JpushCustomBean() {
    // 布局类型
    var layoutType:Int = 0
    //通知栏上的内容
    var copywritingContent:String = ""
    var className:String = ""
    //跳转页面的附加参数
    var extra:String = ""

    /**
     * Codes 1 to 4 map to MAIN, DAY_RECOMMEND, TRANSPARENT and SUBJECT; any other value, including
     * the default 0, gives MAIN.
     */
    val targetPage_2: PageTag
       get() = when(targetPage) {
           1 -> {
               PageTag.MAIN
           }
           2 -> {
               PageTag.DAY_RECOMMEND
           }
           3 -> {
               PageTag.TRANSPARENT
           }
           4 -> {
               PageTag.SUBJECT
           }
           else -> {
               PageTag.MAIN
           }
       }
}
