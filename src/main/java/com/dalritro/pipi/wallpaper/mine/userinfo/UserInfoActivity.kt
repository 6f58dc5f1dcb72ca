/*
 * Shows and edits the signed-in user's profile screen, with avatar, nickname, age and gender rows.
 * initView subscribes the activity to EventBus and registers it as the presenter's UserInfoView.
 * initData asks the presenter to load the profile, which comes back through showUserInfo or
 * clearGenderAndAge. The gender and age rows open picker dialogs that only update on-screen text
 * plus the gender code. The nickname row opens a login dialog until a user config exists, and a
 * LoginEvent then fills in the name and avatar.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.LoginEvent
import unnamed.OnAgeSelectedListener
import unnamed.OnGenderSelectedListener
import unnamed.StringCodec
import unnamed.UserManager
import unnamed.DialogFactory
import unnamed.UserInfoView
import unnamed.textMatches

class UserInfoActivity : BaseActivity(), UserInfoView {

    private val presenter: HomePresenter = HomePresenter()
    /**
     * Gender code handed to GenderDialog as the current selection: 0 until showUserInfo or a pick
     * sets it to 1 or 2.
     */
    private var gender: Int = 0
    /**
     * Age choices for AgeDialog; null until showUserInfo stores them, which makes showAgeDialog
     * reload instead of opening.
     */
    private var ageDescList: ArrayList<String>? = null

    private fun showLoginDialog(activity: UserInfoActivity, view: View) {
        DialogFactory.DialogBuilder(activity).setDialog(LoginDialog(activity)).show()
    }

    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this@UserInfoActivity)
        presenter.bindUserInfoListener(this)
        // Records a tracking event each time the view is initialised.
        EventTracker.track(StringCodec.decode(""), EventTracker.copy(StringCodec.decode(""), StringCodec.decode(""), state = StringCodec.decode("")))
    }

    private fun setGender(activity: UserInfoActivity, gender: Int) {
        activity.gender = gender
    }

    /**
     * Sets the fixed row titles and hides the avatar row's rulerId icon, then fills the nickname
     * and avatar from UserManager or falls back to defaults.
     */
    private fun refreshUserInfo() {
        findViewById<TextView>(R.id.tvTitle).text = StringCodec.decode("")
        findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.rulerId).visibility = View.GONE
        findViewById<View>(R.id.userInfoAvatarInclude).findViewById<TextView>(R.id.title).text = StringCodec.decode("")
        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.title).text = StringCodec.decode("")
        findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.title).text = StringCodec.decode("")
        findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.title).text = StringCodec.decode("")

        // With a user config, shows its meta etag as the nickname and loads the avatar from meta
        // lastModified, and makes the row unclickable so the login dialog cannot open.
        if (UserManager.hasUserConfig()) {
            findViewById<View>(R.id.userInfoNameInclude).setClickable(false)
            findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.info)
                .text = UserManager.userConfig?.meta?.etag
            Glide.with(this)
                .load(UserManager.userConfig?.meta?.lastModified)
                .into(findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.userInfoAvatar))
        } else {
            // 昵称栏可点击以打开登录弹窗
            findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.info).text = StringCodec.decode("")
            // Without a config, shows the bundled default head image and keeps the row clickable
            // for login.
            findViewById<View>(R.id.userInfoNameInclude).setClickable(true)
            Glide.with(this)
                .load(R.mipmap.ic_head_w44)
                .into(findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.userInfoAvatar))
        }
    }

    private fun showGenderDialog(activity: UserInfoActivity, view: View) {
        EventTracker.track(StringCodec.decode(""), EventTracker.copy(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")))
        // The dialog starts from the stored code; picking one of two decoded labels sets the code
        // to 2 or 1, and any other label leaves the code unchanged.
        val genderDialog = GenderDialog(activity, activity.gender, object : OnGenderSelectedListener {
            override fun onGenderSelected(content: String?) {
                if (content == null) return
                if (content == StringCodec.decode("")) {
                    setGender(activity, 2)
                } else if (content == StringCodec.decode("")) {
                    setGender(activity, 1)
                }
                // The row text always shows the picked label, even when the code did not change.
                activity.findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.info)
                    .text = content
            }
        })
        DialogFactory
            .DialogBuilder(activity)
            .setDialog(genderDialog)
            .show()
    }

    private fun showAgeDialog(activity: UserInfoActivity, view: View) {
        // Before the profile has loaded there are no choices, so the method shows a toast and
        // requests the data again without opening a dialog; the user must tap again.
        if (ageDescList == null) {
            Toast.makeText(activity.applicationContext, StringCodec.decode(""), Toast.LENGTH_SHORT).show()
            // 年龄选项尚未加载，重新请求数据
            activity.initData()
            return
        }
        EventTracker.track(StringCodec.decode(""), EventTracker.copy(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")))
        DialogFactory
            .DialogBuilder(activity)
            .setDialog(
                AgeDialog(
                    activity, ageDescList!!,
                    object : OnAgeSelectedListener {
                        // A pick only changes the row text; no age value is kept in this activity.
                        override fun onAgeSelected(content: String?) {
                            if (content == null) return
                            activity.findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.info)
                                .text = content
                        }
                    }
                )
            )
            .show()
    }

    override fun initWidgets() {
        super.initWidgets()
        val activity = this
        // Each row opens its dialog on tap; the view argument is passed on unused.
        findViewById<View>(R.id.userInfoGenderInclude).setOnClickListener {
            showGenderDialog(activity, it)
        }
        findViewById<View>(R.id.userInfoAgeInclude).setOnClickListener {
            showAgeDialog(activity, it)
        }
        findViewById<View>(R.id.userInfoNameInclude).setOnClickListener {
            showLoginDialog(activity, it)
        }
        // Called after the listeners are set, because setOnClickListener makes a view clickable
        // again and would undo setClickable(false) for a user who is already logged in.
        refreshUserInfo()
    }

    /**
     * Presenter callback that fills gender and age text and stores the age choices, so the age
     * dialog can open afterwards.
     */
    override fun showUserInfo(userInfoBean: UserInfoBean) {
        findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.info)
            .text = userInfoBean.sexDesc
        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.info)
            .text = userInfoBean.ageDesc
        ageDescList = userInfoBean.ageDescList
        // Example: a sexDesc that matches the decoded constant gives code 2; any other sexDesc,
        // null included, gives 1.
        gender = if (textMatches(userInfoBean.sexDesc, StringCodec.decode(""))) 2 else 1
    }

    override fun initData() {
        presenter.loadUserInfo()
    }

    /**
     * Delivered on the main thread because the handler touches views and calls Glide.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // Events that are not logged in are ignored, so a logout leaves the shown name and avatar
        // in place.
        if (event.isLoggedIn) {
            // 获取昵称
            findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.info)
                .text = UserManager.userConfig?.meta?.etag
            // 查询头像
            Glide.with(this)
                .load(UserManager.userConfig?.meta?.lastModified)
                .into(findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.userInfoAvatar))

            // Turns off the login dialog now that the user is signed in.
            findViewById<View>(R.id.userInfoNameInclude).setClickable(false)
        }
    }

    /**
     * Blanks both info texts, while ageDescList and gender keep their earlier values.
     */
    override fun clearGenderAndAge(code: Int) {
        findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.info)
            .text = StringCodec.decode("")
        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.info)
            .text = StringCodec.decode("")
    }

    override fun getLayoutId() = R.layout.layout_user_info_activity
}
