/*
 * Shows a full-screen popup after a set action succeeds, with recommendation tabs and, for two
 * scenes, a two-button voice switch. On creation it connects the ViewPager2 to a fragment adapter,
 * builds a TabLayoutMediator, binds the click and tab listeners, then requests tab data for the
 * scene's option type. The returned tabs fill two lists kept in step, tab titles and fragments,
 * which go to the adapter before the mediator is attached, so a tab position indexes both lists
 * alike. A click inside any recommendation fragment dismisses the popup and forwards the bean and
 * jump type to an optional callback.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.fragment.SetSuccessRecommendItemFragment
import com.dalritro.pipi.wallpaper.detail.model.SetSuccessRecommendTabBean
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import org.greenrobot.eventbus.EventBus

import unnamed.BeanResultCallback
import unnamed.DialogDismissEvent
import unnamed.DialogShowEvent
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WallpaperApi

/**
 * Holds the scene and selected bean given at construction; both are passed to every recommendation
 * fragment, and the scene also decides how the voice switch behaves.
 */
class SetSuccessRecommendDialog(activity: FragmentActivity, setSuccessScene: SetSuccessScene, bean: BaseBean) :
    BaseFullScreenPopupView(activity) {
    var activity: FragmentActivity = activity
    var setSuccessScene: SetSuccessScene
    var bean: BaseBean
    /**
     * Notified after dismissal when a recommendation fragment reports a click; if it is null, the
     * click only closes the popup.
     */
    var setSuccessRecommendClickCallback: BeanResultCallback? = null
    /**
     * Tab titles, kept index-aligned with fragmentList; an entry goes into both only when a tab
     * bean has a non-empty code and name.
     */
    private val tab: MutableList<String> = ArrayList<String>()
    private val fragmentList: MutableList<Fragment> = ArrayList()
    private val model= WallpaperApi()
    /**
     * Built in initViewPager but attached only in updateTabs, so the TabLayout shows no tabs until
     * data arrives.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null
    private val vpAdapter by lazy{ ViewPagerFragmentAdapter(this.activity) }
    init {
        this.activity=activity
        this.setSuccessScene = setSuccessScene
        this.bean = bean
    }



    /**
     * Maps the scene to the option type string sent to fetchRecommendTabs; scenes without their
     * own branch share the else value.
     */
    private fun getOptionType(): String {
        return when (setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> StringDecoder.decode("")
            SetSuccessScene.TEXT_LOCK -> StringDecoder.decode("")
            SetSuccessScene.DECORATE_WALLPAPER -> StringDecoder.decode("")
            SetSuccessScene.DESKTOP_THEME -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }


    /**
     * Shows the voice switch row only for DYNAMIC_WALLPAPER and TEXT_LOCK and sets its first state
     * from stored settings; for dynamic wallpaper the switch reads as open when notify is
     * disabled, matching onOpenVoiceClick, which saves false.
     */
    private fun initViewPager() {
        when (setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                //动态壁纸关闭来电声音
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvVoiceHint).text = StringDecoder.decode("")
                setVoiceSwitchState(!WallPaperModuleHelper.isNotifyEnabled())
            }

            SetSuccessScene.TEXT_LOCK -> {
                //文字跟随锁屏关闭手机声音
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvVoiceHint).text = StringDecoder.decode("")
                setVoiceSwitchState(TextLockManager.isLockActive())
            }

            else -> findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.GONE
        }
        findViewById<ViewPager2>(R.id.viewPager).also {
            it.adapter = vpAdapter
        }
        // The configure block runs once per tab on attach, inflating a custom view with a title
        // and an indicator image; the size check guards against positions past the title list.
        tabLayoutMediator = TabLayoutMediator(
            findViewById(R.id.tabLayout),
            findViewById(R.id.viewPager)
        ) { tab, position ->
            if (position < this.tab.size && context != null) {
                val s = this.tab[position]
                @SuppressLint("InflateParams") val inflate =
                    LayoutInflater.from(context).inflate(R.layout.tab_item_set_success_recommend, null)
                inflate?.findViewById<TextView>(R.id.tvTabItem)?.let {
                    it.text = s
                }
                tab.setCustomView(inflate)
                // Position 0 gets the selected look when it is built, so the first tab starts
                // highlighted.
                if (position == 0) {
                    inflate?.findViewById<TextView>(R.id.tvTabItem)?.let {
                        it.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    }
                    inflate?.findViewById<ImageView>(R.id.imgTabItem)?.let {
                        it.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun bindListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { view -> onCloseClick() }
        // Selection and unselection swap the title colour and toggle the indicator between VISIBLE
        // and INVISIBLE, which keeps the tab width unchanged.
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    return
                }
                handleTabSelected(tab)
                val customView = tab.getCustomView()
                if (customView != null) {
                    customView.findViewById<TextView>(R.id.tvTabItem)?.let {
                        it.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    }
                    customView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val customView = tab?.getCustomView()
                if (customView != null) {

                    customView.findViewById<TextView>(R.id.tvTabItem)?.let {
                        it.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    }
                    customView.findViewById<ImageView>(R.id.imgTabItem).visibility =
                        View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        findViewById<FrameLayout>(R.id.flOpenVoice).setOnClickListener { onOpenVoiceClick() }
        findViewById<FrameLayout>(R.id.flCloseVoice).setOnClickListener { onCloseVoiceClick() }
    }

    /**
     * Reports the close action to EventTracker, then dismisses.
     */
    private fun onCloseClick() {
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        )
        dismiss()
    }

    /**
     * A null result leaves the pager empty and the mediator unattached.
     */
    private fun loadTabs() {
        model.fetchRecommendTabs(getOptionType()) { list ->
            list?.let { updateTabs(it) }
        }
    }

    /**
     * Updates the switch look first, then persists it: dynamic wallpaper stores notify as disabled
     * and text lock activates the lock, while other scenes only change the look.
     */
    private fun onOpenVoiceClick() {
        setVoiceSwitchState(true)
        when (setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> WallPaperModuleHelper.saveIsNotifyEnabled(false)
            SetSuccessScene.TEXT_LOCK -> TextLockManager.activateLock()
            else -> {}
        }

    }

    /**
     * Reverses onOpenVoiceClick: stores notify as enabled, or deactivates the text lock.
     */
    private fun onCloseVoiceClick() {
        setVoiceSwitchState(false)
        when (setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> WallPaperModuleHelper.saveIsNotifyEnabled(true)
            SetSuccessScene.TEXT_LOCK -> TextLockManager.deactivateLock()
            else -> {}
        }
    }

    /**
     * Each fragment gets the same selected bean and scene plus a tag equal to its tabCode; the !!
     * operators are covered by the isEmpty checks above them.
     */
    private fun updateTabs(list: List<SetSuccessRecommendTabBean>) {
        for (bean in list) {
            if (!TextUtils.isEmpty(bean.tabCode) && !TextUtils.isEmpty(bean.tabName)) {
                tab.add(bean.tabName!!)
                val fragment = SetSuccessRecommendItemFragment()
                fragment.recommendTag = bean.tabCode!!
                fragment.selectedBean = this.bean
                fragment.scene = setSuccessScene
                // Dismisses first, then forwards the clicked bean and jump type to
                // setSuccessRecommendClickCallback when one is set.
                fragment.clickListener = (object : BeanResultCallback {
                    override fun onBeanResult(bean: BaseBean, jumpType: String) {
                        dismiss()
                        setSuccessRecommendClickCallback?.onBeanResult(bean, jumpType)
                    }

                })
                fragmentList.add(fragment)
            }
        }
        // Fragments must reach the adapter before attach, because the mediator creates one tab per
        // adapter item; TabLayoutMediator throws if attach runs a second time, so this method
        // relies on being reached once per dialog.
        vpAdapter.replaceFragments(fragmentList).notifyDataSetChanged()
        tabLayoutMediator?.attach()
    }

    /**
     * The tab position indexes the title list directly, which holds because the tabs come from
     * adapter items built in step with that list.
     */
    private fun handleTabSelected(tab: TabLayout.Tab) {
        val position = tab.getPosition()
        val s = this.tab[position]
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                contentName = s
            )
        )
    }

    /**
     * With true, the open button (tv22, img22, flOpenVoice) gets the selected look with a
     * black-outlined background and the close button is dimmed; false does the reverse. Colours
     * come from StringDecoder strings parsed by Color.parseColor.
     */
    private fun setVoiceSwitchState(openCallVoiceState: Boolean) {
        if (openCallVoiceState) {
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_un_sel)
            contentView.findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c102)
            findViewById<TextView>(R.id.tv22).setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_sel)
            contentView.findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c102_s1_black)

        } else {
            findViewById<TextView>(R.id.tv21).setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_sel)
            contentView.findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c102_s1_black)
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_un_sel)
            contentView.findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c102)
        }
    }

    /**
     * Posts DialogDismissEvent on the default EventBus only when DetailActivity.shouldPostEvent()
     * returns true; onShow does the same with DialogShowEvent.
     */
    override fun onDismiss() {
        super.onDismiss()
        if (DetailActivity.shouldPostEvent()) {
            EventBus.getDefault().post(DialogDismissEvent())
        }
    }

    /**
     * Order matters: initViewPager creates the adapter and mediator that updateTabs later uses,
     * and loadTabs comes last so its results land on a ready pager.
     */
    override fun onCreate() {
        super.onCreate()
        initViewPager()
        bindListeners()
        loadTabs()
    }

    override fun onShow() {
        super.onShow()
        if (DetailActivity.shouldPostEvent()) {
            EventBus.getDefault().post(DialogShowEvent())
        }
    }

    /**
     * Supplies the layout that the base popup inflates; the ids passed to findViewById above are
     * looked up in it.
     */
    override fun getImplLayoutId() = R.layout.dialog_set_success_recommend



}
