/*
 * Feedback screen that collects text input and sends it through a presenter. initView creates the
 * presenter, and bindBackClick wires a text watcher and the submit button. The watcher limits the
 * input, updates a character counter and switches the submit button's background between active
 * and grey. Submitting non-empty text calls postSuggest, and onSubmitSuccess shows a toast and
 * closes the screen.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Toast

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter

import kotlinx.android.synthetic.main.activity_suggest.*

import unnamed.StringCodec
import unnamed.HomeView

/**
 * desc   : 意见反馈
 */
class SuggestAct : BaseActivity(), HomeView {

    /**
     * Assigned in initView, so a submit before that call would throw on this uninitialized
     * lateinit.
     */
    lateinit var presenter: HomePresenter

    override fun initView() {
        super.initView()
        presenter = HomePresenter(this)
    }

    override fun initWidgets() {
        super.initWidgets()
        tvTitle.text = StringCodec.decode("")
    }

    override fun bindBackClick() {
        super.bindBackClick()
        edtSuggestInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val input = s.toString()
                // Input is capped at 50 characters
                if (input.length > 50) {
                    val newStr = input.subSequence(0, 50).toString()
                    // setText fires afterTextChanged again with the 50-character text, and that
                    // second pass takes the else branch to update the counter.
                    edtSuggestInput.setText(newStr)
                    // setText moves the cursor, so it is placed at the end again.
                    edtSuggestInput.setSelection(newStr.length)
                } else {
                    tvSuggestNum.text = input.length.toString() + StringCodec.decode("")
                }
                // Reads the field rather than the input variable, so truncated text is used.
                onInputChanged(edtSuggestInput.text.toString())
            }
        })

        tvSuggestSubmit.setOnClickListener { onSubmitClick() }
    }

    override fun bindLayout() = R.layout.activity_suggest

    private fun onSubmitClick() {
        val content = edtSuggestInput.text.toString()
        // Only an empty field is rejected; whitespace-only text is still posted.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(StringCodec.decode(""))
            return
        }
        presenter.postSuggest(content)
    }

    private fun onInputChanged(s: String) {
        if (s.isNotEmpty()) {
            tvSuggestSubmit.setBackgroundResource(R.drawable.bg_common_button_c24)
        } else {
            tvSuggestSubmit.setBackgroundResource(R.drawable.bg_e6e6e6_c24)
        }
    }

    override fun onSubmitSuccess() {
        Toast.makeText(this, StringCodec.decode(""), Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onErrorCode(code: Int) {}
}
