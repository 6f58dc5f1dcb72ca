/*
 * Lets the user pick boy or girl in a bottom popup, and each tap submits the choice right away
 * through sendLevelRequest. The gender argument only decides which image starts out checked;
 * selectedGender changes only on taps or on a failed request. onSuccess refreshes the user info
 * through UserManager and then passes the listener a string for the choice. onFailure2 records 3
 * and passes null. onShow picks its toast from selectedGender, and EventTracker logs events on
 * create, on show and on each tap.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.widget.Toast
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import kotlinx.android.synthetic.main.dialog_gender.view.*
import org.json.JSONObject
import unnamed.EventTracker
import unnamed.JsonRequestSender2
import unnamed.NetRequest
import unnamed.OnGenderSelectedListener
import unnamed.StringCodec
import unnamed.UserManager

class GenderDialog(var mContext: Context, var gender: Int = 0, val listener: OnGenderSelectedListener? = null) : BaseBottomPopupView(mContext), NetRequest.NetRequestListener {

    // 1: boy, 2: girl, 3: submit failed
    private var selectedGender = 0

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_gender
    }

    override fun onCreate() {
        super.onCreate()
        // Stores false in SPUtils under a decoded key every time the dialog is created.
        SPUtils.getInstance().put(StringCodec.decode(""), false)
        EventTracker.track(StringCodec.decode(""), EventTracker.copy(StringCodec.decode(""), StringCodec.decode(""), null, StringCodec.decode("")))
        // Only 1 and 2 change an image; any other value keeps the layout's defaults.
        when (gender) {
            1 -> {
                boysImge.setImageResource(R.mipmap.bg_boy_checked)
            }
            2 -> {
                girlImge.setImageResource(R.mipmap.bg_girl_checked)
            }
        }

        boysImge.setOnClickListener {
            EventTracker.track(StringCodec.decode(""), EventTracker.copy(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")))
            // The other image is reset first, so only the tapped one shows as checked.
            girlImge.setImageResource(R.mipmap.bg_girl_unselected)
            boysImge.setImageResource(R.mipmap.bg_boy_checked)
            selectedGender = 1
            // There is no confirm step, so every tap sends its own request.
            submitGender()
        }

        girlImge.setOnClickListener {
            EventTracker.track(StringCodec.decode(""), EventTracker.copy(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")))
            boysImge.setImageResource(R.mipmap.bg_boy_unselected)
            girlImge.setImageResource(R.mipmap.bg_girl_checked)
            selectedGender = 2
            submitGender()
        }

        close.setOnClickListener {
            // Closing reports null but leaves selectedGender unchanged.
            Toast.makeText(context, StringCodec.decode(""), Toast.LENGTH_SHORT).show()
            listener?.onGenderSelected(null)
            dismiss() }

    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(StringCodec.decode(""), EventTracker.copy(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")))
        // On the first show this is 0, which falls to else. If the dialog is shown again after a
        // failure, it is 3.
        when (selectedGender) {
            2 -> {
                Toast.makeText(context, StringCodec.decode(""), Toast.LENGTH_SHORT).show()
            }
            1 -> {
                Toast.makeText(context, StringCodec.decode(""), Toast.LENGTH_SHORT).show()
            }
            3 -> {
                Toast.makeText(context, StringCodec.decode(""), Toast.LENGTH_SHORT).show()
            }
            else -> {
                Toast.makeText(context, StringCodec.decode(""), Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun submitGender(){
        val jsonNetParam = JSONObject()
        // Sends the number itself, 1 or 2, as the value.
        jsonNetParam.put(StringCodec.decode(""), selectedGender)
        val requestSender = JsonRequestSender2()
        requestSender.sendLevelRequest(jsonNetParam, this)
    }

    override fun onSuccess(resultJson: JSONObject?) {
        // The user info is refreshed before the listener hears the result.
        UserManager.fetchUserInfo()
        // Taps set 1 or 2 just before submitting, so else covers 2.
        if (selectedGender == 1){
            listener?.onGenderSelected(StringCodec.decode(""))
        }else{
            listener?.onGenderSelected(StringCodec.decode(""))
        }
        dismiss()
    }

    override fun onFailure2(resultJson: JSONObject?) {
        // Marks the failure so that a later onShow chooses the failure toast.
        selectedGender = 3
        listener?.onGenderSelected(null)
        dismiss()
    }

}
