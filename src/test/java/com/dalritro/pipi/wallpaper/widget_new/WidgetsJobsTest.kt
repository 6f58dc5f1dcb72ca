package com.dalritro.pipi.wallpaper.widget_new

import android.app.Application
import com.blankj.utilcode.util.Utils
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.test.GirdWidgetService
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** One test per widget job as far as its classes are in the build, then the rules the jobs rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetsJobsTest {
    private val posted = mutableListOf<AirConditionerWidgetState>()

    @Subscribe
    fun onState(state: AirConditionerWidgetState) {
        posted += state
    }

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
    }

    // air conditioner widget: taps change the saved state and tell the widget; while off only power works
    @Test
    fun airConditionerTapsChangeTheSavedState() {
        EventBus.getDefault().register(this)
        val manager = AirConditionerWidgetManager.lazyInstance
        val start = manager.loadState()
        assertTrue(start.state)
        manager.raiseTemperature()
        manager.switchMode()
        assertEquals(start.temperature + 1, manager.loadState().temperature)
        assertEquals(AirConditionerWidgetManager.MODE_SECOND, manager.loadState().mode)
        manager.togglePower()
        manager.lowerTemperature()
        val off = manager.loadState()
        assertFalse(off.state)
        assertEquals(start.temperature + 1, off.temperature)
        assertEquals(3, posted.size)
        assertEquals(off, posted.last())
        EventBus.getDefault().unregister(this)
    }

    // stack widget: the collection service gives the stack its cards, each card a RemoteViews of the card layout
    @Test
    fun stackWidgetServiceServesItsCards() {
        val service = Robolectric.setupService(GirdWidgetService::class.java)
        val factory = service.onGetViewFactory(Intent(RuntimeEnvironment.getApplication(), GirdWidgetService::class.java))
        factory.onCreate()
        assertEquals(10, factory.count)
        assertEquals(R.layout.widgets_stack_item, factory.getViewAt(3).layoutId)
        assertTrue(factory.hasStableIds())
    }
}
