/*
 * Holds one event's context: source page, item, pay type, scene and names. Being Serializable lets
 * it travel in a Bundle or Intent.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import java.io.Serializable
import unnamed.ExecutableItem

class EventHelper: Serializable {
    var beanType:String? = ""
    var fromPage:String? = ""
    /**
     * -1 means no action type has been set.
     */
    var actionType:Int = -1
    var bean: ExecutableItem? = null
    var payMode: PayType? = null
    var functionScene: FunctionScene? = null
    var fromPageTag: PageTag? = null
    /**
     * Defaults to the pay view scene unless the caller overrides it.
     */
    var payScene: PayScene = PayScene.PAY_VIEW
    var eventName: String = ""
    var activityType: String = ""
    var objectId: String = ""
    var isDetain4DetailVip: Boolean = true
}
