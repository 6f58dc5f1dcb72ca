package com.dalritro.pipi.wallpaper.widget_new

import android.appwidget.AppWidgetManager
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.ShadowHiddenKeyPrefs
import com.dalritro.pipi.wallpaper.ShadowHiddenResources
import com.dalritro.pipi.wallpaper.ShadowHiddenRoom
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget42Provider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelFatSharkLogic
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.StorageState
import unnamed.WidgetAdapter
import unnamed.WidgetConfig
import unnamed.WidgetRequest

/** The XPanel colour 4x2 widget as the launcher (Robolectric's AppWidgetManager) and the app place it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowHiddenKeyPrefs::class, ShadowHiddenResources::class, ShadowHiddenRoom::class], instrumentedPackages = ["androidx.room"])
class XPanelColorWidgetTest {

    // live widgets: a placed colour 4x2 panel is drawn to a picture on the launcher (its face holds the views
    // XPanelIOSStyleLogic fills)
    @Test
    fun placedColourPanelIsDrawn() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = shadowOf(AppWidgetManager.getInstance(app))
        val id = launcher.createWidget(AppWidget42Provider::class.java, R.layout.new_widget_default_4_2)
        val config = WidgetConfig(id = 5, code = WidgetType.XPanel_Apple_Color_42.code)
        val request = WidgetRequest(id, config.id, System.currentTimeMillis())
        WidgetAdapter.WidgetFactory.create(app, request, config).refresh(app, AppWidgetManager.getInstance(app), request, config)
        assertTrue(launcher.getViewFor(id).findViewById<ImageView>(com.strawberry.cmbz.R.id.bg).drawable is BitmapDrawable)
    }

    // the fat shark panel's brightness icon is the open one while the screen has a brightness level, as its siblings
    @Test
    fun fatSharkBrightnessIconFollowsLevel() {
        val app = RuntimeEnvironment.getApplication()
        val icon = ImageView(app).apply { id = R.id.ivBrightness }
        val root = ConstraintLayout(app).apply { addView(icon) }
        val config = WidgetConfig(id = 6, code = WidgetType.XPanel_Fat_Shark_44.code)
        val shown = listOf(50, 0).map { level ->
            XPanelFatSharkLogic().updateBrightness(root, config, StorageState(level = level))
            shadowOf(icon.drawable).createdFromResId
        }
        assertEquals(listOf(R.mipmap.img_widget_xpanel_fat_shark_light_open, R.mipmap.img_widget_xpanel_fat_shark_light), shown)
    }

    // the work-week calendar's five day fields show Monday to Friday of this week (its date list starts on Sunday);
    // the day names a device finds are here the numbers the fields are looked up by
    @Test
    fun workWeekShowsMondayToFriday() {
        // a zone whole days ahead of this one, where today is a Wednesday
        val zone = (0..6).map { SimpleTimeZone(it * 86_400_000, "ahead$it") }
            .first { Calendar.getInstance(it).get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY }
        val saved = TimeZone.getDefault()
        TimeZone.setDefault(zone)
        try {
            val app = RuntimeEnvironment.getApplication()
            val days = (1..5).map { TextView(app).apply { id = it } }
            val root = ConstraintLayout(app).apply {
                addView(ConstraintLayout(app).apply { id = R.id.clWorkDay })
                addView(ConstraintLayout(app).apply { id = R.id.clWeekends })
                days.forEach { addView(it) }
            }
            val res = object : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
                override fun getIdentifier(name: String, defType: String?, defPackage: String?) = name.toIntOrNull() ?: 0
            }
            CalendarWorkerViewLogic().updateWorkWeek(object : ContextWrapper(app) { override fun getResources() = res }, root)
            val day = Calendar.getInstance().apply { add(Calendar.DATE, Calendar.MONDAY - get(Calendar.DAY_OF_WEEK)) }
            val expected = (1..5).map { "${day.get(Calendar.MONTH) + 1}${day.get(Calendar.DAY_OF_MONTH)}".also { day.add(Calendar.DATE, 1) } }
            assertEquals(expected, days.map { it.text.toString() })
        } finally {
            TimeZone.setDefault(saved)
        }
    }
}
