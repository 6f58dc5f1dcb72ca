package unnamed

import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo

/** EventBus event: the user's data came from the server (UserManager.fetchUserInfo); screens show the new VIP state. */
class AdConfigEvent2 {
    var userInfo: DevicesUserInfo? = null
    var vipDoc: String = ""
}
