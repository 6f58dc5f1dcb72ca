/*
 * Holds one PostReporter for the process and forwards report objects to it: Send posts the object
 * plainly, and Post sends it through postWithFlag.
 */
package unnamed;

import org.json.JSONObject;

/** Sends ReportManager's report objects through the SDK's report client (PostReporter): plain, or with its flag. */
public final class StatParamProvider {
    private static volatile StatParamProvider instance;
    /**
     * Created with the SDK context when the singleton is first built, so AdConfigManager2 must
     * already hold its context by then.
     */
    private final PostReporter reporter = new PostReporter(AdConfigManager2.getContext());

    private StatParamProvider() {}

    public static StatParamProvider getInstance() {
        if (instance == null) {
            synchronized (StatParamProvider.class) {
                if (instance == null) instance = new StatParamProvider();
            }
        }
        return instance;
    }

    public void Send(JSONObject data, Requests.Config<JSONObject> success, Requests.ErrorListener error) {
        reporter.postObject(data, success, error);
    }

    public void Post(JSONObject data, Requests.Config<JSONObject> success, Requests.ErrorListener error) {
        reporter.postWithFlag(data, success, error);
    }
}
