/*
 * Binds each PetBean to a grid cell with its name and a preview image loaded by Glide. The in-use
 * label and cancel button appear only when PetManager already holds a pet with the same id.
 * Tapping cancel removes the pet from PetManager, sends a tracking event and hides both views on
 * that row directly, without rebinding.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.PetManager
import unnamed.StringCodec

class MyPetAdapter : BaseQuickAdapter<PetBean,BaseViewHolder>(R.layout.item_my_pet_list) {
    override fun convert(holder: BaseViewHolder, bean: PetBean) {
        // A null name is shown as empty text.
        holder.itemView.findViewById<TextView>(R.id.tvName).text = bean.wallpaperName ?:""
        Glide.with(context).load(bean.previewImage).into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        holder.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).visibility = if (isPetOwned(bean)){
            View.VISIBLE
        }else{
            View.GONE
        }
        holder.itemView.findViewById<TextView>(R.id.tvUseIng).visibility = if (isPetOwned(bean)){
            View.VISIBLE
        }else{
            View.GONE
        }
        // The listener is set again on every bind, so a recycled holder always acts on the bean it
        // currently shows.
        holder.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).setOnClickListener {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    bean.wallpaperName.toString()
                )
            )
            PetManager.removePet(bean)
            // Only this row is updated; other rows keep their state until the next rebind.
            holder.itemView.findViewById<TextView>(R.id.tvUseIng).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).visibility = View.GONE
        }
    }
    /**
     * Scans the whole pet list by id on every call, and convert calls it twice per row. For
     * example, 2 active pets and 9 rows mean 36 comparisons for a full bind.
     */
    private fun isPetOwned(bean: PetBean):Boolean{
        var  t = false
        PetManager.getPets().forEach {
            if (it.petBean.id == bean.id){
                t = true
            }
        }
        return t
    }
}
