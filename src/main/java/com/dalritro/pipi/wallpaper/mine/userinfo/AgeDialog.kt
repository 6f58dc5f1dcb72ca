/*
 * Shows a bottom popup with a two-column grid of age options and reports the outcome to an
 * OnAgeSelectedListener. onCreate loads the data into AgeAdapter and selects the first entry by
 * default. Taps move the highlight and update selectedAge. Confirm runs submitAge, which marks the
 * dialog as submitted and sends the age with this dialog as the request callback. onSuccess
 * reports the age, while onFailure2 and close report null.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import kotlinx.android.synthetic.main.dialog_age.view.*
import org.json.JSONObject
import unnamed.JsonRequestSender2
import unnamed.NetRequest
import unnamed.OnAgeSelectedListener
import unnamed.StringCodec

class AgeDialog(var mContext: Context, var data: ArrayList<String>, var listener: OnAgeSelectedListener?) : BaseBottomPopupView(mContext), NetRequest.NetRequestListener {

    private val adapter = AgeAdapter();
    private var selectedIndex = 0
    private var selectedAge : String ? = null
    /**
     * Set only by submitAge. onShow reads it to decide whether to show its prompt.
     */
    private var submitted : Boolean = false //是否完成提交

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_age
    }

    override fun onCreate() {
        super.onCreate()
        ageRecyclerView.layoutManager = GridLayoutManager(context,2)
        adapter.setNewData(data)
        ageRecyclerView.adapter = adapter

        close.setOnClickListener {
            // Null tells the listener that no age was chosen, the same signal a failed request
            // sends.
            listener?.onAgeSelected(null)
            dismiss() }
        confirm.setOnClickListener {
            // dismiss runs as soon as the request is sent, without waiting for onSuccess or
            // onFailure2.
            submitAge()
            dismiss() }

        adapter.setOnItemClickListener { adapter, _, position ->
            selectedIndex = position
            // The lambda's own adapter parameter hides the field, so this.adapter is needed to
            // reach AgeAdapter's updateCheckedItem.
            this.adapter.updateCheckedItem(position)
            selectedAge = adapter.data[position] as String
        }
        // Defaults the choice to the first option, so data must not be empty or this index throws.
        selectedAge = adapter.data[selectedIndex]
    }

    override fun onShow() {
        super.onShow()
        if (!submitted){
            // Shown only while this instance has not submitted.
            Toast.makeText(context, StringCodec.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    private fun submitAge(){
        submitted = true
        val jsonNetParam = JSONObject()
        jsonNetParam.put(StringCodec.decode(""), selectedAge)
        val requestSender = JsonRequestSender2()
        requestSender.sendInputRequest(jsonNetParam, this)
    }

    override fun onSuccess(resultJson: JSONObject?) {
        // Reports whatever was selected when the response arrives.
        listener?.onAgeSelected(selectedAge)
        Toast.makeText(context, StringCodec.decode(""), Toast.LENGTH_SHORT).show()
        dismiss()
    }

    override fun onFailure2(resultJson: JSONObject?) {
        listener?.onAgeSelected(null)
        Toast.makeText(context, StringCodec.decode(""), Toast.LENGTH_SHORT).show()
        dismiss()
    }
}
