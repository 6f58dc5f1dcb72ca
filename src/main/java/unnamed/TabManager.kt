/*
 * Builds the list of tab beans, each pairing a tag, a newly created fragment and normal and
 * selected icons. UserManager's login state picks one of two sets: logged-in users get four tabs
 * from createTab, and everyone else gets five fixed tabs. A fragment class name stored through
 * setSavedFragmentName is later matched against a built list by indexOfSavedTab, which clears it.
 * The name must therefore be set before the lookup it is meant to steer.
 */
package unnamed

import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.home.fragment.InteractFragment
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.nature.NatureHomeFragment
import com.dalritro.pipi.wallpaper.nature.NatureMagicItemFragment
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment
import com.dalritro.pipi.wallpaper.nature.widget.NatureWidgetFragment
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment

object TabManager {
    /**
     * Holds a fragment's fully qualified class name, compared against javaClass.name; empty means
     * no tab is saved.
     */
    private var savedFragmentName: String = ""

    fun getTabs(): ArrayList<TabBean> {
        val tabs = ArrayList<TabBean>()
        if (UserManager.isLoggedIn()) {
            // Runs for i = 1, 2, 3 and 4, matching the four cases in createTab, so exactly four
            // tabs are added.
            var i = 1
            while (i < 5) {
                tabs.add(createTab(i))
                i++
            }
        } else {
            // Five tabs in fixed order, from MainFragment at index 0 to MineFragment at index 4;
            // indexes returned by indexOfSavedTab refer to this order.
            val homeTab = TabBean()
            homeTab.tag = StringCodec.decode("")
            homeTab.fragment = MainFragment()
            homeTab.iconRes = R.mipmap.ik86
            homeTab.selectedIconRes = R.mipmap.ik2p
            tabs.add(homeTab)

            val interactTab = TabBean()
            interactTab.tag = StringCodec.decode("")
            interactTab.fragment = InteractFragment()
            interactTab.iconRes = R.mipmap.ik04
            interactTab.selectedIconRes = R.mipmap.ikv_
            tabs.add(interactTab)

            val widgetTab = TabBean()
            widgetTab.tag = StringCodec.decode("")
            widgetTab.fragment = WidgetFragment()
            widgetTab.iconRes = R.mipmap.ikhc
            widgetTab.selectedIconRes = R.mipmap.ik3d
            tabs.add(widgetTab)

            val themeTab = TabBean()
            themeTab.tag = StringCodec.decode("")
            themeTab.fragment = ThemeFragment()
            themeTab.iconRes = R.mipmap.ik9g
            themeTab.selectedIconRes = R.mipmap.ik5c
            tabs.add(themeTab)

            val mineTab = TabBean()
            mineTab.tag = StringCodec.decode("")
            mineTab.fragment = MineFragment()
            mineTab.iconRes = R.mipmap.iki1
            mineTab.selectedIconRes = R.mipmap.ikz3
            tabs.add(mineTab)
        }
        return tabs
    }

    /**
     * Maps types 1 to 4 to a tab; any other value returns a TabBean with none of these fields set,
     * since no case matches.
     */
    private fun createTab(
        type: Int
    ): TabBean {
        val tabBean = TabBean()
        when (type) {
            1 -> {
                tabBean.tag = StringCodec.decode("")
                tabBean.fragment =
                    NatureHomeFragment().withCurrentPosition(0)
                tabBean.iconRes = R.mipmap.acwp
                tabBean.selectedIconRes = R.mipmap.ac1w
            }
            2 -> {
                tabBean.tag = StringCodec.decode("")
                tabBean.fragment =
                    NatureMagicItemFragment()
                tabBean.iconRes = R.mipmap.ac9g
                tabBean.selectedIconRes = R.mipmap.ac5c
            }
            3 -> {
                tabBean.tag = StringCodec.decode("")
                tabBean.fragment = NatureWidgetFragment()
                tabBean.iconRes = R.mipmap.achc
                tabBean.selectedIconRes = R.mipmap.ac3d
            }
            4 -> {
                tabBean.tag = StringCodec.decode("")
                tabBean.fragment = NatureMineFragment()
                tabBean.iconRes = R.mipmap.acbm
                tabBean.selectedIconRes = R.mipmap.acqx
            }
        }
        return tabBean
    }

    // The saved name is consumed here, so later calls fall back to the first tab.
    fun indexOfSavedTab(tabs: List<TabBean>): Int {
        // The field is copied and cleared before the search, so the saved name is used once even
        // when no tab matches.
        val savedFragmentName = TabManager.savedFragmentName
        TabManager.savedFragmentName = ""
        // Tabs are matched by fragment class name; a null fragment gives null, which never equals
        // the saved String. For example, a saved InteractFragment name finds index 1 in the
        // logged-out list.
        val index = tabs.indexOfFirst { tabBean ->
            savedFragmentName == tabBean.fragment?.javaClass?.name
        }
        // indexOfFirst returns -1 when nothing matches, and -1 is mapped to the first tab.
        return if (index >= 0) index else 0
    }

    /**
     * A later call overwrites a name that indexOfSavedTab has not yet consumed.
     */
    fun setSavedFragmentName(name: String) {
        savedFragmentName = name
    }
}
