package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

/** A page waiting for one magic wallpaper's detail (HomePresenter.loadMagicDetail). */
interface MagicView {
    fun onBeanChanged(bean: MagicBean?) {}
    fun onMagicBeanChanged(bean: MagicBean?) = onBeanChanged(bean)
    fun showMagicBean(bean: MagicBean?) = onMagicBeanChanged(bean)
    fun showError() {}
}
