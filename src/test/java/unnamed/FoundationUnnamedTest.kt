package unnamed

import android.app.Activity
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Rules of the shared helpers of package unnamed that the jobs rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FoundationUnnamedTest {

    @Test
    fun kvStorageKeepsReplacesAndDropsValues() {
        val kv = KvStorage.getKv()
        kv.put("ad_time", 5L)
        assertEquals(5L, KvStorage.getKv().getLong("ad_time", 0L))
        kv.put("ad_time", 9L)
        assertEquals(9L, KvStorage.getKv().getLong("ad_time", 0L))
        kv.remove("ad_time")
        assertEquals(0L, KvStorage.getKv().getLong("ad_time", 0L))
    }

    @Test
    fun pageTagTravelsWithTheIntent() {
        val intent = AppInfoProvider.putPageTag(Intent(), PageTag.SEARCH)
        val activity = Robolectric.buildActivity(Activity::class.java, intent).get()
        assertEquals(PageTag.SEARCH, AppInfoProvider.getPageTag(activity))
        val plain = Robolectric.buildActivity(Activity::class.java, Intent()).get()
        assertEquals(PageTag.UNKNOWN, AppInfoProvider.getPageTag(plain))
    }

    @Test
    fun eventsReachTheAnalyticsSdkWithTheirProperties() {
        SensorsDataAPI.sharedInstance().setTrackEventCallBack(null) // another test's app start may have set its callback
        SensorsDataAPI.TRACKED.clear()
        EventTracker.track("wallpaper_click", EventTracker.buildParams("home", "grid", action = "click", contentId = 7))
        EventTracker.report(evtCode = "set_done", extParam = EventTracker.createEvent("detail", "set"))
        val got = SensorsDataAPI.TRACKED.map { it.getString("event") to it.getJSONObject("properties") }
        assertEquals(listOf("wallpaper_click", "set_done"), got.map { it.first })
        val first = got[0].second
        assertEquals(listOf("home", "grid", "click", 7), listOf("page", "module", "action", "contentId").map { first.get(it) })
        assertEquals("detail", got[1].second.getString("page"))
    }
}
