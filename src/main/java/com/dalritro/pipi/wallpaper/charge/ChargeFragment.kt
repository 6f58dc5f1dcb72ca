/*
 * Fragment that places ChargeManager's float view over the host activity's whole window, starts
 * wallpaper video, and sets the shared overlayShown flag. It pauses and resumes playback with its
 * own lifecycle. It finishes the host activity when an UnLockEvent arrives on the main thread. It
 * registers with EventBus in initEvent, unregisters in onDetach, and clears the flag there as
 * well.
 */
package com.dalritro.pipi.wallpaper.charge

import android.view.ViewGroup
import com.yao.guang.base.BaseFragment
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.StringCodec
import unnamed.UnLockEvent

/**
 * 充电动画页面
 */
class ChargeFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_charge
    }

    override fun onDetach() {
        super.onDetach()
        Tag.log(StringCodec.decode(""))
        ChargeManager.pausePlayer()
        // This resets the flag that initView set, so it reads false once the fragment has
        // detached.
        overlayShown = false
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UnLockEvent) {
        Tag.log(StringCodec.decode(""))
        // Finishing the host activity closes the charging screen when an unlock event arrives.
        requireActivity().finish()
    }

    override fun onPause() {
        super.onPause()
        ChargeManager.pausePlayer()
    }

    override fun onResume() {
        super.onResume()
        ChargeManager.play()
    }


    companion object {
        /**
         * Process-wide flag that is true from initView until onDetach.
         */
        var overlayShown: Boolean = false
    }

    override fun initView() {
        // The float view is added straight onto the decor view, so it sits above the fragment's
        // own layout content.
        requireActivity().window.decorView.let {
            (it as ViewGroup).addView(ChargeManager.createFloatView(requireContext()))
        }
        ChargeManager.playWallpaperVideo(requireContext())
        overlayShown = true
    }

    override fun initEvent() {
        // This pairs with the unregister call in onDetach. Without it, UnLockEvent would never
        // reach onMessageEvent.
        EventBus.getDefault().register(this)
    }

}
