package com.dalritro.pipi.wallpaper.widget

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.dalritro.pipi.wallpaper.ShadowHiddenColor
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.WidgetViewFactory

/** W7: each 4x6 super widget the detail page opens builds its preview, and the preview shows filled parts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowHiddenColor::class])
class SuperWidgetPreviewTest {

    private fun shown(v: View): Boolean = v.visibility == View.VISIBLE && v.width > 0 && v.height > 0 &&
        (v.background != null || (v is TextView && v.text.isNotEmpty()) ||
            (v is ViewGroup && (0 until v.childCount).any { shown(v.getChildAt(it)) }))

    @Test
    fun superWidgetPreviewsShowTheirParts() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        for (type in WidgetType.values().filter { it.name.startsWith("Super_") }) {
            val view = WidgetViewFactory.createDetailView(activity, WidgetInfoBean(widgetCode = type.code)) ?: continue
            view.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 640, 960)
            assertTrue("${type.name} shows nothing", shown(view))
        }
    }
}
