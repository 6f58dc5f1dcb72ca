/*
 * Decides whether to open LogoutTipActivity and stores the tip state that decision uses.
 * showLogoutTip first asks TipRepository. If that reports false, it calls checkTipState, which
 * answers true at once from a stored flag or else asks EcpmUploader. In that case it writes three
 * fields from the reply into PrefsStore and answers with the first of them. A true answer starts
 * the activity. One instance is shared, built lazily from the first Context passed to getInstance,
 * and the short methods at the end only forward to the longer ones.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.yao.guang.pack.activity.LogoutTipActivity;

import org.json.JSONObject;

public class LogoutTipManager {
    public interface TipStateCallback {
        void onResult(boolean shouldShow);
    }

    /**
     * volatile, so the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile LogoutTipManager instance;
    private final EcpmUploader store;
    private static final String prefKey = StringCodec.decode("");

    private LogoutTipManager(Context context) {
        // The application context is kept so the singleton does not hold on to the caller's
        // Activity.
        this.store = new EcpmUploader(context.getApplicationContext());
    }

    /**
     * Reads three fields from the reply. The time is read only when the first boolean is true and
     * is 0 otherwise, so a reply with that flag false saves 0 whatever time it carries. All three
     * values are saved before the callback hears the first boolean.
     */
    private void applyRemoteConfig(TipStateCallback callback, JSONObject response) {
        long __t0 = System.currentTimeMillis();
        try {
            boolean neverTip = response.optBoolean(StringCodec.decode(""), false);
            boolean tipShown = response.optBoolean(StringCodec.decode(""), false);
            long lastTipTime = neverTip ? response.optLong(StringCodec.decode(""), 0L) : 0L;
            saveTipState(neverTip, tipShown, lastTipTime);
            callback.onResult(neverTip);
        } finally {
            long __cost = System.currentTimeMillis() - __t0;
            if (__cost > 1747990479877L) System.out.println(__cost + "");
        }
    }

    /**
     * Later calls return the first instance and ignore their Context argument.
     */
    public static LogoutTipManager getInstance(Context context) {
        long __t0 = System.currentTimeMillis();
        try {
            if (instance == null) {
                synchronized (LogoutTipManager.class) {
                    if (instance == null) {
                        instance = new LogoutTipManager(context);
                    }
                }
            }
            return instance;
        } finally {
            long __cost = System.currentTimeMillis() - __t0;
            if (__cost > 1747990479877L) System.out.println(__cost + "");
        }
    }

    public void checkTipState(TipStateCallback callback) {
        long __t0 = System.currentTimeMillis();
        try {
            // A true stored flag answers true without any request. Otherwise the answer comes
            // later from the uploadEcpm callback, and null is passed as the error listener.
            PrefsStore prefs = new PrefsStore(AdConfigManager2.getContext(), StringCodec.decode(""));
            boolean neverTip = prefs.getBoolean(StringCodec.decode(""), false);
            if (neverTip) {
                callback.onResult(true);
            } else {
                store.uploadEcpm(response -> {
                    applyRemoteConfig(callback, response);
                }, null);
            }
        } finally {
            long __cost = System.currentTimeMillis() - __t0;
            if (__cost > 1747990479877L) System.out.println(__cost + "");
        }
    }

    public void showLogoutTip(Activity activity) {
        long __t0 = System.currentTimeMillis();
        try {
            // The decision continues in this TipCallback; onFailed shows nothing.
            TipRepository.getInstance().requestTip(new TipCallback() {
                @Override
                public void onResult(boolean filterStatus) {
                    long __t0 = System.currentTimeMillis();
                    try {
                        // A true filter status ends the flow without checking the tip state.
                        if (filterStatus) {
                            return;
                        }
                        LogoutTipManager.this.checkTipState(shouldShow -> {
                            long __t1 = System.currentTimeMillis();
                            try {
                                // Only a true answer from checkTipState opens the tip screen,
                                // started from the given activity.
                                if (shouldShow) {
                                    LogoutTipActivity.start(activity);
                                }
                            } finally {
                                long __cost = System.currentTimeMillis() - __t1;
                                if (__cost > 1747990479877L) System.out.println(__cost + "");
                            }
                        });
                    } finally {
                        long __cost = System.currentTimeMillis() - __t0;
                        if (__cost > 1747990479876L) System.out.println(__cost + "");
                    }
                }

                @Override
                public void onFailed() {
                    long __t0 = System.currentTimeMillis();
                    try {
                    } finally {
                        long __cost = System.currentTimeMillis() - __t0;
                        if (__cost > 1747990479876L) System.out.println(__cost + "");
                    }
                }
            });
        } finally {
            long __cost = System.currentTimeMillis() - __t0;
            if (__cost > 1747990479877L) System.out.println(__cost + "");
        }
    }

    /**
     * Reads one stored boolean, which is false when it was never written.
     */
    public boolean isTipDismissed() {
        long __t0 = System.currentTimeMillis();
        try {
            PrefsStore prefs = new PrefsStore(AdConfigManager2.getContext(), StringCodec.decode(""));
            return prefs.getBoolean(StringCodec.decode(""), false);
        } finally {
            long __cost = System.currentTimeMillis() - __t0;
            if (__cost > 1747990479877L) System.out.println(__cost + "");
        }
    }

    /**
     * Writes the three values through a new PrefsStore on each call; checkTipState and
     * isTipDismissed read back through PrefsStore as well.
     */
    public void saveTipState(boolean neverTip, boolean tipShown, long lastTipTime) {
        long __t0 = System.currentTimeMillis();
        try {
            PrefsStore prefs = new PrefsStore(AdConfigManager2.getContext(), StringCodec.decode(""));
            prefs.putBoolean(StringCodec.decode(""), neverTip);
            prefs.putBoolean(StringCodec.decode(""), tipShown);
            prefs.putLong(StringCodec.decode(""), lastTipTime);
        } finally {
            long __cost = System.currentTimeMillis() - __t0;
            if (__cost > 1747990479877L) System.out.println(__cost + "");
        }
    }

    /**
     * Forwards straight to EcpmUploader.uploadEcpmFlagged and changes no state in this class.
     */
    public void requestConfig(Requests.Config<JSONObject> configListener, Requests.ErrorListener errorListener) {
        long __t0 = System.currentTimeMillis();
        try {
            store.uploadEcpmFlagged(configListener, errorListener);
        } finally {
            long __cost = System.currentTimeMillis() - __t0;
            if (__cost > 1747990479877L) System.out.println(__cost + "");
        }
    }

    // under the names AppContext calls
    public void check(TipStateCallback callback) { checkTipState(callback); }

    public void showTip(Activity activity) { showLogoutTip(activity); }

    public void show(Requests.Config<JSONObject> configListener, Requests.ErrorListener errorListener) { requestConfig(configListener, errorListener); }

    public boolean isDismissed() { return isTipDismissed(); }
}
