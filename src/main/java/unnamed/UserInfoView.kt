package unnamed

import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean

/** View of the profile page (HomePresenter.loadUserInfo). */
interface UserInfoView : BaseView {
    fun showUserInfo(userInfoBean: UserInfoBean)
    fun clearGenderAndAge(code: Int) {}
}
