/*
 * Shows the name and icon of the app chosen for a quick-start widget, and lets the user pick
 * another app from a dialog when the view is tapped. bindApp fills the views from a
 * QuickStartAppBean. A dialog selection fills them from a CustomizeQuickBean and forwards a newly
 * built QuickStartAppBean through AppSelectListener. localAppList supplies the package names
 * passed to the dialog.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickAppChooseDlalog
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean

import unnamed.DialogFactory
import unnamed.StringCodec
import unnamed.WidgetBitmapHelper as WidgetBitmapHelper

class CurAppView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
    ) : ConstraintLayout(context, attrs) {

    interface AppSelectListener {
        fun onAppSelected(bean: QuickStartAppBean)
    }

    var listener: AppSelectListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_config_cur_app, this)
        initEmpty()
        refreshAppName()
        setupClickListener()
    }

    /**
     * The icon comes from the bean's bitmap first, else from its resource id when that is
     * non-zero, else from whatever WidgetBitmapHelper.loadAppIcon returns; if that returns null,
     * the previous icon stays. The fallback is a lambda that is invoked immediately.
     */
    fun bindApp(bean: QuickStartAppBean) {
        findViewById<TextView>(R.id.tvName).setText(bean.appName)
        bean.bitmap?.run {
            findViewById<ImageView>(R.id.ivIcon).setImageBitmap(this)
        } ?: {
            if (bean.resId != 0) {
                findViewById<ImageView>(R.id.ivIcon).setImageResource(bean.resId)
            } else {
                WidgetBitmapHelper.loadAppIcon(context, bean)?.run {
                    findViewById<ImageView>(R.id.ivIcon).setImageBitmap(this)
                }
            }
        }.invoke()
    }


    var curApp: QuickStartAppBean? = null
    var localAppList: ArrayList<QuickStartAppBean>? = null

    private fun initEmpty() {

    }

    /**
     * Taps do nothing when the view's context is not itself an Activity, such as a wrapping
     * context.
     */
    private fun setupClickListener() {
        setOnClickListener {
            (context as? Activity)?.let { activity ->
                showAppSelectDialog(activity)
            }
        }
    }

    /**
     * This runs during init, while curApp is still null, so the fallback text is what shows until
     * bindApp or a dialog selection sets the name.
     */
    private fun refreshAppName() {
        findViewById<TextView>(R.id.tvName).setText(
            curApp?.run {
                appName
            } ?: StringCodec.decode("")
        )
    }

    /**
     * The dialog cannot be cancelled by back or by an outside touch, so it closes only through its
     * own handling. A null localAppList gives it an empty list.
     */
    private fun showAppSelectDialog(activity: Activity) {
        DialogFactory.DialogBuilder(activity).
                setCancelable(false).setCanceledOnTouchOutside(false).setFullScreen(false).setDimBehind(false).
                setCustomView(
                    CustomizeQuickAppChooseDlalog(activity, 0,
                        ArrayList(this@CurAppView.localAppList?.map { it.appPackName } ?: emptyList()),
                        object : CustomizeQuickAppChooseDlalog.OnAppSelectListener {
                            override fun onAppSelected(
                                type: Int,
                                bean: CustomizeQuickBean
                            ) {

                                // The name is shown even when the icon is missing, but the
                                // listener is called only when appIcon is non-null, because the
                                // new bean's bitmap is converted from it. curApp is not changed
                                // here.
                                this@CurAppView.findViewById<TextView>(R.id.tvName).setText(bean.appName ?: "")

                                bean.appIcon?.let {
                                    this@CurAppView.findViewById<ImageView>(R.id.ivIcon).setImageDrawable(it)
                                    QuickStartAppBean(
                                        bean.appPackName ?: "", bean.appName ?: "", ConvertUtils.drawable2Bitmap(it))
                                }?.let {
                                    this@CurAppView.listener?.onAppSelected(it)
                                }
                            }
                        }
                    )
                ).show()
    }

}
