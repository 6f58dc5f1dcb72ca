/*
 * Runs a text-lock setup screen: a lock widget that takes text and then two traced lines, a row of
 * icons for the apps to lock, a set button and an on/off switch, all backed by TextLockManager.
 * Callers chain withActivity, withBean and withLockTag after construction; the layout is inflated
 * at once, while the first reset and every listener are posted to run later. The set button checks
 * that apps were chosen and may pass through a support dialog and a rewarded ad. It then applies
 * the lock directly if the guide was already shown, or else switches the widget from INPUT_TEXT to
 * DRAW_LINE. Finishing the second line switches to CLOSE, asks for a protection password once per
 * cycle, and hands the wallpaper to TextLockManager, whose callback resets the view.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.adapter.AppIconAdapter
import com.dalritro.pipi.wallpaper.lock.dialog.PwdProtectDialog
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import kotlinx.android.synthetic.main.layout_text_lock_view.view.*
import org.greenrobot.eventbus.EventBus
import unnamed.AdCallback
import unnamed.AdListener5
import unnamed.AdSlot2
import unnamed.CourseDialogHelper
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.RefreshEvent2
import unnamed.StringCodec
import unnamed.UserManager

class LockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * Created on first use. The posted init calls resetState, and so refreshAppList, before
     * initAppList, so the adapter gets its list before it is attached to rcvListApp.
     */
    private val appIconAdapter by lazy { AppIconAdapter() }

    /**
     * Read only to resolve the tag label sent with tracking events.
     */
    private var lockTag: String? = null
    /**
     * Needed by the support dialog and the rewarded ad. When it is null, those steps do nothing
     * and the set-button flow stops without feedback.
     */
    private var hostActivity: Activity? = null

    private var wallPaperBean: WallPaperBean? = null

    /**
     * Becomes true once the password dialog has been confirmed. Later handleFirstDraw calls then
     * skip the dialog until resetState clears it.
     */
    private var isFirstDrawDone = false
    /**
     * Set only when the rewarded ad pays out. While it is true, set-button taps skip the support
     * dialog and the ad.
     */
    private var pwdProtectSet = false

    /**
     * Marks that the second line matched. It makes showGuideAnimation go to handleFirstDraw
     * instead of trying to switch modes again.
     */
    private var isCompletedLock = false

    /**
     * Applies the lock for the current wallpaper. When TextLockManager calls back, the whole view
     * returns to its starting state.
     */
    private fun setTextLock() {

        TextLockManager.setTextLock(hostActivity, wallPaperBean) {
            resetState()
        }

    }

    /**
     * The with* setters return this for chaining. Listeners read the fields only when the user
     * acts, so the setters can run any time before then.
     */
    fun withActivity(activity: Activity?): LockView {
        this.hostActivity = activity
        return this
    }

    fun withBean(bean: WallPaperBean?): LockView {
        this.wallPaperBean = bean
        return this
    }

    fun withLockTag(lockTag: String?): LockView {
        this.lockTag = lockTag
        return this
    }

    /**
     * While lines are being drawn or the widget is in CLOSE, a press asks the parent not to
     * intercept the rest of the gesture. Without this, a scrolling parent could take the drag away
     * from the lock widget.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            if (textLockView.curMode == LockViewMode.DRAW_LINE
                || textLockView.curMode == LockViewMode.CLOSE
            ) {
                parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Clears all three flags, puts the widget back in INPUT_TEXT, re-enables the set button and
     * reloads apps and the switch from TextLockManager. It runs from the posted init and after a
     * lock has been applied.
     */
    fun resetState() {

        pwdProtectSet = false

        isCompletedLock = false

        isFirstDrawDone = false

        tvHintInfo.text = StringCodec.decode("")
        textLockView.switchMode(LockViewMode.INPUT_TEXT)

        enableSetButton()

        refreshViews()

    }

    /**
     * The set button stays grey and unclickable from here until FINISH_DRAW_LINE_FOR_SECOND calls
     * enableSetButton.
     */
    fun showDrawLineMode() {

        tvHintInfo.text = StringCodec.decode("")
        textLockView.switchMode(LockViewMode.DRAW_LINE)
        tvSet.setBackgroundResource(R.drawable.bg_c4c4c4_c24)
        tvSet.isClickable = false

    }

    /**
     * Setting isChecked here also fires the switch listener after initEvent has attached it, but
     * only when the stored state differs from the switch.
     */
    fun refreshViews() {

        refreshAppList()

        cbTextLockVoice.isChecked = TextLockManager.isLockActive()

        textLockView.restoreCellTexts()

    }

    /**
     * Shows at most three icons. With five apps, indices 0 to 2 are shown and tv1 becomes visible;
     * with three, all are shown and tv1 is hidden. A null list leaves the row unchanged, and an
     * empty one clears it.
     */
    private fun refreshAppList() {
        TextLockManager.getLockedApps()?.let {
            if (it.size > 3) {
                val subList = it.slice(0..2)
                appIconAdapter.setList(ArrayList(subList))
                tv1.visibility = VISIBLE
            } else {
                appIconAdapter.setList(it)
                tv1.visibility = INVISIBLE
            }
        }
    }

    private fun enableSetButton() {

        tvSet.setBackgroundResource(R.drawable.bg_common_button_c24)
        tvSet.isClickable = true

    }

    init {
        // Makes the view consume taps, so they don't fall through to views behind it.
        isClickable = true
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_view, this)
        // The block runs later, once the view is attached, so chained with* calls made right after
        // construction have already run.
        post {
            resetState()
            onInitViews()
            initAppList()
            initEvent()
        }
    }

    private fun onInitViews() {

    }

    private fun initAppList() {

        // Icons are laid out in a single horizontal row.
        rcvListApp.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rcvListApp.adapter = appIconAdapter

    }

    private fun initEvent() {

        setOnClickListener {

            Tag.logWithTag(StringCodec.decode(""))

        }

        // Tapping the animation view dismisses it.
        lav.setOnClickListener {

            it.visibility = GONE

        }

        imgTextLockGuide.setOnClickListener {

            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    contentId = wallPaperBean?.id.toString()
                )
            )

            CourseDialogHelper.showTextLockCourse(context)

        }

        imgTextLockSet.setOnClickListener {

            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    contentId = wallPaperBean?.id.toString(),
                    textLockTag = TextLockManager.resolveTagLabel(lockTag)
                )
            )

            TextLockParameterActivity.start(context)

        }

        // The set-button tap is tracked before any check, so rejected taps are recorded too.
        tvSet.setOnClickListener {

            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    contentId = wallPaperBean?.id.toString(),
                    textLockTag = TextLockManager.resolveTagLabel(lockTag)
                )
            )

            // A null list and an empty list are treated alike: show a toast and stop.
            val isLockListEmpty = TextLockManager.getLockedApps() == null
                    || TextLockManager.getLockedApps()?.size == 0

            if (isLockListEmpty) {
                ToastUtils.showShort(StringCodec.decode(""))
                return@setOnClickListener
            }

            val isNotVip = !UserManager.hasAnyVip()
            // The ad gate applies only to users without VIP, when AdManager allows ads, and unless
            // the host is a DetailActivity whose sceneIds contains 1. A null sceneIds counts as
            // not containing it.
            val isNotExpCondition = AdManager.canShowAd()
            var isNotGetRightPath = false
            if (hostActivity is DetailActivity) {
                isNotGetRightPath =
                    (hostActivity as DetailActivity).sceneIds?.contains(1)
                        ?: false
            }
            val shouldConfirmAd = isNotVip && isNotExpCondition && !isNotGetRightPath

            // With the gate on and no reward earned yet, the order is support dialog, then
            // rewarded ad, then guide. Otherwise the code goes straight to the guide.
            if (shouldConfirmAd) {
                if (!pwdProtectSet) {
                    openUnlockSettings {
                        showRewardAd {
                            showGuideAnimation()
                        }
                    }
                } else {
                    showGuideAnimation()
                }
            } else {
                showGuideAnimation()
            }

        }

        // The widget reports progress through these states. Only the second successful line
        // changes the flow; the others only track events or update the hint.
        textLockView.setLockViewStateChangeListener {

            when (it) {

                LockViewState.FINISH_DRAW_LINE_FOR_FIRST -> {

                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.buildParams(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            contentId = wallPaperBean?.id.toString()
                        )
                    )
                    tvHintInfo.text = StringCodec.decode("")

                }

                LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> {

                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.buildParams(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            contentId = wallPaperBean?.id.toString()
                        )
                    )
                    tvHintInfo.text = StringCodec.decode("")

                }

                // The second line matched. CLOSE mode and the enabled button let the user tap set
                // again, which reaches handleFirstDraw through isCompletedLock if the password
                // step was not finished.
                LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> {

                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.buildParams(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            contentId = wallPaperBean?.id.toString()
                        )
                    )
                    tvHintInfo.text = StringCodec.decode("")

                    isCompletedLock = true

                    textLockView.switchMode(LockViewMode.CLOSE)

                    enableSetButton()

                    handleFirstDraw()

                }

                LockViewState.CLICK_TEXT_CELL -> {

                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.buildParams(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            contentId = wallPaperBean?.id.toString(),
                            textLockTag = TextLockManager.resolveTagLabel(lockTag)
                        )
                    )

                }

                // Posts a refresh event whenever a cell's text changes, the same event sent after
                // apps are chosen.
                LockViewState.CELL_TEXT_CHANGE -> {

                    EventBus.getDefault().post(RefreshEvent2())

                }

                else -> {
                }

            }

        }

        tvAddApp.setOnClickListener {

            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    contentId = wallPaperBean?.id.toString(),
                    textLockTag = TextLockManager.resolveTagLabel(lockTag)
                )
            )

            showSelectAppDialog()

        }

        cbTextLockVoice.setOnCheckedChangeListener { _, isChecked ->

            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    contentId = wallPaperBean?.id.toString(),
                    textLockTag = TextLockManager.resolveTagLabel(lockTag)
                )
            )

            // The switch writes straight to TextLockManager, and refreshViews reads the same state
            // back through isLockActive.
            if (isChecked) {
                TextLockManager.activateLock()
            } else {
                TextLockManager.deactivateLock()
            }

        }

        cbTextLockHome.setOnCheckedChangeListener { _, _ ->
        }

    }

    /**
     * Three cases: if the guide was already shown, the lock is applied at once; if the second line
     * is done, the password step follows; and from INPUT_TEXT, the widget enters drawing mode. Any
     * other mode only logs.
     */
    private fun showGuideAnimation() {

        if (TextLockManager.isGuideShown()) {

            setTextLock()

        } else {
            // Text input mode switches to drawing; after the second drawing the lock is set
            if (isCompletedLock) {

                handleFirstDraw()

            } else {
                if (textLockView.curMode == LockViewMode.INPUT_TEXT) {
                    showGuideAnimationImpl()
                    showDrawLineMode()
                } else {
                    println(StringCodec.decode(""))
                }
            }

        }

    }

    /**
     * The first call in a cycle shows the password dialog and applies the lock only after it
     * confirms. If the dialog is never confirmed, nothing is applied and the next call shows it
     * again.
     */
    private fun handleFirstDraw() {

        if (!isFirstDrawDone) {
            // 弹出密码设置对话框
            showPwdProtectDialog {
                isFirstDrawDone = true
                setTextLock()
            }
        } else {
            setTextLock()
        }

    }

    /**
     * Shows the animation view only while isPermissionRequested is false, and marks it as
     * requested so later taps skip it.
     */
    private fun showGuideAnimationImpl() {

        val hasRequestUnlockPermission = TextLockManager.isPermissionRequested()

        if (!hasRequestUnlockPermission) {
            lav.visibility = VISIBLE
            TextLockManager.markPermissionRequested()
        }

    }

    /**
     * The chosen apps are saved to TextLockManager and a refresh event is posted. This view's own
     * icon row is reloaded only by refreshViews.
     */
    private fun showSelectAppDialog() {
        DialogFactory.DialogBuilder(context).attach(
            TextLockSelectAppDialog(context, PageTag.DYNAMIC_DETAIL) {
                TextLockManager.setLockedApps(it)
                EventBus.getDefault().post(RefreshEvent2())
            }
        ).show()
    }

    /**
     * The callback runs once, either on reward or on close without a reward. If the ad fails, it
     * never runs and the user stays in INPUT_TEXT. The progress bar is hidden only on close or
     * failure.
     */
    private fun showRewardAd(function: () -> Unit) {
        hostActivity?.let {
            UserManager.showProgressBar(StringCodec.decode(""), 1)
            AdSlot2.Builder(AdTag.AD_44024)
                .setAlwaysShow()
                .setPreload()
                .setListener(object : AdListener5() {
                    // Keeps onAdClosed from running the callback a second time after onAdRewarded
                    // has already run it.
                    private var rewarded = false

                    override fun onAdShow(slot: AdSlot2) {
                        super.onAdShow(slot)
                        EventTracker.track(
                            StringCodec.decode(""),
                            EventTracker.buildParams(
                                StringCodec.decode(""),
                                StringCodec.decode(""),
                                action = StringCodec.decode(""),
                                extra = StringCodec.decode(""),
                                contentId = StringCodec.decode("")
                            )
                        )
                    }

                    override fun onAdClosed(slot: AdSlot2) {
                        UserManager.hideProgressBar()
                        if (!rewarded) function()
                    }

                    override fun onAdRewarded(slot: AdSlot2) {
                        EventTracker.track(
                            StringCodec.decode(""),
                            EventTracker.buildParams(
                                StringCodec.decode(""),
                                StringCodec.decode(""),
                                StringCodec.decode(""),
                                StringCodec.decode(""),
                                StringCodec.decode(""),
                                StringCodec.decode("")
                            )
                        )
                        // Recording the reward here lets later set taps skip the dialog and the ad
                        // until resetState.
                        pwdProtectSet = true
                        rewarded = true
                        function()
                    }

                    override fun onAdFailed(slot: AdSlot2) {
                        UserManager.hideProgressBar()
                    }

                })
                .build()
                .loadAd(it)
        }
    }

    /**
     * The dialog's confirm callback is the only path onward; dismissing it leaves isFirstDrawDone
     * false.
     */
    private fun showPwdProtectDialog(function: () -> Unit) {
        DialogFactory.DialogBuilder(context)
            .attach(PwdProtectDialog(context) {
                function()
            }).show()
    }

    /**
     * The callback runs only when the support dialog reports onPlayAd; any other exit from the
     * dialog ends the set-button flow.
     */
    private fun openUnlockSettings(function: () -> Unit) {
        hostActivity?.let {
            WallPaperModuleHelper.showSupportAuthorDialog(
                it,
                EventHelper().apply {
                    bean = wallPaperBean
                    actionType = 11
                    fromPage = StringCodec.decode("")
                },
                object : AdCallback {
                    override fun onPlayAd() {
                        function()
                    }
                }
            )
        }
    }

}
