/*
 * Shows a centered popup with a title, a message and one acknowledge button. Tapping the button
 * dismisses the popup and then calls the callback with true. onCreate fetches its views through
 * the id cache, which clearViewCache empties.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.content.Context
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

class Before2RequestPermissionDialog(
    mContext: Context,
    val title: String = "",
    val message: String = "",
    var callback: ((Boolean) -> Unit),
) : BaseCenterPopupView(mContext) {

    val viewCache21: MutableMap<Int, View> = mutableMapOf()

    override fun getMaxWidth(): Int {
        // Caps the width at the screen width less 72dp, leaving 36dp on each side. For example, on
        // a 1080px screen at density 3, 1080 - 216 = 864px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(72f)
    }

    override fun onCreate() {
        super.onCreate()
        (findCachedView(R.id.tvKnow) as TextView).setOnClickListener {
            // Dismisses before invoking the callback, and true is the only value this class ever
            // passes to it.
            onDismiss()
            callback.invoke(true)
        }

        (findCachedView(R.id.tvTitle) as TextView).text = title
        (findCachedView(R.id.tvInfo) as TextView).text = message
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_before_to_request_permission
    }

    // Looks a view up by id once and keeps it for later calls
    override fun <T : View> findCachedView(id: Int): T {
        val cacheView = viewCache21[id] ?: findViewById<View?>(id)?.also {
            viewCache21[id] = it
        }
        return cacheView as T
    }

    override fun clearViewCache() {
        viewCache21.clear()
    }
}
