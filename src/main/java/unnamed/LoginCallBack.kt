package unnamed

import com.yao.guang.base.beans.UserInfo

/** Answer of the sign-in service. */
interface LoginCallBack {
    fun onLoginResult(result: PageRecord?)
    fun onUserInfo(info: UserInfo?) {}
}
