/*
 * A centred popup, shown when exactly one pet is already active, that lets the user add the chosen
 * pet alongside it or swap it in. onCreate first reads PetManager's current pets, keeping the only
 * one in pet1 when there is exactly one, and then wires the close, add and replace buttons. Add
 * and replace both pass 1 to the optional callback and dismiss the dialog. Close only dismisses.
 * Showing the dialog and tapping each of the three buttons also sends a tracking event.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.Callback2
import unnamed.EventTracker
import unnamed.PetManager
import unnamed.StringCodec

/**
 * 宠物替换添加逻辑
 * 只有一个宠物时的替换逻辑
 */


class AddPet4SingleDialog(
    context: Context,
    bean:PetBean,
    callBack: Callback2<Int>? = null
) : BaseCenterPopupView(context){
    /**
     * Set only by loadPet1, and only when PetManager holds exactly one pet. Otherwise it stays
     * null and the replace button swaps nothing.
     */
    var pet1:PetBean? = null
    var mContext = context
    var petBean = bean
    var callBack = callBack

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_pet_for_single
    }

    /**
     * For example, on a 1080 px wide screen at density 3, 64 dp is 192 px, so the dialog is capped
     * at 888 px wide.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    /**
     * Runs once, from onCreate, so pets added or removed while the dialog is open are not picked
     * up.
     */
    private fun loadPet1(){
        val list = PetManager.getPets()
        if (list.size == 1){
            pet1 = list[0].petBean
        }
    }

    private fun setClickListeners(){
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode("")
                )
            )
            dismiss()
        }
        findViewById<ConstraintLayout>(R.id.clAddPet).setOnClickListener {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode("")
                )
            )
            // Adds the new pet without touching the existing one, unlike the replace button below.
            PetManager.addPetToService(petBean)
            callBack?.call(1)
            dismiss()
        }
        findViewById<ConstraintLayout>(R.id.clReplacePet).setOnClickListener {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode("")
                )
            )
            // When pet1 is null the replacement is silently skipped, yet the callback below still
            // reports 1.
            pet1?.let {
                PetManager.replacePet(it,petBean)
            }
            callBack?.call(1)
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                action = StringCodec.decode("")
            )
        )
    }

    /**
     * loadPet1 runs before the listeners are set, so pet1 is already filled when any button can be
     * tapped. Both steps come after super.onCreate, because findViewById needs the inflated
     * layout.
     */
    override fun onCreate() {
        super.onCreate()
        loadPet1()
        setClickListeners()
    }
}
