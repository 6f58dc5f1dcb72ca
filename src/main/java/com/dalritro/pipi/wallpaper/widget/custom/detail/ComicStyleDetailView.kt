/*
 * Adds two comic-style layouts to this detail view inside a StepProgressBinder scope, then passes
 * the view to that binder's bindView.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.StepProgressBinder

class ComicStyleDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {
    override fun initViews() {
        StepProgressBinder().run {
            addLayout(R.layout.view_super_widget_comic_style_46_1)
            addLayout(R.layout.layout_super_widget_comic_style_46_1)
            // Inside run, this refers to the binder, so the view itself must be passed with the
            // labeled this@ComicStyleDetailView.
            bindView(this@ComicStyleDetailView)
        }
    }
}
