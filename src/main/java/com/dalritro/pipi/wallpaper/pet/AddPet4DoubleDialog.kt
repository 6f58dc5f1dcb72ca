/*
 * A centred popup that previews the first two pets from PetManager and lets the user replace one
 * of them with petBean. onCreate loads the previews and binds the buttons, and onShow records an
 * exposure event. Each replace button records an event with the replaced pet's wallpaperName,
 * calls PetManager.replacePet, reports 1 to callBack and dismisses. The close button only records
 * an event and dismisses. pet1 and pet2 keep the pets that were loaded, so each click replaces the
 * same pet whose image is on screen.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback2
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.PetManager
import unnamed.StringCodec

class AddPet4DoubleDialog(var mContext: Context, var petBean: PetBean, var callBack: Callback2<Int>? = null) :
    BaseCenterPopupView(mContext) {

    /**
     * Both stay null when PetManager holds fewer than two pets. A replace click then skips
     * replacePet, but it still reports 1 and dismisses.
     */
    var pet1: PetBean? = null
    var pet2: PetBean? = null

    /**
     * 加载已经养的两个宠物图片
     */
    private fun loadPreviewImages() {
        val list = PetManager.getPets()
        // With fewer than two pets nothing is loaded. With more than two, only the first two are
        // shown and can be replaced.
        if (list.size >= 2) {
            pet1 = list[0].petBean
            Glide.with(mContext).load(pet1?.previewImage).into(findViewById<ImageView>(R.id.imgPet1))
            pet2 = list[1].petBean
            Glide.with(mContext)
                .load(pet2?.previewImage)
                .into(findViewById<ImageView>(R.id.imgPet2))
        }
    }

    /**
     * Example: on a 1080 px wide screen at density 3, 64 dp is 192 px, so the maximum width is 888
     * px.
     */
    override fun getMaxWidth(): Int {
        // 宽度 = 屏幕宽度 - 边距
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_pet_for_double
    }

    override fun onShow() {
        super.onShow()
        val event = EventTracker.copy(
            page = StringCodec.decode(""),
            module = StringCodec.decode(""),
            identifier = StringCodec.decode("")
        )
        EventTracker.track(StringCodec.decode(""), event)

    }

    override fun onCreate() {
        super.onCreate()
        // Previews load before the listeners are bound, and pet1 and pet2 are read only when a
        // button is clicked.
        loadPreviewImages()
        bindClickListeners()
    }

    /**
     * 绑定按钮事件
     */
    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClicked(this, it)
        }
        findViewById<TextView>(R.id.tvReplacePet1).setOnClickListener {
            onReplacePet1Clicked(this, it)
        }
        findViewById<TextView>(R.id.tvReplacePet2).setOnClickListener {
            onReplacePet2Clicked(this, it)
        }
    }

    /**
     * 处理替换第二个宠物按钮点击事件
     * @param dialog AddPet4DoubleDialog 当前弹窗对象
     * @param view View 按钮控件
     */
    private fun onReplacePet2Clicked(dialog: AddPet4DoubleDialog, view: View) {
        // The arguments are positional. The last one is pet2's wallpaperName, or an empty string
        // when pet2 is null.
        val event = EventTracker.copy(
            StringCodec.decode(""),
            StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), dialog.pet2?.wallpaperName ?: ""
        )
        EventTracker.track(StringCodec.decode(""), event)
        // replacePet receives the old pet first and the new petBean second.
        dialog.pet2?.let { PetManager.replacePet(it, dialog.petBean) }
        dialog.callBack?.call(1)
        dialog.onDismiss()
    }

    /**
     * 处理替换第一个宠物按钮点击事件
     * @param dialog AddPet4DoubleDialog 当前弹窗对象
     * @param view View 按钮控件
     */
    private fun onReplacePet1Clicked(dialog: AddPet4DoubleDialog, view: View) {
        val event = EventTracker.copy(
            StringCodec.decode(""),
            StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), dialog.pet1?.wallpaperName ?: ""
        )
        EventTracker.track(StringCodec.decode(""), event)
        // This works like the second-pet handler, but uses pet1 and its wallpaperName.
        dialog.pet1?.let { PetManager.replacePet(it, dialog.petBean) }
        dialog.callBack?.call(1)
        dialog.onDismiss()
    }

    /**
     * 处理关闭按钮按钮点击事件
     * @param dialog AddPet4DoubleDialog 当前弹窗对象
     * @param view View 按钮控件
     */
    private fun onCloseClicked(dialog: AddPet4DoubleDialog, view: View) {
        // This event carries no pet name, and callBack is not invoked, so the caller gets no
        // result when the popup is closed.
        val event = EventTracker.copy(
            StringCodec.decode(""),
            StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")
        )
        EventTracker.track(StringCodec.decode(""), event)
        dialog.onDismiss()
    }
}
