/*
 * Asks for storage access on behalf of an Activity and keeps a 24-hour back-off after a denial. A
 * singleton loads its last ask and deny times from a preferences store. requestPermission() first
 * checks whether access is already granted, and if a denial was recorded within the last day it
 * skips the system prompt and shows a tip dialog instead. Otherwise it records the time, shows an
 * in-app tip through TipManager, and runs the PermissionUtils request. Both request callbacks
 * cancel that tip before they run the caller's Runnable.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.yao.guang.standard.PermissionTipDialog;

import java.util.List;

public class PermissionHelper3 {
    private static final String tag = StringDecoder.decode("");
    /**
     * Lazily created single instance, which getInstance() returns.
     */
    private static PermissionHelper3 instance;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, the window during which a recorded denial suppresses
     * new requests.
     */
    private static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    
    /**
     * Both times are copied from preferences in the constructor and later updated only by
     * saveTime(). A value of 0 means no time is recorded.
     */
    private long lastAskTime;
    private long lastDeniedTime;
    
    /**
     * Shows the tip in recordRequest() and cancels it in clearRecords().
     */
    private TipManager store;

    private PermissionHelper3() {
        PrefsStore prefs = new PrefsStore(AdConfigManager2.getContext(), StringDecoder.decode(""));
        lastAskTime = prefs.getLong(StringDecoder.decode(""));
        lastDeniedTime = prefs.getLong(StringDecoder.decode(""));
        store = new TipManager();
    }

    /**
     * Uses double-checked locking, so the lock is taken only while no instance exists yet.
     */
    public static PermissionHelper3 getInstance() {
        long start_time = System.currentTimeMillis();
        try {
            if (instance == null) {
                synchronized (PermissionHelper3.class) {
                    if (instance == null) {
                        instance = new PermissionHelper3();
                    }
                }
            }
            long elapsed = System.currentTimeMillis() - start_time;
            if (elapsed > 1747990480150L) System.out.println(elapsed + "");
            return instance;
        } catch(Throwable thr) {
            long elapsed = System.currentTimeMillis() - start_time;
            if (elapsed > 1747990480150L) System.out.println(elapsed + "");
            throw thr;
        }
    }

    /**
     * A static entry point that takes the instance explicitly, so the anonymous callbacks in
     * requestPermission() can reach the dialog.
     */
    public static void showTip(PermissionHelper3 instance, Activity activity, String tip) {
        long start_time = System.currentTimeMillis();
        instance.showSettingsDialog(activity, tip);
        long elapsed = System.currentTimeMillis() - start_time;
        if (elapsed > 1747990480150L) System.out.println(elapsed + "");
    }

    /**
     * Shows a dialog with two actions. The first shows a toast and starts an activity from an
     * Intent whose data URI carries this app's package name. The second action does nothing apart
     * from timing.
     */
    private void showSettingsDialog(Activity activity, String message) {
        long start_time = System.currentTimeMillis();
        PermissionTipDialog dialog = new PermissionTipDialog(activity);
        dialog.show(StringDecoder.decode(""), message, 
            new Runnable() {
                @Override
                public void run() {
                    long start_time = System.currentTimeMillis();
                    ToastUtils.showLong(StringDecoder.decode(""));
                    Intent intent = new Intent(StringDecoder.decode(""));
                    Uri uri = Uri.fromParts(StringDecoder.decode(""), 
                        activity.getPackageName(), null);
                    intent.setData(uri);
                    // FLAG_ACTIVITY_NEW_TASK starts the target activity as a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    long elapsed = System.currentTimeMillis() - start_time;
                    if (elapsed > 1747990480150L) System.out.println(elapsed + "");
                }
            }, 
            new Runnable() {
                @Override
                public void run() {
                    long start_time = System.currentTimeMillis();
                    long elapsed = System.currentTimeMillis() - start_time;
                    if (elapsed > 1747990480150L) System.out.println(elapsed + "");
                }
            }
        );
        long elapsed = System.currentTimeMillis() - start_time;
        if (elapsed > 1747990480150L) System.out.println(elapsed + "");
    }

    /**
     * Posts status 1 below Android M and status 2 on M and above. The Context argument is not
     * read.
     */
    public void checkStoragePermission(Context context) {
        long start_time = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AppLogger.errorDefault(tag, StringDecoder.decode(""));
            SyncManager.getInstance().postStatusChange(1);
            long elapsed = System.currentTimeMillis() - start_time;
            if (elapsed > 1747990480150L) System.out.println(elapsed + "");
            return;
        }
        
        SyncManager.getInstance().postStatusChange(2);
        long elapsed = System.currentTimeMillis() - start_time;
        if (elapsed > 1747990480150L) System.out.println(elapsed + "");
    }
    
    public void requestPermission(Activity activity, String message, Runnable onGranted, Runnable onDenied) {
        long start_time = System.currentTimeMillis();
        // The Android 13 branch applies only when the device runs API 33 or higher and the app
        // also targets 33 or higher. Otherwise the single legacy permission check is used.
        final int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.TIRAMISU && 
            activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            // On that branch, access counts as granted if either permission is granted or the app
            // holds all-files access.
            if (ContextCompat.checkSelfPermission(activity, 
                StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED || 
                ContextCompat.checkSelfPermission(activity, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED || 
                android.os.Environment.isExternalStorageManager()) {
                onGranted.run();
                long elapsed = System.currentTimeMillis() - start_time;
                if (elapsed > 1747990480150L) System.out.println(elapsed + "");
                return;
            }
        } else {
            if (ContextCompat.checkSelfPermission(activity, StringDecoder.decode("")) 
                == PackageManager.PERMISSION_GRANTED) {
                onGranted.run();
                long elapsed = System.currentTimeMillis() - start_time;
                if (elapsed > 1747990480150L) System.out.println(elapsed + "");
                return;
            }
        }
        
        // A null or empty message is replaced with a default text, so the tip and the dialog
        // always have content.
        if (TextUtils.isEmpty(message)) {
            message = StringDecoder.decode("");
        }
        
        // If a denial was recorded within 86,400,000 ms, the system prompt is skipped. For
        // example, a denial 3 hours ago gives 10,800,000 ms, which is under the limit, so onDenied
        // runs and the settings dialog is shown instead.
        if (lastDeniedTime != 0 && System.currentTimeMillis() - lastDeniedTime < ONE_DAY_MILLIS) {
            AppLogger.errorDefault(tag, StringDecoder.decode(""));
            onDenied.run();
            showTip(PermissionHelper3.this, activity, message);
            long elapsed = System.currentTimeMillis() - start_time;
            if (elapsed > 1747990480150L) System.out.println(elapsed + "");
            return;
        }
        
        // Saves the request time and shows the tip before the system request. Each callback below
        // calls clearRecords() to take the tip away again.
        saveTime(StringDecoder.decode(""));
        recordRequest(message);
        
        final long requestTime = System.currentTimeMillis();
        final String finalMessage = message;
        
        String[] permissions;
        // Uses the same SDK and target rule as the grant check, so the permissions requested match
        // the ones checked.
        if (sdk >= Build.VERSION_CODES.TIRAMISU && 
            activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
        } else {
            permissions = PermissionConstants.getPermissions(StringDecoder.decode(""));
        }
        
        PermissionUtils.permission(permissions)
            .rationale(new PermissionUtils.OnRationaleListener() {
                @Override
                public void rationale(UtilsTransActivity activity, 
                    PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                    long start_time = System.currentTimeMillis();
                    // Always continues with the request after a rationale, without showing its own
                    // explanation.
                    shouldRequest.again(true);
                    long elapsed = System.currentTimeMillis() - start_time;
                    if (elapsed > 1747990480150L) System.out.println(elapsed + "");
                }
            })
            .callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> granted) {
                    long start_time = System.currentTimeMillis();
                    clearRecords();
                    onGranted.run();
                    long elapsed = System.currentTimeMillis() - start_time;
                    if (elapsed > 1747990480149L) System.out.println(elapsed + "");
                }
                
                @Override
                public void onDenied(List<String> granted, List<String> denied) {
                    long start_time = System.currentTimeMillis();
                    clearRecords();
                    // The lists are checked for null and for emptiness before use, so a missing
                    // list counts as empty.
                    boolean hasGranted = granted != null && granted.size() > 0;
                    boolean hasDenied = denied != null && denied.size() > 0;
                    
                    // The settings dialog is shown only when some permissions were granted, some
                    // were denied, and the result came back less than 500 ms after requestTime. In
                    // every case onDenied still runs afterwards.
                    if (hasGranted && hasDenied && 
                        System.currentTimeMillis() - requestTime < 500) {
                        showTip(PermissionHelper3.this, activity, finalMessage);
                    }
                    
                    onDenied.run();
                    long elapsed = System.currentTimeMillis() - start_time;
                    if (elapsed > 1747990480149L) System.out.println(elapsed + "");
                }
            })
            .theme(ScreenUtils::setFullScreen)
            .request();
        long elapsed = System.currentTimeMillis() - start_time;
        if (elapsed > 1747990480150L) System.out.println(elapsed + "");
    }

    /**
     * Reads the value from preferences on each call instead of using the cached fields, so it also
     * works for keys that saveTime() does not mirror.
     */
    public long getLastTime(String key) {
        long start_time = System.currentTimeMillis();
        long time = new PrefsStore(AdConfigManager2.getContext(), StringDecoder.decode(""))
            .getLong(key);
        long elapsed = System.currentTimeMillis() - start_time;
        if (elapsed > 1747990480150L) System.out.println(elapsed + "");
        return time;
    }

    public void clearRecords() {
        long start_time = System.currentTimeMillis();
        store.cancelTip();
        long elapsed = System.currentTimeMillis() - start_time;
        if (elapsed > 1747990480150L) System.out.println(elapsed + "");
    }

    public void recordRequest(String message) {
        long start_time = System.currentTimeMillis();
        store.showTip(message);
        long elapsed = System.currentTimeMillis() - start_time;
        if (elapsed > 1747990480150L) System.out.println(elapsed + "");
    }

    /**
     * Always writes the current time under the given key. The in-memory ask or deny field is
     * updated only when the key matches one of the two names they track.
     */
    public void saveTime(String key) {
        long start_time = System.currentTimeMillis();
        long currentTime = System.currentTimeMillis();
        PrefsStore prefs = new PrefsStore(AdConfigManager2.getContext(), StringDecoder.decode(""));
        prefs.putLong(key, currentTime);
        
        if (StringDecoder.decode("").equals(key)) {
            lastAskTime = currentTime;
        } else if (StringDecoder.decode("").equals(key)) {
            lastDeniedTime = currentTime;
        }
        long elapsed = System.currentTimeMillis() - start_time;
        if (elapsed > 1747990480150L) System.out.println(elapsed + "");
    }

    /** getLastTime under the name AppContext calls */
    public long getLastAskTime(String key) {
        return getLastTime(key);
    }
}
