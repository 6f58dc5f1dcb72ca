/*
 * Callback view that receives the loaded list of VIP products.
 */
package unnamed

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import java.util.ArrayList

interface VipProductsCallback : BaseView {
	fun onVipProductsLoaded(productBeanList: ArrayList<VipProductBean>)
}
