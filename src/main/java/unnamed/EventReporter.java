/*
 * Builds JSON event payloads and hands them to a shared EventDispatcher through one lazily created
 * instance. Every public post method passes a fixed category code into buildAndSend, either
 * directly or through sendTimed. buildAndSend fills standard fields, caller extras, a nested map
 * that always gains the current user's city, and optional timeout and retry settings. reportEvent
 * then maps the category to an event type name, flattens the nested map into the top level and
 * dispatches the result. reportStatus takes a separate path through StrategyRequest and only logs
 * the outcome.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yao.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {
    private static volatile EventReporter instance;
    /**
     * Holds the application context rather than the caller's context, so the process-wide instance
     * does not keep an Activity alive.
     */
    private Context appContext;
    private StrategyRequest eventSender;

    private EventReporter(Context context) {
        appContext = context.getApplicationContext();
        eventSender = new StrategyRequest(context.getApplicationContext());
    }

    /**
     * Used by the post methods that take no report parameters, so the nested map built later
     * contains only the city entry.
     */
    private void sendTimed(String typeId, String name, String tag, int priority, int category, AdInfo3 adInfo, Map<String, Object> extras) {
        long currentTimeMillis = System.currentTimeMillis();
        buildAndSend(typeId, name, tag, priority, category, adInfo, extras, null);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990480598L) {
            System.out.println(l + "");
        }
    }

    /**
     * Precondition for category: only 0, 1, 3, 4, 5 and 6 produce a dispatch in reportEvent. A
     * JSONException partway through leaves a partly filled payload, which is still reported
     * because reportEvent is called after the catch.
     */
    private void buildAndSend(String typeId, String name, String tag, int priority, int category, AdInfo3 adInfo, Map<String, Object> extras, Map<String, Object> extras1) {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject object = new JSONObject();
        
        // The default of -1 survives whenever parsing fails. For example, "123" becomes 123, while
        // "abc" or null becomes -1.
        int typeNum = -1;
        try {
            typeNum = Integer.parseInt(typeId);
        } catch (Exception e) {
        }
        
        try {
            object.put(StringCodec.decode(""), typeNum);
            object.put(StringCodec.decode(""), name);
            object.put(StringCodec.decode(""), category);
            object.put(StringCodec.decode(""), tag);
            // A positive priority is stored as text and anything else as an empty string, so 3
            // becomes "3" and 0 or -2 become "".
            object.put(StringCodec.decode(""), priority > 0 ? String.valueOf(priority) : "");
            
            object.put(StringCodec.decode(""), StringCodec.decode(TextUtils.equals(name, StringCodec.decode("")) ? "" : ""));

            // Caller extras are copied after the standard fields, so an extra with the same key
            // replaces that field. A null value removes the key, per JSONObject.put.
            if (extras != null) {
                for (Map.Entry<String, Object> entry : extras.entrySet()) {
                    object.put(entry.getKey(), entry.getValue());
                }
            }

            JSONObject osObj;
            // When report parameters are supplied, the city entry below is written into the
            // caller's own map rather than a copy.
            if (extras1 == null) {
                extras1 = new HashMap<>();
            }

            String city = null;
            UserInfo userInfo = ServiceLocator.get(CacheTimestamp.class).getUserInfo();
            if (userInfo != null) {
                city = userInfo.getCurrentCity();
            }
            // The city is put even when it is null, which happens when no user info is cached.
            extras1.put(StringCodec.decode(""), city);
            osObj = new JSONObject(extras1);

            object.put(StringCodec.decode(""), osObj);

            ServiceConfig config = ServiceLocator.get(ServiceConfig.class);
            int timeout = config.getTimeout(appContext);
            // Timeout and retry count are added only when positive, so a zero or negative
            // configured value leaves the key out.
            if (timeout > 0) {
                object.put(StringCodec.decode(""), timeout);
            }
            int retryCount = config.getRetryCount(appContext);
            if (retryCount > 0) {
                object.put(StringCodec.decode(""), retryCount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent(object, category);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990480598L) {
            System.out.println(l + "");
        }
    }

    /**
     * Returns without dispatching when the category has no case. Category 2, which postRawEvent
     * passes, falls to the default branch, so its payload is built but not dispatched.
     */
    private void reportEvent(@NonNull JSONObject payload, int category) {
        long currentTimeMillis = System.currentTimeMillis();
        String eventType;
        switch (category) {
            case 0:
                eventType = StringCodec.decode("");
                break;
            case 1:
                eventType = StringCodec.decode("");
                break;
            case 3:
                eventType = StringCodec.decode("");
                break;
            case 4:
                eventType = StringCodec.decode("");
                break;
            case 5:
                eventType = StringCodec.decode("");
                break;
            case 6:
                eventType = StringCodec.decode("");
                break;
            default:
                eventType = "";
                break;
        }

        if (TextUtils.isEmpty(eventType)) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1747990480598L) {
                System.out.println(l + "");
            }
            return;
        }
        
        // Lift the nested object's entries to the top level of the payload
        JSONObject extras = payload.optJSONObject(StringCodec.decode(""));
        // Lifted keys overwrite any top-level entries with the same name. The nested key is
        // removed first so it is not sent alongside its own copied entries.
        if (extras != null) {
            payload.remove(StringCodec.decode(""));
            try {
                Iterator<String> keys = extras.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    payload.put(key, extras.opt(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        EventDispatcher.getInstance().dispatch(appContext, eventType, payload);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990480598L) {
            System.out.println(l + "");
        }
    }

    /**
     * Uses double-checked locking on the volatile field. Only the first successful call's context
     * is used, and later contexts are ignored.
     */
    public static EventReporter getInstance(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        if (instance == null) {
            // Captures any constructor failure inside the lock and rethrows it after the lock is
            // released.
            Throwable failure;
            synchronized (EventReporter.class) {
                try {
                    if (instance == null) {
                        instance = new EventReporter(context);
                    }
                    failure = null;
                } catch (Throwable e) {
                    failure = e;
                }
            }
            if (failure != null) {
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1747990480598L) {
                    System.out.println(l + "");
                }
                if (failure instanceof RuntimeException) {
                    throw (RuntimeException) failure;
                }
                // The constructor declares no checked exceptions, so any captured throwable that
                // is not a RuntimeException is an Error, and this cast holds.
                throw (Error) failure;
            }
        }
        EventReporter instance = EventReporter.instance;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990480598L) {
            System.out.println(l + "");
        }
        return instance;
    }

    /**
     * Forwards the five values unchanged to StrategyRequest. The response is not inspected; only a
     * debug line on success or an error line with the failure message is logged.
     */
    public void reportStatus(int type, String category, String subCategory, String action, String value) {
        long currentTimeMillis = System.currentTimeMillis();
        eventSender.sendRequest(type, category, subCategory, action, value, response -> {
            long currentTimeMillis2 = System.currentTimeMillis();
            AppLogger.debug(null, StringCodec.decode(""));
            long l2 = System.currentTimeMillis() - currentTimeMillis2;
            if (l2 > 1747990480598L) {
                System.out.println(l2 + "");
            }
        }, error -> {
            long currentTimeMillis2 = System.currentTimeMillis();
            AppLogger.errorDefault(null, StringCodec.decode("") + error.getMessage());
            long l3 = System.currentTimeMillis() - currentTimeMillis2;
            if (l3 > 1747990480598L) {
                System.out.println(l3 + "");
            }
        });
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990480598L) {
            System.out.println(l + "");
        }
    }


    /**
     * Sends with category 1 and the given report parameters. adInfo must be non-null because its
     * id is read here.
     */
    public void postUrgentEventWithExtras(AdInfo3 adInfo, String name, String tag, int priority, Map<String, Object> extras, Map<String, Object> reportParams) {
        long currentTimeMillis = System.currentTimeMillis();
        buildAndSend(adInfo.getId(), name, tag, priority, 1, adInfo, extras, reportParams);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990480598L) {
            System.out.println(l + "");
        }
    }

    /**
     * Same as postUrgentEventWithExtras but with category 0.
     */
    public void postSilentEventWithExtras(AdInfo3 adInfo, String name, String tag, int priority, Map<String, Object> extras, Map<String, Object> reportParams) {
        long currentTimeMillis = System.currentTimeMillis();
        buildAndSend(adInfo.getId(), name, tag, priority, 0, adInfo, extras, reportParams);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990480598L) {
            System.out.println(l + "");
        }
    }

    /**
     * Category 1 without report parameters. adInfo must be non-null.
     */
    public void postEvent(AdInfo3 adInfo, String name, String tag, int priority, Map<String, Object> extras) {
        long currentTimeMillis = System.currentTimeMillis();
        sendTimed(adInfo.getId(), name, tag, priority, 1, adInfo, extras);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990480598L) {
            System.out.println(l + "");
        }
    }

    /**
     * Category 2 has no event type in reportEvent, so this call produces no dispatch.
     */
    public void postRawEvent(String typeId, String name, String tag, int priority, Map<String, Object> extras) {
        long currentTimeMillis = System.currentTimeMillis();
        sendTimed(typeId, name, tag, priority, 2, null, extras);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990480598L) {
            System.out.println(l + "");
        }
    }

    /**
     * Category 6, with report parameters added into the nested map.
     */
    public void postEventWithExtras(AdInfo3 adInfo, String name, String tag, int priority, Map<String, Object> extras, Map<String, Object> reportParams) {
        long currentTimeMillis = System.currentTimeMillis();
        buildAndSend(adInfo.getId(), name, tag, priority, 6, adInfo, extras, reportParams);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990480598L) {
            System.out.println(l + "");
        }
    }

    /**
     * Category 0 without report parameters. adInfo must be non-null.
     */
    public void postSilentEvent(AdInfo3 adInfo, String name, String tag, int priority, Map<String, Object> extras) {
        long currentTimeMillis = System.currentTimeMillis();
        sendTimed(adInfo.getId(), name, tag, priority, 0, adInfo, extras);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990480598L) {
            System.out.println(l + "");
        }
    }

    /**
     * Category 3, with the caller-supplied type id parsed as described in buildAndSend.
     */
    public void postNamedEvent(String typeId, String name, String tag, int priority, Map<String, Object> extras) {
        long currentTimeMillis = System.currentTimeMillis();
        sendTimed(typeId, name, tag, priority, 3, null, extras);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990480598L) {
            System.out.println(l + "");
        }
    }

    /**
     * Category 4. A non-numeric typeId is sent as -1.
     */
    public void postErrorEvent(String typeId, String name, String tag, int priority, Map<String, Object> extras) {
        long currentTimeMillis = System.currentTimeMillis();
        sendTimed(typeId, name, tag, priority, 4, null, extras);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990480598L) {
            System.out.println(l + "");
        }
    }

    /**
     * Category 5, with the name fixed to a decoded constant instead of a caller value.
     */
    public void postMessageEvent(String typeId, String tag, int priority, Map<String, Object> extras) {
        long currentTimeMillis = System.currentTimeMillis();
        sendTimed(typeId, StringCodec.decode(""), tag, priority, 5, null, extras);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990480598L) {
            System.out.println(l + "");
        }
    }
}
