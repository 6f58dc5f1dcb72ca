package com.dalritro.pipi.wallpaper.detail.activity

import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.detail.view.DetailView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.FinishDetailEvent
import unnamed.WallpaperSetEvent

/** The wallpaper detail page: a vertical pager of wallpapers (DetailView) fed by DetailPresenter. */
class DetailActivity : BaseActivity() {

    companion object {
        const val EXTRA_SCENE_IDS = "detail_scene_ids"

        /** Set-success events are posted only while a detail page is open. */
        fun shouldPostEvent(): Boolean = ActivityUtils.isActivityExistsInStack(DetailActivity::class.java)
    }

    private val detailView = DetailView()
    private var ready = false

    /** Actions (0 set, 1 text lock) this launch exempts from the ad/unlock step. */
    val sceneIds: IntArray? get() = intent.getIntArrayExtra(EXTRA_SCENE_IDS)

    fun getAdFreeActions(): IntArray? = sceneIds

    override fun getLayoutId(): Int = R.layout.activity_detail

    override fun initView() {
        val presenter = DetailPresenter.create()
        if (presenter == null) {
            finish()
            return
        }
        detailView.setPresenter(presenter)
        detailView.init(this)
        ready = true
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FinishDetailEvent) {
        finish()
    }

    /** The live-wallpaper chooser opened by Set answered: OK means the wallpaper is in place. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) EventBus.getDefault().post(WallpaperSetEvent())
    }

    override fun onStart() {
        super.onStart()
        if (ready) detailView.onStart()
    }

    override fun onResume() {
        super.onResume()
        if (ready) detailView.onResume()
    }

    override fun onStop() {
        super.onStop()
        if (ready) detailView.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (ready) {
            detailView.onDestroy()
            EventBus.getDefault().unregister(this)
        }
    }
}
