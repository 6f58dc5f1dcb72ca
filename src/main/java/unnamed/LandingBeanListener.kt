/*
 * View contract that adds one callback for delivering a loaded LandingBean.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

interface LandingBeanListener : BaseView {

    fun onLandingDataLoaded(datas: LandingBean)
}
