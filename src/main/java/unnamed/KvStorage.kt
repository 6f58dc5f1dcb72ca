package unnamed

import com.blankj.utilcode.util.SPUtils

/** The app's key-value store (blankj SPUtils over the default shared preferences). */
object KvStorage {

    @JvmStatic
    fun getKv(): SPUtils = SPUtils.getInstance()
}
