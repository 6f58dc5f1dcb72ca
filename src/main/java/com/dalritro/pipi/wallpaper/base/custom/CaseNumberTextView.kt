/*
 * Shows text that, when tapped, opens the URI from StringCodec.decode through an Intent whose
 * action is also decoded. It also keeps a small cache of child lookups by id.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import unnamed.StringCodec

class CaseNumberTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        // Passing null during construction makes the override below install the open-URI handler
        // without any outside call.
        setOnClickListener(null)
    }
    /**
     * Any listener the caller passes is discarded, so every click runs openUrl.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        super.setOnClickListener {
            openUrl() // 点击时调用 openUrl 函数
        }
    }
    private fun openUrl() {
        val uri = Uri.parse(StringCodec.decode(""))
        val intent = Intent(StringCodec.decode(""), uri)
        // If no activity can handle the intent, startActivity throws ActivityNotFoundException.
        context.startActivity(intent)
    }


    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * 通过ID查找视图
     */
    fun findCachedView(viewId: Int): View? {
        // Only non-null results are stored, so an id that misses is looked up again on every call.
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    /**
     * 清空视图缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }

}
