/*
 * Shows a centred hint popup whose text is built from three spans, where textType chooses the
 * middle one and gives it its own colour. The close button and the left button only dismiss the
 * popup. The right button reports 1 through callBack and then dismisses, so the caller hears only
 * about the confirming choice.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Color

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import kotlinx.android.synthetic.main.dialog_layout_hint.view.*

import unnamed.Callback2
import unnamed.StringCodec

class HintDialog(
    var mContext: Context,
    var textType: Int = 0,
    var callBack: Callback2<Int>? = null) : BaseCenterPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_hint
    }

    /**
     * Returns the same value as getPopupWidth, so the popup width is fixed. For example, a 1080px
     * screen at density 3 gives 1080 - 192 = 888px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()
        // The block is posted to the view's queue, so the text is set after onCreate has returned.
        tvContext.post {
            SpanUtils.with(tvContext).append(StringCodec.decode(""))
                .append(when (textType) {
                    0 -> StringCodec.decode("")
                    1 -> StringCodec.decode("")
                    2 -> StringCodec.decode("")
                    else -> StringCodec.decode("")
                }).setForegroundColor(Color.parseColor(StringCodec.decode("")))
                .append(StringCodec.decode("")).create()
        }

        imgClose.setOnClickListener {
            dismiss()
        }
        tvLeft.setOnClickListener {
            dismiss()
        }
        tvRight.setOnClickListener {
            // Always passes 1. Cancelling through the close or left button produces no callback at
            // all.
            callBack?.call(1)
            dismiss()
        }
    }

}
