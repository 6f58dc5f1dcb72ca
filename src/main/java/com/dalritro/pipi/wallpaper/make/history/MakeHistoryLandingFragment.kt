/*
 * Loads a landing page list in two steps. When no bean is stored, the first load fetches the
 * default landing. onLandingDataLoaded then stores that bean and requests the page. onListLoaded
 * stamps the stored bean's elementGroup onto every item before passing the list on.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.util.Log
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import unnamed.LandingBeanListener
import unnamed.StringCodec

/**
 * Describe:制作模块Fragment
 */
class MakeHistoryLandingFragment : LandingItemFragment(),
    LandingBeanListener {
    private var landingBean : LandingBean? = null

    override fun onFirstLoad() {
        if (landingBean != null){
            presenter.loadLandingPage(page)
        } else {
            presenter.loadDefaultLanding()
        }
    }

    override fun prepareOnce() {
        super.prepareOnce()
        // Registers this fragment so that the presenter can deliver onLandingDataLoaded to it.
        presenter.bindLandingDetailListener(this)
    }
    override fun onListLoaded(data: ArrayList<LandingBean>) {
        Log.e(StringCodec.decode(""), StringCodec.decode(""))
        val res = arrayListOf<LandingBean>()
        val it: Iterator<LandingBean> = data.iterator()
        while (it.hasNext()) {
            val next = it.next()
            // Requires onLandingDataLoaded to have run first; a null landingBean throws here.
            next.elementGroup = landingBean!!.elementGroup
            res.add(next)
        }
        Log.e(StringCodec.decode(""), StringCodec.decode(""))
        super.onListLoaded(res)
    }

    override fun onLandingDataLoaded(data: LandingBean) {
        landingBean = data
        presenter.loadLandingPage(page)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
