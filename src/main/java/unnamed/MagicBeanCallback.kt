package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

interface MagicBeanCallback : BaseView {
    fun onMagicBeansLoaded(mine: ArrayList<MagicBean>)

    /** A page of magic wallpapers failed to load; the lists name it either way. */
    fun onLoadFailed(page: Int) {}
    fun onMagicBeansLoadFailed(code: Int) = onLoadFailed(code)
    override fun showError(code: Int) = onMagicBeansLoadFailed(code)
}
