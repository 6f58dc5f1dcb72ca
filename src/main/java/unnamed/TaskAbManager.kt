package unnamed

import com.blankj.utilcode.util.SPUtils

/** Keeps the task A/B group the server assigned to this user (from the user data, see UserManager.fetchUserInfo). */
object TaskAbManager {

    private const val KEY = "task_ab"

    @JvmStatic
    fun saveTaskAb(ab: Int?) {
        SPUtils.getInstance().put(KEY, ab ?: 0)
    }
}
