/*
 * Keeps the name text view and avatar image view of one banner page, found once from the inflated
 * item view so each bind can reuse them.
 */
package com.dalritro.pipi.wallpaper.vip

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView

import com.strawberry.cmbz.R

/**
 * vip banner holder
 */
class VipBannerHolder(@NonNull var rootView: View) : RecyclerView.ViewHolder(rootView) {
    var authorNameView: TextView = rootView.findViewById(R.id.tvAuthorName)
    var authorPhotoView: ImageView = rootView.findViewById(R.id.imgAuthorPhoto)
}
