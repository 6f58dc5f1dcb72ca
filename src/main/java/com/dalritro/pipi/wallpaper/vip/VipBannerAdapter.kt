/*
 * Supplies banner pages that show a member's name and avatar. onCreateHolder inflates one item
 * layout into a VipBannerHolder, and onBindView fills it from an OpenVipBannerItemBean, loading
 * the avatar with Glide and a placeholder icon.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.youth.banner.adapter.BannerAdapter
import com.dalritro.pipi.wallpaper.R

import com.bumptech.glide.Glide

/**
 * vip banner适配器
 */
class VipBannerAdapter(var context: Context, var data: ArrayList<OpenVipBannerItemBean>?) : BannerAdapter<OpenVipBannerItemBean, VipBannerHolder>(data){

    /**
     * Appends to the list given at construction. When that list was null, the call does nothing.
     */
    fun addData(list: ArrayList<OpenVipBannerItemBean>) {
        data?.addAll(list)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): VipBannerHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_open_vip_banner, parent, false)
        return VipBannerHolder(view)
    }

    override fun onBindView(holder: VipBannerHolder?, data: OpenVipBannerItemBean?, position: Int, size: Int) {
        holder?.authorNameView?.text = data?.userName
        holder?.authorPhotoView?.let {
            Glide.with(context)
                .load(data?.userHeadUrl)
                .placeholder(R.mipmap.icon)
                .into(it)
        }
    }
}
