/*
 * A bottom popup that offers two actions, setting the wallpaper or setting the widget, and reports
 * each tap to the caller as an integer code through the Callback2 passed in: 0 for close, 100 for
 * wallpaper and 200 for widget. onCreate runs the DialogContract steps in a fixed order after the
 * base setup: exposure report, views, listeners, data. The caller decides what each code does.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

import unnamed.Callback2
import unnamed.DialogContract
import unnamed.StringCodec

/**
 * DES：专属Widget设置弹窗
 */
@SuppressLint("ViewConstructor")
class SuperWidgetSetDialog(
    context: Context,
    private val callback: Callback2<Int>
) : BaseBottomPopupView(context), DialogContract {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_super_widget_set
    }

    override fun onCreate() {
        // The base setup runs before the contract steps.
        super.onCreate()
        reportExposure()
        initViews()
        setListeners()
        initData()
    }

    override fun reportExposure() {

    }

    override fun initViews() {

    }

    override fun setListeners() {
        // Only the close button dismisses the popup itself. The wallpaper and widget buttons only
        // report their code, so the popup stays open until the caller closes it.
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            callback.call(0)
            onDismiss()
        }

        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener {
            callback.call(100)
        }

        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener {
            callback.call(200)
        }
    }

    override fun initData() {

    }

    /**
     * Call this after onCreate. setOnClickListener makes a view clickable again, so a call made
     * before setListeners would be undone. The nullable lookup makes the method do nothing if
     * tvSetWallpaper is not found.
     */
    fun disableSetWallpaperButton(){
        findViewById<TextView?>(R.id.tvSetWallpaper)?.apply {
            isClickable = false
            text = StringCodec.decode("")
            setBackgroundResource(R.drawable.bg_f4f5f6_c35)
            setTextColor(Color.parseColor(StringCodec.decode("")))
        }
    }
}
