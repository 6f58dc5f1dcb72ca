/*
 * Sends JSON reports through one process-wide PostReporter, which is built from AdConfigManager's
 * context the first time getInstance runs. postJson and sendJson pass on the caller's listeners
 * but replace any null one with a callback that does nothing. requestJson always supplies its own
 * callbacks, which ignore the outcome. Each method also times itself in milliseconds and prints
 * the figure only when it exceeds a fixed threshold.
 */
package unnamed;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class ReportClient {
    /**
     * Declared volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed ReportClient, which double-checked locking relies on.
     */
    private static volatile ReportClient instance;

    /**
     * Created once in the constructor and shared by every call on the singleton; all three public
     * methods delegate to it.
     */
    private PostReporter client;

    /**
     * Private, so getInstance is the only way to get an object; AdConfigManager.getContext() is
     * read here once, on the first getInstance call, and the reporter keeps that context
     * afterwards.
     */
    private ReportClient() {
        client = new PostReporter(AdConfigManager.getContext());
    }

    public static ReportClient getInstance() {
        long startTs = System.currentTimeMillis();
        // This unsynchronized check lets every call after the first return without taking the
        // class lock.
        if (instance == null) {
            synchronized (ReportClient.class) {
                // Checked again inside the lock because another thread may have created the
                // instance while this one waited, and a second construction would replace it.
                if (instance == null) {
                    instance = new ReportClient();
                }
            }
        }
        ReportClient result = instance;
        long endTs = System.currentTimeMillis() - startTs;
        if (endTs > 1747990480143L) {
            System.out.println(endTs + "ms)");
        }
        return result;
    }

    public void postJson(JSONObject msg, final Requests.Config<JSONObject> listener, final Requests.ErrorListener errorListener) {
        long startTs = System.currentTimeMillis();
        // When listener or errorListener is null, a callback that does nothing with the result is
        // passed instead, so postObject never receives null for either.
        client.postObject(msg,
                listener != null ? listener : new Requests.Config<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        long callbackStartTs = System.currentTimeMillis();
                        long callbackEndTs = System.currentTimeMillis() - callbackStartTs;
                        if (callbackEndTs > 1747990480143L) {
                            System.out.println(callbackEndTs + "ms)");
                        }
                    }
                },
                errorListener != null ? errorListener : new Requests.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        long callbackStartTs = System.currentTimeMillis();
                        long callbackEndTs = System.currentTimeMillis() - callbackStartTs;
                        if (callbackEndTs > 1747990480143L) {
                            System.out.println(callbackEndTs + "ms)");
                        }
                    }
                }
        );
        long endTs = System.currentTimeMillis() - startTs;
        if (endTs > 1747990480143L) {
            System.out.println(endTs + "ms)");
        }
    }

    /**
     * Fire-and-forget: the caller passes only an event name and payload and gets no callback, and
     * the supplied listeners discard both the response and any VolleyError.
     */
    public void requestJson(String name, JSONObject msg) {
        long startTs = System.currentTimeMillis();
        client.postEvent(
                name, msg, new Requests.Config<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        long callbackStartTs = System.currentTimeMillis();
                        // processResponse is the anonymous listener's own method and does nothing
                        // with the response apart from its timing check.
                        processResponse(response);
                        long callbackEndTs = System.currentTimeMillis() - callbackStartTs;
                        if (callbackEndTs > 1747990480143L) {
                            System.out.println(callbackEndTs + "ms)");
                        }
                    }

                    public void processResponse(JSONObject response) {
                        long callbackStartTs = System.currentTimeMillis();
                        long callbackEndTs = System.currentTimeMillis() - callbackStartTs;
                        if (callbackEndTs > 1747990480143L) {
                            System.out.println(callbackEndTs + "ms)");
                        }
                    }
                },
                new Requests.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        long callbackStartTs = System.currentTimeMillis();
                        long callbackEndTs = System.currentTimeMillis() - callbackStartTs;
                        if (callbackEndTs > 1747990480143L) {
                            System.out.println(callbackEndTs + "ms)");
                        }
                    }
                });
        long endTs = System.currentTimeMillis() - startTs;
        if (endTs > 1747990480143L) {
            System.out.println(endTs + "ms)");
        }
    }

    /**
     * Same null-to-no-op substitution as postJson; the only difference is that the payload goes to
     * postWithFlag instead of postObject.
     */
    public void sendJson(JSONObject msg, final Requests.Config<JSONObject> listener, final Requests.ErrorListener errorListener) {
        long startTs = System.currentTimeMillis();
        client.postWithFlag(msg,
                listener != null ? listener : new Requests.Config<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        long callbackStartTs = System.currentTimeMillis();
                        long callbackEndTs = System.currentTimeMillis() - callbackStartTs;
                        if (callbackEndTs > 1747990480143L) {
                            System.out.println(callbackEndTs + "ms)");
                        }
                    }
                },
                errorListener != null ? errorListener : new Requests.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        long callbackStartTs = System.currentTimeMillis();
                        long callbackEndTs = System.currentTimeMillis() - callbackStartTs;
                        if (callbackEndTs > 1747990480143L) {
                            System.out.println(callbackEndTs + "ms)");
                        }
                    }
                }
        );
        long endTs = System.currentTimeMillis() - startTs;
        if (endTs > 1747990480143L) {
            System.out.println(endTs + "ms)");
        }
    }

}
