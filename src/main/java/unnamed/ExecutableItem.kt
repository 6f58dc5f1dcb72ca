package unnamed

import com.dalritro.pipi.wallpaper.home.bean.AuthorBean

/**
 * 可执行项接口，为执行壁纸相关操作提供统一入口。
 */
interface ExecutableItem {

    /**
     * 取执行时使用的 ID。
     */
    fun getExecId(): String

    /**
     * 取 VIP 功能标识。
     */
    fun getExecVipFeatures(): Int

    /**
     * 获取作者信息，默认返回 null。
     */
    fun getExecAuthorPhoto(): AuthorBean? = null
}
