/*
 * Shows the theme setup tutorial layout in a centered popup. The close icon only dismisses it. The
 * confirm button dismisses it and then opens the theme course through CourseDialogHelper, using
 * the context saved at construction.
 */
package com.dalritro.pipi.wallpaper.theme.tutoria

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.CourseDialogHelper

class ThemeSetupTutorialDialog:BaseCenterPopupView {
    lateinit var mContext:Context

    constructor(mContext: Context) : super(mContext) {
        this.mContext = mContext
    }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_setup_tutorial
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onDismiss()
        }
        // Dismissal runs before the course is shown, so the two dialogs do not overlap.
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            onDismiss()
            CourseDialogHelper.showThemeCourse(mContext)
        }
    }
}
