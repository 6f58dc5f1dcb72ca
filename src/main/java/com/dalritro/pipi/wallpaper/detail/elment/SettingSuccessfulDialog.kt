/*
 * Shows a centered popup after a setting has been applied, with its tracking, visible controls,
 * button actions and ad code all chosen by sceneType. onCreate first records a display event, and
 * for scenes other than charge animation, text lock and multiclass wallpaper it also reports a
 * SettingsEntry. It then configures the on/off switch row, wires the confirm, close, on, off and
 * go-to-multiclass buttons, and finally loads a flow ad into flAd. The switch row's look comes
 * only from updateVoiceSwitch, which the on and off handlers call before they change
 * ChargeManager, TextLockManager or WallPaperModuleHelper state. closeState links the multiclass
 * button to dismiss and decides whether dismissing calls callback at once or leaves it to
 * MulticlassWallpaperAct's destroy callback.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import org.greenrobot.eventbus.EventBus
import unnamed.AdContainer2
import unnamed.AdSlot2
import unnamed.AppInfoProvider
import unnamed.CallStatus
import unnamed.EventTracker
import unnamed.ExecutableItem
import unnamed.MutableFlag
import unnamed.PageHost
import unnamed.SettingsEntry
import unnamed.StatsReporter3
import unnamed.UserManager
import unnamed.WallpaperEvent
import unnamed.getRealString

/**
 * 设置成功回调-弹窗
 */
class SettingSuccessfulDialog(
    var activity: Activity,
    var sceneType: SetSuccessScene,
    var callback: CloseCallback? = null,
    var bean: ExecutableItem? = null
) : BaseCenterPopupView(activity) {
    /**
     * Supplies the layout resource whose views the findViewById calls in onCreate and
     * updateVoiceSwitch look up.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_setting_callback
    }

    /**
     * 关闭状态
     * 1跳转多类壁纸且正常关闭;
     * 0直接点击了关闭按钮。
     */
    var closeState = 0

    /**
     * super.dismiss runs first, then callback fires only while closeState is still 0. The
     * multiclass button sets closeState to 1 before dismissing, so close is not called here but is
     * handed to MulticlassWallpaperAct.setDestroyCallback instead. closeState is never reset to 0,
     * so any later dismiss of the same instance also skips the callback.
     */
    override fun dismiss() {
        super.dismiss()

        // With no callback passed in, the ?. call does nothing.
        if (closeState == 0) {
            callback?.close()
        }
    }


    /**
     * Tracking runs outside the try, so it happens even if the view setup below throws.
     */
    override fun onCreate() {
        super.onCreate()
        // The display event differs per scene: CHARGE_ANIM and TEXT_LOCK send execId, TEXT_LOCK
        // adds the A/B test number, MULTICLASS_WALLPAPER sends only the action, and every other
        // scene sends the fullest parameter set.
        when (sceneType) {
            SetSuccessScene.CHARGE_ANIM -> {
                EventTracker.track(
                    "".getRealString(),
                    EventTracker.buildParams(
                        "".getRealString(),
                        "".getRealString(),
                        action = "".getRealString(),
                        execId = bean?.execId ?: "",
                        scene = "".getRealString()
                    )
                )
            }

            SetSuccessScene.TEXT_LOCK -> {
                EventTracker.track(
                    "".getRealString(),
                    EventTracker.buildParams(
                        "".getRealString(),
                        "".getRealString(),
                        action = "".getRealString(),
                        execId = bean?.execId ?: "",
                        abTest = AppInfoProvider.getAbTestNum(activity).info
                    )
                )
            }

            SetSuccessScene.MULTICLASS_WALLPAPER -> {
                EventTracker.track(
                    "".getRealString(),
                    EventTracker.buildParams(
                        "".getRealString(),
                        "".getRealString(),
                        action = "".getRealString()
                    )
                )
            }

            else -> {
                // execId falls back to "" when bean is null, and category falls back to "" when
                // DetailLauncher has no current category.
                EventTracker.track(
                    "".getRealString(),
                    EventTracker.buildParams(
                        "".getRealString(),
                        "".getRealString(),
                        action = "".getRealString(),
                        execId = bean?.execId ?: "",
                        sex = UserManager.getUserSex(),
                        category = DetailPresenter.DetailLauncher.currentCategory()?.name ?: "",
                        scene = sceneType.info,
                        abTest = AppInfoProvider.getAbTestNum(activity).info
                    )
                )
                // The status argument is picked from sceneType.code: 0 gives idle, 1 ringing, 3
                // offhook, 7 missed, 8 unknown, and any other code, for example 2 or 5, gives
                // other.
                StatsReporter3.reportStats(SettingsEntry(
                    bean?.execId ?: "",
                    when (sceneType.code) {
                        0 -> CallStatus.idle()
                        1 -> CallStatus.ringing()
                        3 -> CallStatus.offhook()
                        7 -> CallStatus.missed()
                        8 -> CallStatus.unknown()
                        else -> CallStatus.other()
                    },
                    PageHost.current()
                ).apply {
                    // The title is read from the current category of the screen that matches the
                    // scene. Dynamic and static wallpaper use the DetailLauncher category id as a
                    // string, so a null id becomes "". Magic and gravity wallpaper use their
                    // activity's category code. All other scenes get "".
                    this.title = when (sceneType) {
                        SetSuccessScene.DYNAMIC_WALLPAPER, SetSuccessScene.STATIC_WALLPAPER -> {
                            (DetailPresenter.DetailLauncher.currentCategory()?.id ?: "").toString()
                        }

                        SetSuccessScene.MAGIC_WALLPAPER -> {
                            MagicPreviewActicity.currentCategory()?.code ?: ""
                        }

                        SetSuccessScene.GRAVITY_WALLPAPER -> {
                            LandingPreviewActivity.currentCategory()?.code ?: ""
                        }

                        else -> {
                            ""
                        }
                    }
                    // summary and label carry the first-day flag and the user sex, both as
                    // strings.
                    this.summary = UserManager.getFirstDayFlag().toString()
                    this.label = UserManager.getUserSex().toString()
                })
            }
        }

        // Every view lookup, listener and the ad load sit in this one try. An exception at any
        // step stops the rest of the setup and is not passed on, so listeners wired after the
        // failing step stay unset.
        try {
            when (sceneType) {
                // Charge animation shows the switch row with its initial state taken from
                // ChargeManager.isVoiceEnabled. It also shows tvHint.
                SetSuccessScene.CHARGE_ANIM -> {
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.tvVoiceHint).text = "".getRealString()
                    updateVoiceSwitch(ChargeManager.isVoiceEnabled())
                    findViewById<TextView>(R.id.tvHint).visibility = View.VISIBLE
                    // tvHint is built from three appended pieces, each with its own foreground
                    // color. Color.parseColor throws IllegalArgumentException for an unparseable
                    // color, which lands in the catch above.
                    SpanUtils.with(findViewById<TextView>(R.id.tvHint))
                        .append("".getRealString()).setForegroundColor(Color.parseColor("".getRealString()))
                        .append("".getRealString()).setForegroundColor(Color.parseColor("".getRealString()))
                        .append("".getRealString()).setForegroundColor(Color.parseColor("".getRealString())).create()
                }

                // Static wallpaper and text lock share the row, with its initial state taken from
                // TextLockManager.isLockActive.
                SetSuccessScene.STATIC_WALLPAPER, SetSuccessScene.TEXT_LOCK -> {
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.tvVoiceHint).text = "".getRealString()
                    updateVoiceSwitch(TextLockManager.isLockActive())
                }

                // For dynamic wallpaper the row is inverted: it starts "on" when notify is not
                // enabled. This matches the handlers below, where "on" saves false and "off" saves
                // true. This scene is the only one that makes clMulti visible.
                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.tvVoiceHint).text = "".getRealString()
                    updateVoiceSwitch(!WallPaperModuleHelper.isNotifyEnabled())
                    findViewById<ConstraintLayout>(R.id.clMulti).visibility = View.VISIBLE
                }

                else -> {
                    //关闭，其它的都是默认不显示的
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility = View.GONE
                }
            }

            // Confirm sends a per-scene click event and then dismisses. closeState is left as is,
            // so the callback fires if it is still 0.
            findViewById<TextView>(R.id.tvSetCallSure).setOnClickListener {
                //点击确认
                when (sceneType) {
                    SetSuccessScene.CHARGE_ANIM -> {
                        EventTracker.track(
                            "".getRealString(),
                            EventTracker.buildParams(
                                "".getRealString(),
                                "".getRealString(),
                                "".getRealString(),
                                "".getRealString()
                            )
                        )
                    }

                    SetSuccessScene.TEXT_LOCK -> {
                        EventTracker.track(
                            "".getRealString(),
                            EventTracker.buildParams(
                                "".getRealString(),
                                "".getRealString(),
                                "".getRealString(),
                                "".getRealString()
                            )
                        )
                    }

                    SetSuccessScene.MULTICLASS_WALLPAPER -> {
                        EventTracker.track(
                            "".getRealString(),
                            EventTracker.buildParams(
                                "".getRealString(),
                                "".getRealString(),
                                "".getRealString(),
                                "".getRealString()
                            )
                        )
                    }

                    else -> {
                        EventTracker.track(
                            "".getRealString(),
                            EventTracker.buildParams(
                                "".getRealString(),
                                "".getRealString(),
                                "".getRealString(),
                                "".getRealString(),
                                scene = sceneType.info
                            )
                        )
                    }
                }

                dismiss()
            }

            // The switch look changes first for every scene. Only charge animation, text lock and
            // dynamic wallpaper then change state, so for static wallpaper a tap here changes only
            // the UI.
            findViewById<FrameLayout>(R.id.flOpenVoice).setOnClickListener {
                //更改UI
                updateVoiceSwitch(true)

                when (sceneType) {
                    SetSuccessScene.CHARGE_ANIM -> {
                        EventTracker.track(
                            "".getRealString(),
                            EventTracker.buildParams(
                                "".getRealString(),
                                "".getRealString(),
                                "".getRealString(),
                                "".getRealString()
                            )
                        )
                        // The voice is unmuted before MutableFlag(true) is posted, so subscribers
                        // that read ChargeManager on receipt see the new state.
                        ChargeManager.unmuteVoice()
                        EventBus.getDefault().post(MutableFlag(true))
                    }

                    SetSuccessScene.TEXT_LOCK -> {
                        EventTracker.track(
                            "".getRealString(),
                            EventTracker.buildParams(
                                "".getRealString(),
                                "".getRealString(),
                                "".getRealString(),
                                "".getRealString()
                            )
                        )
                        // Text lock activates the lock but posts no EventBus event.
                        TextLockManager.activateLock()
                    }

                    SetSuccessScene.DYNAMIC_WALLPAPER -> {
                        EventTracker.track(
                            "".getRealString(),
                            EventTracker.buildParams(
                                "".getRealString(),
                                "".getRealString(),
                                "".getRealString(),
                                "".getRealString()
                            )
                        )
                        // Saving false here is the "on" side of the inverted mapping read at the
                        // row's setup. WallpaperEvent then notifies subscribers of the change.
                        WallPaperModuleHelper.saveIsNotifyEnabled(false)
                        EventBus.getDefault().post(WallpaperEvent())
                    }

                    else -> {}
                }
            }

            // "Off" changes state only for charge animation and dynamic wallpaper. Text lock and
            // static wallpaper get the visual change alone, and the lock is not deactivated here.
            findViewById<FrameLayout>(R.id.flCloseVoice).setOnClickListener {
                //关闭声音
                updateVoiceSwitch(false)

                when (sceneType) {
                    SetSuccessScene.CHARGE_ANIM -> {
                        // Mirror of the "on" path: mute first, then post MutableFlag(false).
                        ChargeManager.muteVoice()
                        EventBus.getDefault().post(MutableFlag(false))
                    }

                    SetSuccessScene.DYNAMIC_WALLPAPER -> {
                        // Saving true is the "off" side of the inverted dynamic wallpaper mapping.
                        WallPaperModuleHelper.saveIsNotifyEnabled(true)
                        EventBus.getDefault().post(WallpaperEvent())
                    }

                    else -> {}
                }
            }

            // The close icon tracks a per-scene event and dismisses, which runs callback.close
            // while closeState is 0.
            findViewById<ImageView>(R.id.imgSettingClose).setOnClickListener {
                //点击关闭

                when (sceneType) {
                    SetSuccessScene.CHARGE_ANIM -> {
                        EventTracker.track(
                            "".getRealString(),
                            EventTracker.buildParams(
                                "".getRealString(),
                                "".getRealString(),
                                "".getRealString(),
                                "".getRealString()
                            )
                        )
                    }

                    SetSuccessScene.TEXT_LOCK -> {
                        EventTracker.track(
                            "".getRealString(),
                            EventTracker.buildParams(
                                "".getRealString(),
                                "".getRealString(),
                                "".getRealString(),
                                "".getRealString()
                            )
                        )
                    }

                    SetSuccessScene.MULTICLASS_WALLPAPER -> {
                        EventTracker.track(
                            "".getRealString(),
                            EventTracker.buildParams(
                                "".getRealString(),
                                "".getRealString(),
                                "".getRealString(),
                                "".getRealString()
                            )
                        )
                    }

                    else -> {
                        EventTracker.track(
                            "".getRealString(),
                            EventTracker.buildParams(
                                "".getRealString(),
                                "".getRealString(),
                                "".getRealString(),
                                "".getRealString(),
                                scene = sceneType.info
                            )
                        )
                    }
                }

                dismiss()
            }

            // Acts only when the scene is dynamic wallpaper and bean is a WallPaperBean. For any
            // other combination the tap does nothing.
            findViewById<TextView>(R.id.tvSetMulticlass).setOnClickListener {
                //点击去设置
                if (bean is WallPaperBean && sceneType == SetSuccessScene.DYNAMIC_WALLPAPER) {
                    EventTracker.track(
                        "".getRealString(),
                        EventTracker.buildParams(
                            "".getRealString(),
                            "".getRealString(),
                            "".getRealString(),
                            "".getRealString()
                        )
                    )
                    // closeState must be set before dismiss so that dismiss skips callback.close.
                    // That call is then deferred to when the multiclass activity is destroyed.
                    closeState = 1
                    dismiss()

                    // The lambda reads callback when it runs, so it uses whatever callback this
                    // dialog holds at that time.
                    MulticlassWallpaperAct.setDestroyCallback { callback?.close() }
                    // bean is a mutable property, so the is check above cannot smart-cast it and
                    // an explicit cast is needed.
                    MulticlassWallpaperAct.openWithBean(activity, bean as WallPaperBean)
                }
            }

            // The ad code is chosen per scene. Text lock and multiclass wallpaper use AdTag codes,
            // and every other scene uses a string code.
            val codeId = when (sceneType) {
                SetSuccessScene.CHARGE_ANIM, SetSuccessScene.DYNAMIC_WALLPAPER, SetSuccessScene.WALLPAPER_3D -> {
                    "".getRealString()
                }

                SetSuccessScene.TEXT_LOCK -> {
                    AdTag.AD_33032.adCode
                }

                SetSuccessScene.MULTICLASS_WALLPAPER -> {
                    AdTag.AD_33034.adCode
                }

                else -> {
                    "".getRealString()
                }
            }
            // A flow-type slot set to always show is given a container attached to flAd, then
            // loaded against the hosting activity. Because it sits inside the try, a failure here
            // is dropped silently.
            AdSlot2.Builder(codeId, "".getRealString(), AdType.FLOW).setAlwaysShow().setContainer(
                AdContainer2().apply { attach(findViewById<FrameLayout>(R.id.flAd)) }
            ).build().loadAd(activity)
        } catch (e: Exception) {

        }
    }

    /**
     * The dialog stores no switch flag; these view resources are the only record of the state.
     * true gives tv22 the button color, img22 the green open icon and flOpenVoice the 28d4cf
     * background, while tv21, img21 and flCloseVoice get the plain ones. false swaps every one of
     * these resources between the two sides.
     */
    private fun updateVoiceSwitch(isOPen: Boolean) {
        if (isOPen) {
            findViewById<TextView>(R.id.tv21).setTextColor(
                ContextCompat.getColor(
                    this.context, R.color.black
                )
            )
            findViewById<TextView>(R.id.tv22).setTextColor(
                ContextCompat.getColor(
                    this.context, R.color.bg_common_button
                )
            )
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close)
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_green)
            findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_28d4cf)
            findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
        } else {
            findViewById<TextView>(R.id.tv21).setTextColor(
                ContextCompat.getColor(
                    this.context, R.color.bg_common_button
                )
            )
            findViewById<TextView>(R.id.tv22).setTextColor(
                ContextCompat.getColor(
                    this.context, R.color.black
                )
            )
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_green)
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open)
            findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_28d4cf)
        }
    }

    /**
     * 回调Helper
     */
    fun interface CloseCallback {
        /**
         * A fun interface, so callers can pass a lambda. It is invoked either from dismiss or from
         * MulticlassWallpaperAct's destroy callback, depending on closeState.
         */
        fun close()
    }
}
