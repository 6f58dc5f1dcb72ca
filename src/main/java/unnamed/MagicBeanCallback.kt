package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

interface MagicBeanCallback : BaseView {
    fun onMagicBeansLoaded(mine: ArrayList<MagicBean>)
}
