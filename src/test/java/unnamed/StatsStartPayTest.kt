package unnamed

import android.os.Looper
import com.android.volley.VolleyError
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.yao.guang.base.beans.UserInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.ApiServer

/**
 * Against the stand-in API server: the SDK's user service (CacheTimestamp) fetches and keeps the user record, a failure
 * keeps nothing; the SDK's stats cache keeps a batch until the server takes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StatsStartPayTest {
    private lateinit var server: ApiServer

    @Before
    fun start() {
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance("user_service").clear()
        server = ApiServer.start()
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty(RequestBase.BASE_URL_PROPERTY)
    }

    private fun fetch(service: CacheTimestamp): Pair<UserInfo?, VolleyError?> {
        var info: UserInfo? = null
        var error: VolleyError? = null
        service.fetch({ info = it }, { error = it })
        for (i in 0 until 500) {
            if (info != null || error != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return info to error
    }

    @Test
    fun theUserRecordIsFetchedFromTheServerAndKept() {
        val (info, error) = fetch(CacheTimestamp())
        assertNull(error)
        assertTrue(info!!.deviceId.isNotEmpty())
        val again = CacheTimestamp()
        assertEquals(info.deviceId, again.userInfo.deviceId)
        assertTrue(again.timestamp > 0)
    }

    @Test
    fun aFailedFetchKeepsNothing() {
        System.setProperty(RequestBase.BASE_URL_PROPERTY, "http://127.0.0.1:9/")
        val service = CacheTimestamp()
        val (info, error) = fetch(service)
        assertNull(info)
        assertNotNull(error)
        assertNull(service.userInfo)
        assertEquals(0L, service.timestamp)
    }

    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 300) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun aStatsBatchGoesBackToTheCacheUntilTheServerTakesIt() {
        AdConfigManager2.setEnabled(RuntimeEnvironment.getApplication(), true)
        val store = StatDatabase.getDao()
        store.insertStat(StatUtils.createStat("e1", JSONObject().put("k", 1)))
        val batch = store.loadPendingStats()
        assertEquals(listOf("e1"), batch.map { it.eventName })
        store.deleteBySessionIds(batch.map { it.sessionId })

        val real = RequestBase.baseUrl()
        System.setProperty(RequestBase.BASE_URL_PROPERTY, "http://127.0.0.1:9/")
        StatBuffer(StatConfig()).add(batch)
        idleUntil { store.countStats() == 1 }
        assertEquals(1, store.countStats())

        System.setProperty(RequestBase.BASE_URL_PROPERTY, real)
        val again = store.loadPendingStats()
        store.deleteBySessionIds(again.map { it.sessionId })
        StatBuffer(StatConfig()).add(again)
        idleUntil { false }
        assertEquals(0, store.countStats())
    }

    @Test
    fun theSdkReportersPayloadIsQueuedAsAnEvent() {
        SPUtils.getInstance("stats_queue").clear()
        StatsQueue.start()
        System.setProperty(RequestBase.BASE_URL_PROPERTY, "http://127.0.0.1:9/")
        CacheTimestampHolder.getInstance(RuntimeEnvironment.getApplication()).upload("ad_show", JSONObject().put("pos", "p1"))
        idleUntil { false }
        val queued = StatsQueue.pending().getJSONObject(0)
        assertEquals("ad_show", queued.getString("event"))
        assertEquals("p1", queued.getJSONObject("properties").getString("pos"))
        EventTracker.removeListener(StatsQueue)
    }
}
