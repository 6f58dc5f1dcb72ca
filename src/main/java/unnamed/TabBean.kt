package unnamed

import androidx.fragment.app.Fragment

/** One tab of MainActivity, as TabManager builds it. */
class TabBean {
    var tag: String = ""
    var fragment: Fragment? = null
    var iconRes: Int = 0
    var selectedIconRes: Int = 0

    val normalIconRes: Int get() = iconRes
    val title: String get() = tag
}
