/*
 * Bottom popup offering VIP access for a theme: onCreate fills the author avatar (via Glide) and
 * name from the ThemeBean, then wires the close and grant buttons. Both buttons end in onDismiss;
 * granting first calls DetailNavigator with a new EventHelper.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper

import kotlinx.android.synthetic.main.dialog_open_vip_for_theme.view.*

import unnamed.DetailNavigator
import com.bumptech.glide.Glide

class OpenVip4ThemeDialog(mContext: Context, themeBean: ThemeBean)
    : BaseBottomPopupView(mContext) {

    var mContext: Context = mContext
    var themeBean: ThemeBean = themeBean
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_vip_for_theme
    }

    override fun onCreate() {
        super.onCreate()
        // A missing author, avatar URL or name leaves that view at its layout default.
        themeBean.author?.let {author ->

            author.headUrl?.let { headUrl ->
                Glide.with(mContext)
                    .load(headUrl)
                    .into(imgAuthorPhoto)
            }

            author.name?.let { name -> tvAuthorName.text = name }

        }

        imgClose.setOnClickListener { onCloseClick() }
        tvGrantVip.setOnClickListener { onGrantVipClick() }
    }

    private fun onGrantVipClick() {
        DetailNavigator.navigate(mContext, EventHelper())
        onDismiss()
    }

    private fun onCloseClick() {
        onDismiss()
    }
}
