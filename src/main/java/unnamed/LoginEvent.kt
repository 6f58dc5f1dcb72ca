package unnamed

/** EventBus event: signed in (with the profile record) or signed out. */
class LoginEvent(val userInfo: PageRecord? = null, val isLogin: Boolean = false) {
    val isLoggedIn: Boolean get() = isLogin
    val user: PageRecord? get() = userInfo
    val userConfig: PageRecord? get() = userInfo
}
