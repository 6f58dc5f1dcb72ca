package com.dalritro.pipi.wallpaper.widget_new

import com.dalritro.pipi.wallpaper.idleUntil
import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.ShadowHiddenColor
import com.dalritro.pipi.wallpaper.ShadowHiddenKeyPrefs
import com.dalritro.pipi.wallpaper.ShadowHiddenResources
import com.dalritro.pipi.wallpaper.ShadowHiddenRoom
import com.dalritro.pipi.wallpaper.ShadowHiddenService
import com.dalritro.pipi.wallpaper.ShadowHiddenSql
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.ApiServer

/** W2 as a user meets it: a widget tapped in the widget tab opens its detail page, which shows its list and buttons. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowHiddenColor::class, ShadowHiddenKeyPrefs::class, ShadowHiddenResources::class, ShadowHiddenService::class, ShadowHiddenRoom::class, ShadowHiddenSql::class], instrumentedPackages = ["androidx.room"])
class WidgetPagesJobsTest {

    @Test
    fun w2_widgetTappedInTheGalleryOpensItsDetailPageWithItsButtons() {
        val server = ApiServer.start()
        try {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            main.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(2)!!.select()
            var grid: RecyclerView? = null
            assertTrue(idleUntil { grid = main.getFragments()[2].view?.findViewById(R.id.rvWidget); grid?.findViewHolderForAdapterPosition(0) != null })
            grid!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val next = shadowOf(main).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(WidgetDetailAct::class.java.name, next.component?.className)
            val detail: Activity = Robolectric.buildActivity(WidgetDetailAct::class.java, next).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val save = detail.findViewById<View>(R.id.abSaveToMyWidget)!!
            assertTrue(save.isShown && save.width > 0 && save.height > 0)
            assertTrue(detail.findViewById<View>(R.id.rcvList)!!.height > 0)
        } finally {
            server.stop()
            SPUtils.getInstance().clear(true) // kept across tests, and every hidden key is "": the next start begins empty
        }
    }
}
