package com.dalritro.pipi.wallpaper.widget_new

import android.app.Application
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.WidgetConfig

/** Widget jobs whose classes wait on other parts (base/, MainApplication): move to src/test/java when they are in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetsPendingJobsTest {

    // customise: a gallery widget becomes a "my widget" row, its customisation kept as the config JSON
    @Test
    fun customisedWidgetKeepsItsConfig() {
        val po = WidgetInfoBean(widgetCode = "clk22", widgetName = "clock", vipStatus = 1).toMyAppWidgetPo()
        assertEquals("clk22", po.code)
        assertEquals(1, po.vipStatus)
        po.config = GsonUtils.toJson(ClockCustomConfig(alpha = 40, is24HourFormat = false))
        val back = po.getConfig(ClockCustomConfig::class.java)!!
        assertEquals(40, back.alpha)
        assertEquals(false, back.is24HourFormat)
        assertEquals(null, WidgetConfig().getConfig(ClockCustomConfig::class.java))
    }

}
