/*
 * Finishes activities while notifying other screens over EventBus, depending on the page recorded
 * in an EventHelper that every instance shares. Back press posts a PageBackEvent; an exit request
 * also resets recycler state and dismisses a held popup.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import unnamed.ExitCallback
import unnamed.PageBackEvent
import unnamed.PageCloseEvent
import unnamed.RecyclerConfigurator
import unnamed.StringCodec

abstract class BaseVipActivity : BaseActivity(), ExitCallback{
    override fun onBackPressed() {
        if (getEventHelper()?.fromPage == PageTag.TRANSPARENT.des) {
            // Posted before super so listeners hear it before the activity finishes.
            EventBus.getDefault().post(PageBackEvent(PageTag.TRANSPARENT.des))
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The helper is static, so this clears it for every instance.
        setEventHelper(null)
    }


    override fun onExitRequested(mode: Int) {
        RecyclerConfigurator.resetState()
        // Dismisses the popup only while a reference to one is held.
        WallPaperModuleHelper.getPopupRef()?.get()?.apply {
            dismiss()
        }

        if (getEventHelper()?.fromPage == StringCodec.decode("")) {
            EventBus.getDefault().post(PageCloseEvent())
        }
        finish()
    }

    companion object {
        private var eventHelper: EventHelper? = null
        fun getEventHelper(): EventHelper? = eventHelper
        fun setEventHelper(eventHelper: EventHelper?) {
            BaseVipActivity.eventHelper = eventHelper
        }
    }


}
