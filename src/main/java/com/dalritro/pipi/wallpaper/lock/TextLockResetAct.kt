/*
 * Resets the text lock through three steps held in `step`: text input, a first gesture drawing,
 * then a confirming drawing. The next button first opens the forget-password dialog, and only a
 * confirming result moves the page to step TWO and switches the lock view to line drawing. After
 * that, the lock view's state callbacks drive the rest: a finished first drawing moves to step
 * THREE, a mismatched second drawing shows a hint, and a matching one shows a toast and closes the
 * page. Every step change goes through setStepOf, which records a tracking event with the step's
 * title.
 */
package com.dalritro.pipi.wallpaper.lock

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.lock.dialog.PwdForgetDialog
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import kotlinx.android.synthetic.main.activity_text_lock_reset.*

import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.StringCodec

/**
 * 文字锁屏的重设密码页面
 */
class TextLockResetAct : BaseActivity() {

    /*----------------------- 变量 -----------------------*/

    // 当前设置的步骤，默认是第一步
    var step = Step.ONE

    /*----------------------- 方法 -----------------------*/
    private fun popPwdForgetDialog(callBack: () -> Unit) {
        // The callback passed in runs only when the dialog reports 1; any other result leaves the
        // page on its current step.
        DialogFactory.DialogBuilder(this).setDialog(
            PwdForgetDialog(this) {
                if (it == 1) {
                    callBack()
                }
            }
        ).show()
    }

    /**
     * 点击了关闭按钮
     */
    private fun onImgCloseClick(view: View) {
        // Closing uses the same back path that runs after a successful confirmation.
        onBackPressed()
    }

    /**
     * 点击了下一步——>用于修改密码
     */
    private fun onNextSetClick(view: View) {
        // The step change and mode switch happen only after the dialog confirms, and tvNextSet is
        // then made unclickable so further taps no longer reopen the dialog.
        popPwdForgetDialog {
            setStepOf(Step.TWO)
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                    param1 = StringCodec.decode(""),
                    param2 = StringCodec.decode(""),
                    param3 = StringCodec.decode(""),
                    param4 = StringCodec.decode("")
                )
            )
            // Leaving INPUT_TEXT, the default set in initWidgets, for DRAW_LINE lets the view
            // report the drawing states handled in initEvent.
            textLockView.curMode = LockViewMode.DRAW_LINE
            tvHintInfo.text = StringCodec.decode("")
            tvNextSet.isClickable = false
        }
    }

    /**
     * The title is read from the `step` field, so it must be called after the field is updated;
     * any value other than ONE, TWO or THREE gets no step title.
     */
    private fun getStepTitle(): String {
        return when (step) {
            Step.ONE -> StringCodec.decode("")
            Step.TWO -> StringCodec.decode("")
            Step.THREE -> StringCodec.decode("")
            else -> ""
        }
    }

    /**
     * This runs on every start, including a return from the background, so the current step is
     * reported again each time the page becomes visible.
     */
    override fun onStart() {
        super.onStart()
        setStepOf(step)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_text_lock_reset
    }

    /**
     * The page opens in step ONE, so the view starts in text input mode.
     */
    override fun initWidgets() {
        super.initWidgets()

        // 默认情况下，设置为输入文字模式
        textLockView.curMode = LockViewMode.INPUT_TEXT
    }

    override fun initEvent() {
        super.initEvent()
        imgClose.setOnClickListener { onImgCloseClick(it) }
        tvNextSet.setOnClickListener { onNextSetClick(it) }
        // This listener is the only path from step TWO to THREE and from THREE to closing the
        // page.
        textLockView.setLockViewStateChangeListener {
            when (it) {
                LockViewState.CLICK_TEXT_CELL -> { // 点击了文字
                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.buildEvent(
                            param1 = StringCodec.decode(""),
                            param2 = StringCodec.decode(""),
                            param3 = StringCodec.decode(""),
                            param4 = StringCodec.decode("")
                        )
                    )
                }
                LockViewState.FINISH_DRAW_LINE_FOR_FIRST -> { // 首次绘制完成
                    setStepOf(Step.THREE)

                }
                // The step is not changed here, so `step` stays at THREE; only the hint text and
                // its color change.
                LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> { // 再次确认错误
                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.buildEvent(
                            param1 = StringCodec.decode(""),
                            param2 = StringCodec.decode(""),
                            param3 = StringCodec.decode(""),
                            param4 = StringCodec.decode("")
                        )
                    )
                    tvHintInfo.text = StringCodec.decode("")
                    tvHintInfo.setTextColor(Color.parseColor(StringCodec.decode("")))
                }
                LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> { // 再次确认完成
                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.buildEvent(
                            param1 = StringCodec.decode(""),
                            param2 = StringCodec.decode(""),
                            param3 = StringCodec.decode(""),
                            param4 = StringCodec.decode("")
                        )
                    )
                    // After a successful confirmation the toast is shown and the page closes
                    // through the back path.
                    ToastUtils.showShort(StringCodec.decode(""))
                    onBackPressed()
                }
                else -> {

                }
            }
        }
    }

    /**
     * The field is assigned before tracking because getStepTitle reads `this.step`; reversing the
     * order would report the previous step's title.
     */
    private fun setStepOf(step: Int) {
        this.step = step
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                param1 = StringCodec.decode(""),
                param2 = StringCodec.decode(""),
                param4 = StringCodec.decode(""),
                param5 = getStepTitle()
            )
        )
    }

    /*----------------------- Bean -----------------------*/
    private object Step {
        /**
         * The steps are plain Int constants, so `step` is an Int and getStepTitle needs its else
         * branch.
         */
        const val ONE = 0 // 默认状态，输入文字
        const val TWO = 1 // 首次绘制手势
        const val THREE = 2 // 再次确认绘制
    }

    companion object {
        /**
         * The launch carries no extras, and each new instance starts with `step` at ONE.
         */
        fun start(mContext: Context) {
            mContext.startActivity(
                Intent(
                    mContext,
                    TextLockResetAct::class.java
                )
            )
        }
    }
}
