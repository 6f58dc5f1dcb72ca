/*
 * Lets the user build a list of app rows, each pairing a target app with a themed name and icon,
 * and turns the complete rows into a pending shortcut batch. The adapter owns the row data; this
 * activity gets the adapter's listener callbacks to clear or merge a row, and the footer button
 * adds rows. On confirm, only rows with all five fields filled become AppInfoBean entries for
 * ShortcutsManager. The activity is registered with EventBus and ShortcutsManager in initView and
 * unregistered from both in onDestroy.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.animation.Animator
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.guide.CustomizeIconDialog
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AnalyticsHelper
import unnamed.CourseDialogHelper
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.ItemActionListener
import unnamed.KindHolder
import unnamed.StringCodec

class UserCustomizeQuickIconActivity : BaseActivity(), ItemActionListener {

    /**
     * The adapter gets this activity as its ItemActionListener, so resetItem and updateItem are
     * its callbacks into the activity.
     */
    private val adapter = CustomizeQuickIconAdapter(this)
    /**
     * Footer row holding the add button; bindBackClick dereferences it with !!, so it relies on
     * initView having inflated it first.
     */
    private var loadMoreView: View? = null

    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
        ShortcutsManager.register(this)
        // Inflated with a null parent because the adapter attaches it as a footer, not this
        // activity's layout.
        loadMoreView = LayoutInflater.from(this@UserCustomizeQuickIconActivity)
            .inflate(R.layout.layout_user_customize_quick_icon_load_more, null)
        adapter.addFooterView(loadMoreView!!)
        adapter.setActivity(this@UserCustomizeQuickIconActivity)
    }

    override fun initData() {
        val list = mutableListOf<CustomizeQuickBean>()
        list += CustomizeQuickBean()
        // With 0 or 1 rows the list is replaced by two new empty rows, so an empty adapter gets 2
        // and a single row becomes 2 fresh ones; with 3 rows one is appended, giving 4.
        if (adapter.data.size <= 1) {
            list += CustomizeQuickBean()
            adapter.setList(list)
        } else {
            adapter.addData(CustomizeQuickBean())
        }
    }

    /**
     * Clears every field of the row and unselects it, leaving an empty row in place rather than
     * removing it.
     */
    override fun resetItem(position: Int) {
        val bean = adapter.data[position]
        bean.appName = StringCodec.decode("")
        bean.appPackName = null
        bean.appIcon = null
        bean.themeAppName = StringCodec.decode("")
        bean.themeAppIcon = null
        bean.beenSelected = false
        // The whole list is redrawn, not just the changed position.
        adapter.notifyDataSetChanged()
    }

    /**
     * Merges into the existing row: empty strings and null icons in the incoming bean leave the
     * current values, so a partial update keeps earlier picks; beenSelected is left unchanged.
     */
    override fun updateItem(position: Int, bean: CustomizeQuickBean) {
        val appBean = adapter.data[position]
        if (!TextUtils.isEmpty(bean.appPackName)) {
            appBean.appPackName = bean.appPackName
        }
        bean.themeAppIcon?.let {
            appBean.themeAppIcon = it
        }
        if (!TextUtils.isEmpty(bean.themeAppName)) {
            appBean.themeAppName = bean.themeAppName
        }
        if (!TextUtils.isEmpty(bean.appName)) {
            appBean.appName = bean.appName
        }
        bean.appIcon?.let {
            appBean.appIcon = it
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Collects only complete rows; incomplete ones are skipped without notice, and the toast
     * appears only when no row qualifies.
     */
    private fun createShortcuts() {
        val list = mutableListOf<AppInfoBean>()
        adapter.data.forEach {
            if (isBeanComplete(it)) {
                val appBean = AppInfoBean()
                // The id comes from the clock at the moment each row is converted.
                appBean.themeId = System.currentTimeMillis()
                // isBeanComplete has already rejected empty names and packages, so these
                // assertions hold here.
                appBean.label = it.themeAppName!!
                appBean.packageName = it.appPackName!!
                // The themed icon is wrapped in a drawable using this activity's resources.
                appBean.icon = BitmapDrawable(resources, it.themeAppIcon)
                list.add(appBean)
            }
        }
        if (list.size >= 1) {
            // The batch goes to ShortcutsManager as a whole replacement, even if it has only one
            // entry.
            ShortcutsManager.replacePendingList(list)
        } else {
            ToastUtils.showShort(StringCodec.decode(""))
        }
    }

    /**
     * A row counts only if the package, both names and both icons are set, although
     * createShortcuts reads only the package, the themed name and the themed icon.
     */
    private fun isBeanComplete(bean: CustomizeQuickBean): Boolean {
        if (TextUtils.isEmpty(bean.appPackName)) return false
        if (TextUtils.isEmpty(bean.themeAppName)) return false
        if (TextUtils.isEmpty(bean.appName)) return false
        if (bean.themeAppIcon == null) return false
        if (bean.appIcon == null) return false
        return true
    }

    override fun initWidgets() {
        super.initWidgets()
        // Vertical list, not reversed.
        findViewById<RecyclerView>(R.id.customizeQuickIconRecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.customizeQuickIconRecyclerView).adapter = adapter
        // The hint text is underlined to mark it as clickable; its click opens the permission
        // dialog.
        SpanUtils.with(findViewById(R.id.hintTextView)).append(StringCodec.decode("")).setUnderline().create()
        loadTutorial()
    }

    /**
     * Wires close, confirm, add-row, hint and tutorial clicks in one place.
     */
    override fun bindBackClick() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCloseClick(it) }
        findViewById<TextView>(R.id.customizeQuickIconConfirm).setOnClickListener { onConfirmClick(it) }
        loadMoreView!!.findViewById<ImageView>(R.id.addAppIconView).setOnClickListener { onAddAppClick(it) }
        findViewById<TextView>(R.id.hintTextView).setOnClickListener { onHintTextClick(it) }
        findViewById<FrameLayout>(R.id.customizeQuickIconTutorial).setOnClickListener { onTutorialClick(it) }
    }

    private fun onTutorialClick(view: View) {
        EventTracker.track(StringCodec.decode(""), EventTracker.buildEvent(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")))
        CourseDialogHelper.showCustomIconCourse(this@UserCustomizeQuickIconActivity, true)
    }

    private fun onHintTextClick(view: View) {
        EventTracker.track(StringCodec.decode(""), EventTracker.buildEvent(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")))
        DialogFactory.DialogBuilder(this).asCustom(RequestShortcutPermissionDialog(this@UserCustomizeQuickIconActivity))
            .show()
    }

    private fun onAddAppClick(view: View) {
        EventTracker.track(StringCodec.decode(""), EventTracker.buildEvent(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")))
        // Adding a row reuses initData, so its 0-or-1-row rule applies here too.
        initData()
    }

    private fun onConfirmClick(view: View) {
        EventTracker.track(StringCodec.decode(""), EventTracker.buildEvent(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")))
        createShortcuts()
    }

    private fun onCloseClick(view: View) {
        // Closing leaves without building shortcuts; unconfirmed rows are dropped.
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_customize_quick_icon
    }

    override fun onStart() {
        super.onStart()
        // Tracked on every start, so returning to the screen logs it again; the third argument is
        // null here, unlike the click events.
        EventTracker.track(StringCodec.decode(""), EventTracker.buildEvent(StringCodec.decode(""), StringCodec.decode(""), null, StringCodec.decode("")))
    }

    /**
     * Runs on the main thread; it only records a tracking event and does not touch the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(kindHolder: KindHolder) {
        EventTracker.track(StringCodec.decode(""), EventTracker.buildEvent(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")))
    }

    /**
     * Swipe-back is turned off, leaving the close button as the on-screen way out.
     */
    override fun allowSwipeBack(): Boolean {
        return false
    }

    /**
     * When the guide is due, the tutorial button stays hidden until the dialog answers; otherwise
     * it keeps the visibility set by the layout.
     */
    private fun loadTutorial() {
        if (AnalyticsHelper.shouldShowGuide()) {
            findViewById<FrameLayout>(R.id.customizeQuickIconTutorial).visibility = View.GONE
            // The dialog cannot be dismissed by touching outside, so the callback is the only path
            // that reveals the tutorial button again.
            DialogFactory.DialogBuilder(this).dismissOnTouchOutside(false).asCustom(CustomizeIconDialog(this@UserCustomizeQuickIconActivity) { needGuide ->
                if (needGuide) {
                    // When guidance is wanted, the end animation plays first and the tutorial
                    // button appears only once it finishes.
                    findViewById<LottieAnimationView>(R.id.guideEndAnimation).visibility = View.VISIBLE
                    findViewById<LottieAnimationView>(R.id.guideEndAnimation).addAnimatorListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {

                        }

                        // Cancel does not run this, so a cancelled animation leaves the tutorial
                        // button hidden.
                        override fun onAnimationEnd(animation: Animator?) {
                            findViewById<LottieAnimationView>(R.id.guideEndAnimation).visibility = View.GONE
                            findViewById<FrameLayout>(R.id.customizeQuickIconTutorial).visibility = View.VISIBLE
                        }

                        override fun onAnimationCancel(animation: Animator?) {

                        }

                        override fun onAnimationStart(animation: Animator?) {

                        }

                    })
                    findViewById<LottieAnimationView>(R.id.guideEndAnimation).playAnimation()
                } else {
                    findViewById<FrameLayout>(R.id.customizeQuickIconTutorial).visibility = View.VISIBLE
                }
            }).show()
        }
    }

    override fun onDestroy() {
        // Both registrations from initView are undone before the base teardown, so no events reach
        // a destroyed activity.
        EventBus.getDefault().unregister(this)
        ShortcutsManager.unregister(this)
        super.onDestroy()
    }
}
