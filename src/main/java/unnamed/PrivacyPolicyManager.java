/*
 * Gates app launch on privacy-policy consent and keeps that consent in a preferences store. The
 * constructor loads the confirmed flag and a config address from the store. checkPrivacy then
 * consults the dialog controller, the ad config, the user id and the base config to decide whether
 * to show the policy dialog or report success at once. Agreeing in the dialog marks the policy
 * confirmed, persists it and notifies the NavigationCallback, and setAgreed tells registered
 * listeners of each change. revokePolicy clears the stored state, shows a logout tip, finishes
 * every activity and ends the process.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.yao.guang.pack.activity.LogoutTipActivity;
import com.yao.guang.pack.dialog.PrivacyPolicyDialog;
import com.yao.guang.pack.dialog.PrivacyPolicyVChangeDialog;
import com.yao.guang.pack.dialog.RevokePrivacyPolicyDialog;
import com.yao.guang.statistics.cache.StatCacheManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class PrivacyPolicyManager {

    /**
     * Assigned once by getInstance under the class lock; volatile so other threads see the fully
     * built object.
     */
    private static volatile PrivacyPolicyManager instance;

    /**
     * Persists the confirmed flag, the config address and the unique id across launches.
     */
    private PrefsStore store;

    /**
     * Address used by fetchConfig; loaded from the store and replaced by each handled config
     * response.
     */
    private String configUrl;

    /**
     * Held in memory only and never read from the store, so it starts false in every process.
     */
    private boolean agreed = false;

    /**
     * Cached copy of the stored flag; markPolicyConfirmed sets both, while logoutAndExit clears
     * only the stored one before the process exits.
     */
    private boolean policyConfirmed;

    private SyncManager prefs = SyncManager.getInstance();

    /**
     * Runs once per process through getInstance, and needs AdConfigManager2 to already hold the
     * application.
     */
    private PrivacyPolicyManager() {
        Application app = AdConfigManager2.getApplication();
        store = new PrefsStore(app, StringCodec.decode(""));

        policyConfirmed = store.getBoolean(StringCodec.decode(""), false);
        configUrl = store.getString(StringCodec.decode(""));
    }

    private void handleConfig(Activity activity, JSONObject json) {
        // The new address is saved in memory and in the store even when empty; the change dialog
        // appears only when the response asks for it.
        boolean needShowDialog = json.optBoolean(StringCodec.decode(""), false);
        String newUrl = json.optString(StringCodec.decode(""));
        String content = json.optString(StringCodec.decode(""));
        this.configUrl = newUrl;
        if (needShowDialog) {
            PrivacyPolicyVChangeDialog.show(activity, content);
        }
        store.putString(StringCodec.decode(""), newUrl);
    }

    public void fetchConfig(Activity activity) {
        // Fetch errors are ignored, so configUrl keeps its old value when the request fails.
        FeatureGate.greaterThanOrEqual(1);
        ConfigClient.getInstance()
                .fetch(configUrl, json -> handleConfig(activity, json), error -> {
                });
    }

    /**
     * The first call generates and stores an id; later calls read that same value back until the
     * store entry is cleared.
     */
    public String getUniqueId() {

        uniqueId = store.getString(StringCodec.decode(""));

        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = IdGenerator.generateUniqueId();
            store.putString(StringCodec.decode(""), uniqueId);
        }
        return uniqueId;
    }

    public static PrivacyPolicyManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists.
        if (instance == null) {
            synchronized (PrivacyPolicyManager.class) {
                if (instance == null) {
                    instance = new PrivacyPolicyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Written by getUniqueId, which rereads the store on every call rather than using this cache.
     */
    private String uniqueId;

    /**
     * Returns false once confirmed; otherwise, when shouldShowPolicy is true, the base config's
     * load result decides, and when it is false the answer is true.
     */
    public boolean checkPermitted(final BaseConfig baseAdConfig) {
        if (policyConfirmed) {
            return false;
        } else {
            if (shouldShowPolicy()) {
                return baseAdConfig.load();
            } else {
                return true;
            }
        }

    }

    public void checkPrivacy(final Activity activity, NavigationCallback callback) {
        // The controller's own requirement is checked before the stored confirmation, so a
        // required dialog shows even after an earlier agreement.
        if (PolicyDialogController.getInstance().isPolicyRequired()) {
            PolicyDialogController.getInstance().showPolicyDialog(activity, callback);
        } else if (policyConfirmed) {
            callback.onSuccess();
        } else {
            AdConfig adConfig = AdConfigManager2.getAdConfig();
            if (adConfig.isEnabled()) {
                showPrivacyPolicy(activity, callback);
                // Runs right after the policy request starts, not after the user answers.
                Storage.saveTimeout(2000);
            } else {
                // Without a user id the base config is loaded asynchronously; with one the sync
                // result is read directly. In both branches a policy that should show is skipped
                // and silently confirmed when the config or sync says no, and shown in every other
                // case.
                if (TextUtils.isEmpty(prefs.getUserId())) {
                    prefs.getConfig(new BaseConfigCallback() {
                        @Override
                        public void onLoaded(BaseConfig baseAdConfig) {
                            if (shouldShowPolicy()) {
                                if (baseAdConfig.load()) {
                                    showPolicy(PrivacyPolicyManager.this, activity, callback);
                                } else {
                                    confirmPolicy(PrivacyPolicyManager.this);
                                    callback.onSuccess();
                                }
                            } else {
                                showPolicy(PrivacyPolicyManager.this, activity, callback);
                            }
                        }
                    });
                } else {
                    if (shouldShowPolicy()) {
                        if (prefs.isResultOk()) {
                            showPrivacyPolicy(activity, callback);
                        } else {
                            markPolicyConfirmed();
                            callback.onSuccess();
                        }
                    } else {
                        showPrivacyPolicy(activity, callback);
                    }
                }
            }

        }
    }

    /**
     * Static bridges to private methods, called from the anonymous callbacks.
     */
    public static void showPolicy(PrivacyPolicyManager manager, final Activity activity, NavigationCallback callback) {
        manager.showPrivacyPolicy(activity, callback);
    }

    public static void confirmPolicy(PrivacyPolicyManager manager) {
        manager.markPolicyConfirmed();
    }

    private void markPolicyConfirmed() {
        // Setting the field and the store together makes the next process start already confirmed.
        this.policyConfirmed = true;
        store.putBoolean(StringCodec.decode(""), true);
    }

    private void showPrivacyPolicy(final Activity activity, final NavigationCallback callback) {
        PolicyDialogController.getInstance().requestPolicy(new PolicyCallback() {
            @Override
            public void onError() {

            }

            @Override
            public void onResult(boolean needDialog) {
                if (needDialog) {
                    PolicyDialogController.getInstance().showPolicyDialog(activity, callback);
                } else {
                    PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity);
                    // Select codes: 0 before the dialog appears, then 1 and onSuccess on
                    // agreement, or only 2 on refusal, which never reaches onSuccess.
                    callback.onSelect(0);
                    dialog.show(new Runnable() {
                        @Override
                        public void run() {
                            PrivacyPolicyManager.confirmPolicy(PrivacyPolicyManager.this);
                            // Acts only if agreed was true before; it then refreshes reporting
                            // with false and may start a sync.
                            PrivacyPolicyManager.this.setAgreed(false, true);
                            callback.onSelect(1);
                            callback.onSuccess();
                            StatCacheManager.getInstance(activity).flush();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            callback.onSelect(2);
                        }
                    });
                }
            }
        });
    }

    public boolean shouldShowPolicy() {
        final AdConfig adConfig = AdConfigManager2.getAdConfig();
        if (adConfig != null) {
            // Example: with user id "u1" listed in the sources this returns false; otherwise
            // priority 0 gives true, and a null config also gives true.
            if (adConfig.getSources() != null && !TextUtils.isEmpty(prefs.getUserId())) {
                for (String source : adConfig.getSources()) {
                    if (prefs.getUserId().equals(source)) {
                        return false;
                    }
                }
            }
            return adConfig.getPriority() == 0;
        }
        return true;
    }

    public void setAgreed(boolean agreedState, boolean isFrom) {
        boolean oldValue = agreed;
        agreed = agreedState;
        // Reporting refresh and sync happen only on a true-to-false change; isFrom only gates the
        // sync start.
        if (oldValue && !agreedState) {
            ReportManager.getInstance().refresh(agreed);
            StatReporter2.getInstance(AdConfigManager2.getApplication()).flushCachedEvents(agreed);
            if (isFrom && !SyncManager.getInstance().isSyncFlagSet()) {
                SyncManager.getInstance().startSync();
            }
        }
        if (oldValue != agreedState) {
            // Listeners run on the caller's thread; the copy-on-write list lets a listener
            // register others during this loop.
            for (PolicyListener listener : listeners) listener.onAgreeChanged(agreedState);
        }
    }

    public boolean getAgreed() {
        return this.agreed;
    }

    public int getStatus() {
        return 0;
    }

    public boolean getPolicyConfirmed() {
        return policyConfirmed;
    }

    public void revokePolicy(final Activity activity) {
        // The first action does nothing; the second re-requests the ad config when present,
        // ignoring the reply, then logs out.
        RevokePrivacyPolicyDialog.show(activity,
                () -> {
                },
                new Runnable() {
                    @Override
                    public void run() {
                        AdConfig adConfig = AdConfigManager2.getAdConfig();
                        if (adConfig != null && adConfig.getAdRequest() != null) {
                            ConfigClient.getInstance().fetch(adConfig.getAdRequest(), null, null);
                        }
                        logout(PrivacyPolicyManager.this, activity);
                    }
                });
    }

    public static void logout(PrivacyPolicyManager manager, Activity activity) {
        manager.logoutAndExit(activity);
    }

    private void logoutAndExit(Activity activity) {
        // The store is cleared before the tip activity starts and all activities finish;
        // System.exit follows 100 ms later through ThreadUtil.
        store.putBoolean(StringCodec.decode(""), false);
        store.putString(StringCodec.decode(""), null);
        LogoutTipActivity.start(activity);
        PolicyDialogController.getInstance().setRevoked(false);
        PolicyDialogController.getInstance().setDialogShown(false);
        ActivityUtils.finishAllActivities();

        // Exits the process after a short delay.
        ThreadUtil.runDelayed(() -> {
            System.exit(0);
        }, 100L);
    }

    // under the names AppContext calls
    private final List<PolicyListener> listeners = new CopyOnWriteArrayList<>();

    /** the privacy step (checkPrivacy): the callback hears onResult(false) once the launch may go on, onError() on a refusal */
    public void show(Activity activity, PolicyCallback callback) {
        checkPrivacy(activity, new NavigationCallback() {
            // Only a refusal (code 2) becomes onError and success becomes onResult(false); codes 0
            // and 1, onNavigate and onDone are dropped.
            @Override public void onSelect(int selectType) { if (selectType == 2) callback.onError(); }

            @Override public void onSuccess() { callback.onResult(false); }

            @Override public void onNavigate() {}

            @Override public void onDone(int ecpm) {}
        });
    }

    /** false when the listener was added before */
    public boolean addListener(PolicyListener listener) {
        // Short-circuits: null returns false without touching the list, and the contains check
        // keeps duplicates out.
        return listener != null && !listeners.contains(listener) && listeners.add(listener);
    }
}
