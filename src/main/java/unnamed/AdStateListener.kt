package unnamed

import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum

/**
 * 广告的状态变化
 *
 */
interface AdStateListener {

    /**
     * 广告状态改变
     *
     * @param state 广告状态
     */
    fun onAdStateChanged(state: AdStateEnum)
}
