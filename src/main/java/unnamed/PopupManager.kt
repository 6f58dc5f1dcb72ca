/*
 * Caches popups in a synchronized, insertion-ordered map keyed by each popup's hashCode as a
 * string, so one popup is kept per hash code. addView replaces an entry and dismisses the one it
 * replaces. dismissAll closes the showing popups and empties the cache. removeView and clearViews
 * only drop entries without dismissing anything.
 */
package unnamed

import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.util.Collections
import java.util.LinkedHashMap

object PopupManager {

    /**
     * 全部弹窗缓存
     */
    private val viewMap = Collections.synchronizedMap(LinkedHashMap<String, BasePopupView>())

    /**
     * 释放对象
     */
    fun removeView(view: BasePopupView){
        val hashCode: String = view.hashCode().toString()
        if(viewMap.containsKey(hashCode)){
            Tag.popupTag.defaultTag(StringDecoder.decode("") +hashCode)
            viewMap.remove(hashCode)
        }
    }

    /**
     * 关闭所有弹窗
     */
    fun dismissAll() {
        // Walks a snapshot copy of the values, because a synchronized map's live views are not
        // locked while being iterated.
        val viewList: MutableList<BasePopupView> = ArrayList(viewMap.values)
        for (view in viewList) {
            if (view.isShow()) {
                view.dismiss()
            }
        }
        viewMap.clear()
    }

    fun clearViews() {
        viewMap.clear()
    }

    fun hasViews(): Boolean {
        if (viewMap.isNotEmpty()) {
            var key: String
            val keys: Set<String> = viewMap.keys
            val iterator: Iterator<String> = keys.iterator()
            // Logs the class name of each cached popup before answering.
            while (iterator.hasNext()) {
                key = iterator.next()
                Tag.popupTag.defaultTag(StringDecoder.decode("") + viewMap[key]?.javaClass?.simpleName)
            }
        }
        return viewMap.isNotEmpty()
    }

    fun addView(view: BasePopupView) {
        val hashCode = view.hashCode().toString()
        Tag.popupTag.defaultTag(StringDecoder.decode("") + hashCode)
        // A popup already stored under this hash is dismissed before the new one takes its place,
        // even when it is the same instance.
        if (viewMap.containsKey(hashCode)) {
            val baseView: BasePopupView? = viewMap[hashCode]
            baseView?.dismiss()
        }
        viewMap[hashCode] = view
    }


}
