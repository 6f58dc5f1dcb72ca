package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubserver.ApiServer;

/** The API client (JsonRequestSender2 over RequestBase/NetRequest) against the stand-in server of stubs/server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiClientServerTest {
  private ApiServer server;

  @Before
  public void start() throws Exception {
    server = ApiServer.start();
  }

  @After
  public void stop() {
    server.stop();
    System.clearProperty(RequestBase.BASE_URL_PROPERTY);
  }

  /** Collects one reply: the JSON and whether it came to onSuccess. */
  static final class Reply extends NetRequest.JsonCallback {
    JSONObject json;
    Boolean ok;

    @Override public void onSuccess(JSONObject response) { json = response; ok = true; }

    @Override public void onFailure(JSONObject response) { json = response; ok = false; }

    Reply await() throws InterruptedException {
      for (int i = 0; i < 500 && ok == null; i++) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
      }
      assertTrue("no reply", ok != null);
      return this;
    }

    JSONArray list() throws Exception { return new JSONArray(json.optString("")); }

    JSONObject object() throws Exception { return new JSONObject(json.optString("")); }
  }

  private static JSONObject params(Object... kv) throws Exception {
    JSONObject o = new JSONObject();
    for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
    return o;
  }

  private static List<Integer> homePage(int page) throws Exception {
    Reply r = new Reply();
    new JsonRequestSender2().sendCommentRequest(params("classify", 101, "page", page, "pageSize", 2, "sort", 0), r);
    JSONArray a = r.await().list();
    List<Integer> ids = new ArrayList<>();
    for (int i = 0; i < a.length(); i++) ids.add(a.getJSONObject(i).getJSONObject("data").getInt("id"));
    return ids;
  }

  @Test
  public void categoryPagesComeInOrderAndContinue() throws Exception {
    List<Integer> all = new ArrayList<>(homePage(1));
    assertEquals(List.of(205, 204), all);
    all.addAll(homePage(2));
    all.addAll(homePage(3));
    assertEquals(List.of(205, 204, 203, 202, 201), all);
    assertEquals(List.of(), homePage(4));
  }

  @Test
  public void searchFindsByKeywordAndUnknownWordIsEmpty() throws Exception {
    Reply hit = new Reply();
    new JsonRequestSender2().submitSearchRequest(params("query", "Blue", "pageSize", 10, "page", 1), hit);
    JSONArray a = hit.await().list();
    assertEquals(2, a.length());
    assertEquals("Blue lake", a.getJSONObject(0).getString("wallpaperName"));
    Reply miss = new Reply();
    new JsonRequestSender2().submitSearchRequest(params("query", "zebra-unknown", "pageSize", 10, "page", 1), miss);
    assertEquals(0, miss.await().list().length());
  }

  @Test
  public void followThenUnfollowToggles() throws Exception {
    Reply on = new Reply();
    new JsonRequestSender2().sendPayload(params("id", 301, "state", 1), on);
    assertTrue(on.await().object().getBoolean("alreadyConcern"));
    Reply topic = new Reply();
    new JsonRequestSender2().sendTopicWallPaper(params("topicId", 301, "pageSize", 2, "pageNo", 1, "sort", 0), topic);
    JSONObject t = topic.await().object();
    assertTrue(t.getBoolean("alreadyConcern"));
    assertEquals("13", t.getString("concernCount"));
    assertEquals(2, t.getJSONArray("wallpaperList").length());
    Reply off = new Reply();
    new JsonRequestSender2().sendPayload(params("id", 301, "state", 0), off);
    JSONObject o = off.await().object();
    assertEquals(false, o.getBoolean("alreadyConcern"));
    assertEquals("12", o.getString("concernCount"));
  }

  @Test
  public void failureCodeReachesOnFailure() throws Exception {
    Reply empty = new Reply();
    new JsonRequestSender2().sendPayloadWithCookieC(params("content", " ", "type", 1), empty);
    assertEquals(false, empty.await().ok);
    assertEquals(1, empty.json.getInt("code"));
    Reply sent = new Reply();
    new JsonRequestSender2().sendPayloadWithCookieC(params("content", "Nice app", "type", 1), sent);
    assertEquals(true, sent.await().ok);
    assertEquals(List.of("Nice app"), server.feedback(com.pipi.wallpaper.base.DeviceInformation.getDeviceId()));
  }
}
