/*
 * Adds one kulomi layout to this detail view inside a KulomiWidgetBinder scope, then passes the
 * view to that binder's bindView.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.KulomiWidgetBinder

class KulomiDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    override fun initViews() {
        KulomiWidgetBinder().run {
            addLayout(R.layout.view_super_widget_kulomi_46_1)
            // this@KulomiDetailView is needed because inside run, this is the binder.
            bindView(this@KulomiDetailView)
        }
    }
}
