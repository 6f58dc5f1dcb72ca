/*
 * Shows a settings screen that switches the wallpaper voice, the charge sound, the charge feature,
 * two calendar wallpaper slots and a wallpaper opacity level, and keeps each control in step with
 * its manager. Click and change listeners write user choices into WallPaperModuleHelper,
 * ChargeManager and CalendarWallpaperManager. On resume, syncSwitchStates reads those managers
 * back into the controls. The opacity value is held in the progress field while the screen is open
 * and is only written to CalendarWallpaperManager in onPause.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.app.WallpaperManager
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.base.custom.HintDialog
import com.dalritro.pipi.wallpaper.base.custom.SelectTextView
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import kotlinx.android.synthetic.main.activity_app_switch.*
import unnamed.CalendarWallpaperManager
import unnamed.Callback2
import unnamed.DialogFactory
import unnamed.StringCodec

class AppSwitchActivity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_app_switch
    }


    override fun initView() {
        super.initView()

    }


    override fun bindBackClick() {
        super.bindBackClick()

        imgBack.setOnClickListener {
            finish()
        }

        // Fires only when the checked state really changes, so syncSwitchStates also calls the
        // update methods itself.
        cbWallpaperVoice.setOnCheckedChangeListener { _checkBox, isChecked ->
            updateWallpaperVoiceState(isChecked)
        }

        cbChargeVoice.setOnCheckedChangeListener { _checkBox, isChecked ->
            updateChargeVoiceState(isChecked)
        }

        // Reads the control's state before changing it: turning off goes through a confirmation
        // dialog, while turning on takes effect at once.
        cbCharge.setOnClickListener {
            if (findViewById<SelectTextView>(R.id.cbCharge).isChecked()) {
                // Passes 0 as the HintDialog type here; the cbWx and cbQq handlers pass 1 and 2.
                DialogFactory.DialogBuilder(this).setDialog(HintDialog(this, 0, object :
                    Callback2<Int> {
                    override fun call(content: Int) {
                        onResult(content)
                    }

                    fun onResult(result: Int) {
                        when (result) {
                            // Only result 1 unchecks the control and disables ChargeManager; any
                            // other result leaves both as they were.
                            1 -> {
                                this@AppSwitchActivity.findViewById<SelectTextView>(R.id.cbCharge)
                                    .setCheck(false)
                                ChargeManager.instance.disable()
                            }

                            else -> {

                            }
                        }
                    }
                })).show()
            } else {
                findViewById<SelectTextView>(R.id.cbCharge).setCheck(true)
                ChargeManager.instance.enable()
            }
        }

        // Asks for confirmation before calling WallpaperManager.clear(), which resets the device
        // wallpaper to the system default.
        btWallpaper.setOnClickListener {
            DialogFactory.DialogBuilder(this).setDialog(
                GeneralDialog(this)
                    .setTitle(StringCodec.decode(""))
                    .setContent(StringCodec.decode(""))
                    .setCallback(object : GeneralDialog.Callback {
                        override fun onConfirm() {
                            val wm = WallpaperManager.getInstance(this@AppSwitchActivity)
                            wm.clear()
                            ToastUtils.showShort(StringCodec.decode(""))
                        }

                        override fun onCancel() {
                        }
                    })
            ).show()
        }

        // Same confirm-to-disable flow as cbCharge, applied to the primary slot of
        // CalendarWallpaperManager.
        cbWx.setOnClickListener {
            if (findViewById<SelectTextView>(R.id.cbWx).isChecked()) {
                DialogFactory.DialogBuilder(this).setDialog(HintDialog(this, 1, object :
                    Callback2<Int> {
                    override fun call(content: Int) {
                        onResult(content)
                    }

                    fun onResult(result: Int) {
                        when (result) {
                            1 -> {
                                this@AppSwitchActivity.findViewById<SelectTextView>(R.id.cbWx).setCheck(false)
                                CalendarWallpaperManager.instance.setPrimaryEnabled(false)
                            }

                            else -> {

                            }
                        }
                    }
                })).show()
            } else {
                findViewById<SelectTextView>(R.id.cbWx).setCheck(true)
                CalendarWallpaperManager.instance.setPrimaryEnabled(true)
            }
        }

        // Same flow again, applied to the secondary slot.
        cbQq.setOnClickListener {
            if (findViewById<SelectTextView>(R.id.cbQq).isChecked()) {
                DialogFactory.DialogBuilder(this).setDialog(HintDialog(this, 2, object :
                    Callback2<Int> {
                    override fun call(content: Int) {
                        onResult(content)
                    }

                    fun onResult(result: Int) {
                        when (result) {
                            1 -> {
                                this@AppSwitchActivity.findViewById<SelectTextView>(R.id.cbQq).setCheck(false)
                                CalendarWallpaperManager.instance.setSecondaryEnabled(false)
                            }

                            else -> {

                            }
                        }
                    }
                })).show()
            } else {
                // Here isChecked() is false, so negating it sets the control to true, the same as
                // the direct setCheck(true) in the other handlers.
                findViewById<SelectTextView>(R.id.cbQq)
                    .setCheck(!findViewById<SelectTextView>(R.id.cbQq).isChecked())
                CalendarWallpaperManager.instance.setSecondaryEnabled(true)
            }
        }

        // The callback gives a whole percent, for example 73, which becomes the label "73%".
        dragProgress.setProgressCallBack(object : DragProgressBar.ProgressCallback {
            override fun onProgressChanged(progress: Int) {
                // Only kept in memory here; onPause persists it.
                this@AppSwitchActivity.progress = progress
                // Routes the label update through runOnUiThread, so it runs on the main thread
                // whichever thread calls the callback.
                runOnUiThread {
                    findViewById<TextView>(R.id.tvAlphaNum).text = "$progress%"
                }
            }
        })

    }

    /**
     * 更新壁纸声音开关状态
     */
    private fun updateWallpaperVoiceState(enabled: Boolean) {
        // The stored notify flag is the inverse of this switch: on saves false and off saves true,
        // and syncSwitchStates negates it again when reading.
        if (enabled) {
            // 开启
            findViewById<TextView>(R.id.tvWallVoiceInfo)
                .text = StringCodec.decode("")
            findViewById<View>(R.id.vBg1)
                .setBackgroundResource(R.drawable.bg_e9fafa_circle)
            WallPaperModuleHelper.saveIsNotifyEnabled(false)
        } else {
            // 关闭
            findViewById<TextView>(R.id.tvWallVoiceInfo)
                .text = StringCodec.decode("")
            findViewById<View>(R.id.vBg1)
                .setBackgroundResource(R.drawable.bg_f6f7f9_circle)
            WallPaperModuleHelper.saveIsNotifyEnabled(true)
        }
    }

    /**
     * 更新充电提示音开关状态
     */
    private fun updateChargeVoiceState(enabled: Boolean) {
        // On unmutes and off mutes ChargeManager, so the checkbox matches
        // ChargeManager.isVoiceEnabled() as read in syncSwitchStates.
        if (enabled) {
            // 开启
            findViewById<TextView>(R.id.tvChargeVoice)
                .text = StringCodec.decode("")
            findViewById<View>(R.id.vBg2)
                .setBackgroundResource(R.drawable.bg_e9fafa_circle)
            // 开启充电音效：取消静音
            ChargeManager.instance.unmuteVoice()
        } else {
            // 关闭
            findViewById<TextView>(R.id.tvChargeVoice)
                .text = StringCodec.decode("")
            findViewById<View>(R.id.vBg2)
                .setBackgroundResource(R.drawable.bg_f6f7f9_circle)
            // 关闭充电音效：静音
            ChargeManager.instance.muteVoice()
        }
    }
    /**
     * Opacity in percent. It stays at 50 until syncSwitchStates loads the saved value.
     */
    private var progress: Int = 50

    /**
     * 同步开关状态到 UI
     */
    private fun syncSwitchStates() {
        // 壁纸语音
        val wallpaperVoiceOn = !WallPaperModuleHelper.isNotifyEnabled()
        // Setting isChecked may fire the listener as well, which runs the update method a second
        // time with the same value.
        this@AppSwitchActivity.findViewById<CheckBox>(R.id.cbWallpaperVoice).isChecked = wallpaperVoiceOn
        // Called directly so the label, the background and the stored flag are applied even when
        // the checked state did not change.
        updateWallpaperVoiceState(wallpaperVoiceOn)

        // 充电提示音（使用 ChargeManager 的状态）
        val chargeVoiceOn = ChargeManager.instance.isVoiceEnabled()
        this@AppSwitchActivity.findViewById<CheckBox>(R.id.cbChargeVoice).isChecked = chargeVoiceOn
        updateChargeVoiceState(chargeVoiceOn)

        // The SelectTextView controls are set without listeners firing, so no dialog appears while
        // syncing.
        val isEnable = ChargeManager.instance.isEnabled()
        this@AppSwitchActivity.findViewById<SelectTextView>(R.id.cbCharge).setCheck(isEnable)

        this@AppSwitchActivity.findViewById<SelectTextView>(R.id.cbWx)
            .setCheck(CalendarWallpaperManager.instance.isPrimaryEnabled())

        this@AppSwitchActivity.findViewById<SelectTextView>(R.id.cbQq)
            .setCheck(CalendarWallpaperManager.instance.isSecondaryEnabled())

        progress = CalendarWallpaperManager.instance.getOpacityPercent()
        // The drag bar takes a fraction while the field holds a percent. For example, 40 becomes
        // 0.4f.
        dragProgress.progress = progress / 100f
    }

    override fun onResume() {
        super.onResume()
        // Posted to the root view, so syncing runs after the pending view work in the main thread
        // queue.
        findViewById<ConstraintLayout>(R.id.clRoot).post {
            syncSwitchStates()
        }
    }

    override fun onPause() {
        super.onPause()
        // Saves the opacity each time the screen loses focus, because drag changes are not
        // persisted anywhere else.
        CalendarWallpaperManager.instance.setOpacity(progress)
    }
}
