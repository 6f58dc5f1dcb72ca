/*
 * Runs the "mine" tab: it shows the stored user's name and avatar, wires click handlers that
 * record a tracking event and open other screens or dialogs, and updates itself from EventBus
 * events. User info comes from UserManager on setup and from LoginEvent afterwards, which also
 * writes or removes the JSON copy kept in SPUtils. Every view lookup goes through viewCache, which
 * stays valid only until onDestroyView clears it. The fragment registers with EventBus in
 * prepareOnce and unregisters in onDestroy, so events can arrive while no view exists; the
 * handlers that touch views check getView() first.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.DeskAct
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdConfigEvent2
import unnamed.CustomerServiceLauncher
import unnamed.DetailNavigator
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.ExitEvent
import com.bumptech.glide.Glide
import unnamed.LoginEvent
import unnamed.PageRecord
import unnamed.StringCodec
import unnamed.UserManager
import unnamed.ViewHost2

class MineFragment : BaseFragment(), ViewHost2 {
    /**
     * Holds views by id for the ViewHost2 contract; it is filled by findCachedViewById and emptied
     * in onDestroyView so no view from a destroyed layout is reused.
     */
    override val viewCache = mutableMapOf<Int, View>()

    // Finds a view in the fragment's layout, caching it until the view is destroyed.
    private fun findCachedViewById(id: Int): View? {
        // A miss only falls through to findViewById; for example, the first lookup of tvMineName
        // searches the layout and stores the view, and later lookups return the stored one.
        var view = viewCache[id]
        if (view == null) {
            // Returns null without caching when there is no view or the id is not in the layout,
            // so a later call tries the lookup again.
            view = getView()?.findViewById(id) ?: return null
            viewCache[id] = view
        }
        return view
    }
    
    private fun resetUserView() {
        // Skips the reset while there is no layout, which can happen when a logout event arrives
        // after the view is gone.
        if (getView() == null) return
        // Puts the bundled default head picture back into the avatar view.
        Glide.with(this).load(R.mipmap.ic_mine_default_head_pic).into(findCachedViewById(R.id.imgMineHead) as CircleImageView)
        (findCachedViewById(R.id.tvMineName) as TextView).text = StringCodec.decode("")
    }

    private fun refreshUserInfo() {
        // Only a non-null stored config updates the views, so with no saved user the layout keeps
        // its default contents.
        val ii = UserManager.loadUserConfig()
        if (ii != null) {
            updateUserInfo(ii)
        }
    }

    private fun updateUserInfo(ii: PageRecord?) {
        // Event handlers can call this with no view, so it returns before any lookup.
        if (getView() == null) return
        // The meta lastModified value is used as the avatar image source and etag as the shown
        // name; a null record or meta leaves the name blank and the avatar unchanged.
        val s: String? = ii?.meta?.lastModified
        (findCachedViewById(R.id.tvMineName) as TextView).text = ii?.meta?.etag ?: ""
        s?.let {
            Glide.with(requireContext()).load(s).into(findCachedViewById(R.id.imgMineHead) as CircleImageView)
        }
    }

    private fun buildWallpaperIntent(type: Int): Intent {
        // Opens the wallpaper list, and the extra chooses which list; types 0 to 3 each pick their
        // own value and any other type gets the fallback, while this fragment only passes 1 and 3.
        val intent = Intent(context, WallPaperListActivity::class.java)
        intent.putExtra(StringCodec.decode(""), when (type) {
            0 -> StringCodec.decode("")
            1 -> StringCodec.decode("")
            2 -> StringCodec.decode("")
            3 -> StringCodec.decode("")
            else -> StringCodec.decode("")
        })
        return intent
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in prepareOnce so the bus drops its reference to this
        // fragment.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(event: LoginEvent) {
        // A login updates the views and persists the user as JSON; a logout clears the in-memory
        // config, deletes the stored entry and resets the views, so both copies stay in step.
        if (event.isLogin) {
            val ii = event.userInfo
            updateUserInfo(ii)
            // Saving happens even when updateUserInfo returned early for a missing view, so the
            // stored user does not depend on the view state.
            val v1 = GsonUtils.toJson(ii)
            Tag.logMessage(StringCodec.decode("") + v1)
            SPUtils.getInstance().put(StringCodec.decode(""), v1)
        } else {
            UserManager.userConfig = null
            SPUtils.getInstance().remove(StringCodec.decode(""))
            resetUserView()
            ToastUtils.showShort(StringCodec.decode(""))
        }
    }

    override fun visibleToUser(state: Int) {
    }

    override fun onFirstLoad() {
        super.onFirstLoad()
        // Asks UserManager for fresh user info when the page first loads.
        UserManager.fetchUserInfo()
    }

    override fun initView() {
        super.initView()
        // The desk icon is shown only when the ad config's customerSwitch is 1; a missing config
        // or any other value hides it.
        val adc = AdManager.getAdConfig()
        (findCachedViewById(R.id.imgMineDesk) as ImageView).visibility = if (adc?.customerSwitch == 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun prepareOnce() {
        super.prepareOnce()
        // Fills the views from the stored config before registering, so a LoginEvent that arrives
        // later overwrites that stored state.
        refreshUserInfo()
        EventBus.getDefault().register(this)
    }

    override fun loadData() {
        super.loadData()
        (findCachedViewById(R.id.gpMineLogin) as Group).setGroupClickListener {
            // A logged-in user gets no login dialog; only logged-out taps record the event and
            // open LoginDialog.
            if (UserManager.hasUserConfig()) {
                return@setGroupClickListener
            }
            // Most handlers below follow this pattern: build a tracking event from
            // EventTracker.copy, record it with trackEvent, and then navigate.
            val v = EventTracker
            val event = EventTracker.copy(StringCodec.decode(""),StringCodec.decode(""),StringCodec.decode(""),StringCodec.decode(""))
            v.trackEvent(StringCodec.decode(""),event)
            DialogFactory.DialogBuilder(requireContext()).setDialog(LoginDialog(requireContext())).show()
        }
        (findCachedViewById(R.id.tvMineCollect) as TextView).setOnClickListener {
            val v = EventTracker
            val event = EventTracker.copy(StringCodec.decode(""),StringCodec.decode(""),StringCodec.decode(""),StringCodec.decode(""))
            v.trackEvent(StringCodec.decode(""),event)
            startActivity(buildWallpaperIntent(1))
        }
        (findCachedViewById(R.id.tvMineDownload) as TextView).setOnClickListener {
            val v = EventTracker
            val event = EventTracker.copy(StringCodec.decode(""),StringCodec.decode(""),StringCodec.decode(""),StringCodec.decode(""))
            v.trackEvent(StringCodec.decode(""),event)
            startActivity(buildWallpaperIntent(3))
        }
        (findCachedViewById(R.id.tvMineAttention) as TextView).setOnClickListener {
            // Uses the nullable context, so the tap does nothing when the fragment has no context.
            context?.let {
                startActivity(Intent(it, MyAttentionSubjectAct::class.java))
            }
        }
        (findCachedViewById(R.id.imgMineSet) as ImageView).setOnClickListener { startActivity(Intent(requireContext(), SettingsActivity::class.java)) }
        (findCachedViewById(R.id.imgVip) as ImageView).setOnClickListener {
            val v = EventTracker
            val event = EventTracker.copy(StringCodec.decode(""),StringCodec.decode(""),StringCodec.decode(""),StringCodec.decode(""))
            v.trackEvent(StringCodec.decode(""),event)
            // Opens the detail screen with an EventHelper whose fromPage records where the user
            // came from.
            DetailNavigator.open(requireContext(), EventHelper().apply { fromPage = StringCodec.decode("") })
        }
        (findCachedViewById(R.id.clMineHistory) as ConstraintLayout).setOnClickListener {
            val v = EventTracker
            val event = EventTracker.copy(StringCodec.decode(""),StringCodec.decode(""),StringCodec.decode(""),StringCodec.decode(""))
            v.trackEvent(StringCodec.decode(""),event)
            startActivity(Intent(requireContext(), HasSetHistoryActivity::class.java))
        }
        (findCachedViewById(R.id.clSwitch) as ConstraintLayout).setOnClickListener {
            startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
        }
        (findCachedViewById(R.id.clMineMake) as ConstraintLayout).setOnClickListener {
            startActivity(Intent(requireContext(), MakeHistoryListActivity::class.java))
        }
        (findCachedViewById(R.id.clMineQQ) as ConstraintLayout).setOnClickListener {
            val v = EventTracker
            val event = EventTracker.copy(StringCodec.decode(""),StringCodec.decode(""),StringCodec.decode(""),StringCodec.decode(""))
            v.trackEvent(StringCodec.decode(""),event)
            CustomerServiceLauncher.open(requireActivity(), LinkType.QQ_GROUP)
        }
        (findCachedViewById(R.id.clMineDouYin) as ConstraintLayout).setOnClickListener {
            val v = EventTracker
            val event = EventTracker.copy(StringCodec.decode(""),StringCodec.decode(""),StringCodec.decode(""),StringCodec.decode(""))
            v.trackEvent(StringCodec.decode(""),event)
            CustomerServiceLauncher.open(requireActivity(), LinkType.DOU_YIN)
        }
        (findCachedViewById(R.id.clMineKuaiShou) as ConstraintLayout).setOnClickListener { CustomerServiceLauncher.open(requireActivity(), LinkType.KUAI_SHOU) }
        (findCachedViewById(R.id.imgMineDesk) as ImageView).setOnClickListener { DeskAct.start(requireContext()) }
    }

    override fun onPageSelected() {
        super<BaseFragment>.onPageSelected()
        // Each time this page is selected it records a tracking event built with a named action
        // argument.
        val v = EventTracker
        val event = EventTracker.copy(StringCodec.decode(""),StringCodec.decode(""), action = StringCodec.decode(""))
        v.trackEvent(StringCodec.decode(""),event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(event: AdConfigEvent2) {
        // Config events can come in with no layout, so it returns before any view lookup.
        if (getView() == null) return
        event.userInfo?.let {
            // With vip at 0 both labels get fixed text; any other value shows the user's vipDoc as
            // the info line. A null userInfo leaves both labels unchanged.
            if (it.vip == 0) {
                (findCachedViewById(R.id.tvVipInfo) as TextView).text = StringCodec.decode("")
                (findCachedViewById(R.id.tvVipGuide) as TextView).text = StringCodec.decode("")
            } else {
                (findCachedViewById(R.id.tvVipInfo) as TextView).text = it.vipDoc
                (findCachedViewById(R.id.tvVipGuide) as TextView).text = StringCodec.decode("")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here makes the next layout fill the cache with its own views.
        viewCache.clear()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(event: ExitEvent) {
    }

    override fun getLayoutId(): Int {
        // The layout inflated for this fragment; every id looked up above must exist in it.
        return R.layout.layout_fragment_mine
    }
}
