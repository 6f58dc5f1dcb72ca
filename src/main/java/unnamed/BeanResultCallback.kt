package unnamed

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

interface BeanResultCallback {
    fun onBeanResult(bean: BaseBean, label: String)
}
