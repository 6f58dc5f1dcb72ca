/*
 * Shows the signed-in user's name and avatar on a "mine" page, keeps that user stored locally, and
 * links the page's entries to other screens. At startup, loadLocalUser restores a user from
 * SPUtils JSON into UserManager.userConfig and the header views, and then the fragment registers
 * with EventBus. A LoginEvent saves or clears that stored JSON and the header, and an
 * AdConfigEvent2 fills in the VIP texts. loadData binds each tap target to a private handler, and
 * several handlers send a funnel event before they start an activity or dialog. The EventBus
 * registration made in prepareOnce is removed in onDestroy, so the subscribers last as long as the
 * fragment, not as long as its view.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.mine.SettingsActivity
import com.dalritro.pipi.wallpaper.mine.WallPaperListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdConfigEvent2
import unnamed.CustomerServiceLauncher
import unnamed.DetailNavigator
import unnamed.DialogFactory
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.LoginEvent
import unnamed.PageRecord
import unnamed.StringCodec
import unnamed.UserManager
import unnamed.ViewHost2

class NatureMineFragment : BaseFragment(), ViewHost2 {

    var viewPagerAdapter: ViewPagerFragmentAdapter? = null

    /**
     * Sends a funnel event, then opens the wallpaper list with type 3, which buildWallPaperIntent
     * maps to its fourth title branch.
     */
    private fun onDownloadClick(fragment: NatureMineFragment, view: View) {

        EventTracker.onPageFunnelEvent(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                pageName = StringCodec.decode(""),
                uId = StringCodec.decode(""),
                eventId = StringCodec.decode(""),
                eventCode = StringCodec.decode("")
            )
        )

        fragment.startActivity(fragment.buildWallPaperIntent(3))
    }

    /**
     * Fills the header from a PageRecord: meta.etag becomes the name text, and meta.lastModified,
     * when it is not null, is loaded by Glide into the round head image. A null record sets the
     * name to an empty string and leaves the image as it was.
     */
    private fun updateUserInfo(record: PageRecord?) {
        // Event handlers can run after the view is gone, and requireView would throw without this
        // guard.
        if (view == null) return
        val name = record?.meta?.lastModified
        val cover = record?.meta?.etag ?: ""
        requireView().findViewById<TextView>(R.id.tvMineName).text = cover
        if (name != null) {
            Glide.with(requireContext())
                .load(name)
                .into(requireView().findViewById<CircleImageView>(R.id.imgMineHead))
        }
    }

    /**
     * Opens the QQ customer-service link through CustomerServiceLauncher, using the hosting
     * activity.
     */
    private fun onQqServiceClick(fragment: NatureMineFragment, view: View) {
        CustomerServiceLauncher.launch(
            fragment.requireActivity(), LinkType.QQ_CUSTOMER_SERVICES
        )
    }

    /**
     * Restores the user that the login handler saved: the stored JSON is parsed into a PageRecord,
     * logged, made the shared UserManager.userConfig and shown in the header.
     */
    private fun loadLocalUser() {
        val string = SPUtils.getInstance().getString(StringCodec.decode(""))
        // isEmpty treats both a missing entry and an empty string as no user, so nothing is parsed
        // and userConfig is left as it is.
        if (!TextUtils.isEmpty(string)) {
            val user = GsonUtils.fromJson(
                string, PageRecord::class.java
            )
            Tag.defaultTag(StringCodec.decode("") + user)
            UserManager.userConfig = user
            updateUserInfo(user)
        }
    }

    /**
     * 点击登陆
     */
    private fun onLoginClick(fragment: NatureMineFragment, view: View) {
        // 判断是否获取过当前用户
        if (!UserManager.hasUserConfig()) {
            // Reached only while UserManager holds no user config, so a tap from a signed-in user
            // does nothing; the funnel event is sent before the login dialog opens.
            EventTracker.onPageFunnelEvent(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                    pageName = StringCodec.decode(""),
                    uId = StringCodec.decode(""),
                    eventId = StringCodec.decode(""),
                    eventCode = StringCodec.decode("")
                )
            )

            DialogFactory.DialogBuilder(fragment.requireContext())
                .setContentView(LoginDialog(fragment.requireContext())).show()
        }
    }

    /**
     * 点击设置
     */
    private fun onSettingClick(fragment: NatureMineFragment, view: View) {
        fragment.startActivity(
            Intent(
                fragment.requireContext(), SettingsActivity::class.java
            )
        )
    }

    /**
     * 用户退出登陆
     */
    private fun resetDefaultUser() {
        // Same guard as in updateUserInfo, because this runs from the logout event.
        if (view == null) return
        // Puts back the bundled default head image and replaces the name text that updateUserInfo
        // set.
        Glide.with(this)
            .load(R.mipmap.ic_mine_default_head_pic_nature)
            .into(requireView().findViewById<CircleImageView>(R.id.imgMineHead))

        requireView().findViewById<TextView>(R.id.tvMineName).text = StringCodec.decode("")
    }

    /**
     * 点击收藏
     */
    private fun onCollectClick(fragment: NatureMineFragment, view: View) {
        EventTracker.onPageFunnelEvent(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                pageName = StringCodec.decode(""),
                uId = StringCodec.decode(""),
                eventId = StringCodec.decode(""),
                eventCode = StringCodec.decode("")
            )
        )
        // Type 1 selects the second title branch in buildWallPaperIntent.
        fragment.startActivity(fragment.buildWallPaperIntent(1))
    }

    /**
     * 点击VIP
     */
    private fun onVipClick(fragment: NatureMineFragment, view: View) {
        EventTracker.onPageFunnelEvent(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                pageName = StringCodec.decode(""),
                uId = StringCodec.decode(""),
                eventId = StringCodec.decode(""),
                eventCode = StringCodec.decode("")
            )
        )
        // The EventHelper passes the source page to DetailNavigator through fromPage.
        DetailNavigator.navigate(fragment.requireContext(), EventHelper().apply {
            fromPage = StringCodec.decode("")
        })
    }

    private fun onMiguClick(fragment: NatureMineFragment, view: View) {
        // Opens WebViewActivity at its VIDEO_BELL_V2 entry.
        WebViewActivity.webLauncher.open(fragment.requireContext(), WebViewActivity.WebInfo.VIDEO_BELL_V2)
    }

    /**
     * Builds a WallPaperListActivity intent and puts a title chosen by type into it as an extra.
     * Types 0 to 3 each have their own branch and any other value takes the fallback; in this
     * class, collect passes 1 and download passes 3.
     */
    private fun buildWallPaperIntent(type: Int): Intent {
        val intent = Intent(context, WallPaperListActivity::class.java)
        val title = when (type) {
            0 -> StringCodec.decode("")
            1 -> StringCodec.decode("")
            2 -> StringCodec.decode("")
            3 -> StringCodec.decode("")
            else -> StringCodec.decode("")
        }
        intent.putExtra(StringCodec.decode(""), title)
        return intent
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in prepareOnce; without it, events would keep reaching a
        // destroyed fragment.
        EventBus.getDefault().unregister(this)
    }


    override fun onPageSelected(index: Int) {

    }

    /**
     * 登陆状态事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // On login the header is refreshed and the user is saved as JSON, which loadLocalUser
        // reads back the next time the fragment is prepared; this branch does not set
        // UserManager.userConfig itself.
        if (event.isLogin) {
            val user = event.user
            updateUserInfo(user)
            val json = GsonUtils.toJson(user)
            Tag.defaultTag(StringCodec.decode("") + json)

            SPUtils.getInstance()
                .put(StringCodec.decode(""), json)
        } else {
            // On logout the shared config, the stored JSON and the header are all cleared before
            // the toast, so a later loadLocalUser finds no user.
            UserManager.userConfig = null
            SPUtils.getInstance().remove(StringCodec.decode(""))
            resetDefaultUser()
            ToastUtils.showShort(StringCodec.decode(""))
        }

    }

    override fun onFirstLoad() {
        super.onFirstLoad()
        // Asks UserManager to fetch user info, only on the first load.
        UserManager.fetchUserInfo()

    }

    /**
     * 初始化视图
     */
    override fun initView() {
        super.initView()
        // When UserManager reports the feature as available, the VIP block is hidden with GONE, so
        // the click listener that loadData sets on it cannot be reached.
        if (UserManager.isFeatureAvailable()){
            requireView().findViewById<ConstraintLayout>(R.id.clMineVip).visibility = View.GONE
        }

    }

    /**
     * loadLocalUser runs before registering, so the stored user is shown before any LoginEvent can
     * change it.
     */
    override fun prepareOnce() {
        super.prepareOnce()
        loadLocalUser()
        EventBus.getDefault().register(this)
    }

    override fun loadData() {
        super.loadData()
        // Each listener captures this fragment and passes it, with the tapped view, to the
        // matching private handler.
        val fragment = this
        requireView().findViewById<Group>(R.id.gpMineLogin).setGroupClickListener { view ->
            onLoginClick(
                fragment,
                view
            )
        }
        requireView().findViewById<ConstraintLayout>(R.id.clCollect).setOnClickListener { view ->
            onCollectClick(
                fragment,
                view
            )
        }
        requireView().findViewById<ConstraintLayout>(R.id.clDownload).setOnClickListener { view ->
            onDownloadClick(
                fragment,
                view
            )
        }
        requireView().findViewById<ConstraintLayout>(R.id.clSet).setOnClickListener { view ->
            onSettingClick(
                fragment,
                view
            )
        }
        requireView().findViewById<ConstraintLayout>(R.id.clMineVip).setOnClickListener { view ->
            onVipClick(
                fragment,
                view
            )
        }
        requireView().findViewById<ConstraintLayout>(R.id.clMineQQ).setOnClickListener { view ->
            onQqServiceClick(
                fragment,
                view
            )
        }
        requireView().findViewById<ConstraintLayout>(R.id.clMigu).setOnClickListener { view ->
            onMiguClick(
                fragment,
                view
            )
        }

    }

    /**
     * Vip信息成功事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AdConfigEvent2) {
        // This event can also arrive when the fragment has no view.
        if (view == null) return

        // 获取到用户数据时
        event.userInfo?.let {
            // A vip of 0 sets both VIP texts to fixed strings; any other value shows the record's
            // vipDoc in tvVipInfo with a fixed guide text. When userInfo is null, neither view
            // changes.
            if (it.vip == 0) {
                requireView().findViewById<TextView>(R.id.tvVipInfo).text =
                    StringCodec.decode("")
                requireView().findViewById<TextView>(R.id.tvVipGuide).text =
                    StringCodec.decode("")
            } else {
                requireView().findViewById<TextView>(R.id.tvVipInfo).text = it.vipDoc
                requireView().findViewById<TextView>(R.id.tvVipGuide).text =
                    StringCodec.decode("")
            }
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_mine_nature
    }


}
