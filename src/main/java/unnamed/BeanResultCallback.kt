/*
 * Single-method callback that hands over a bean with a string label and can be written as a
 * lambda.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

fun interface BeanResultCallback {
    fun onBeanResult(bean: BaseBean, label: String)
}
