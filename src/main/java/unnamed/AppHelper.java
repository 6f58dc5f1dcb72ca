/*
 * Static helpers around PackageManager and startActivity that look up package details (labels,
 * icons, version data, install time), build and fire intents, and find the current process name.
 * Several start methods go through startIntentSafely, which turns a failed startActivity into
 * false; openFile passes the intent from buildFileIntent to it. getProcessName tries up to four
 * sources in turn and uses getProcessNameReflect as the last one. The only shared state is the
 * static cachedFirstInstallTime, which getFirstInstallTime fills lazily. Each method measures its
 * own run time and, on its normal return paths, prints the elapsed milliseconds only when they
 * exceed a fixed constant.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AppHelper {

    /**
     * Zero also means "not yet loaded": getFirstInstallTime queries PackageManager again whenever
     * this is 0, so a failed lookup, which stores 0, is retried on the next call instead of being
     * kept.
     */
    private static long cachedFirstInstallTime = 0;

    /**
     * 根据PackageName获取该项目的LaunchIntent
     *
     * @param aPackageName 项目包名
     * @param aContext     application Context
     * @return LaunchIntent
     */
    public static Intent getLaunchIntent(String aPackageName, Context aContext) {
        // This start time and the elapsed check before each return make up the timing pattern
        // every method repeats: useTime is in milliseconds and is printed only when it is greater
        // than 1747990482225.
        long currTime = System.currentTimeMillis();
        Intent rVal = null;
        // A null argument leaves rVal null; otherwise the result is whatever
        // getLaunchIntentForPackage returns, which is null for a package that has no launcher
        // entry.
        if (aPackageName == null || aContext == null) {
        } else {
            PackageManager localPackageManager = aContext.getPackageManager();
            rVal = localPackageManager.getLaunchIntentForPackage(aPackageName);
        }
        long useTime = System.currentTimeMillis() - currTime;
        if (useTime > 1747990482225L) {
            System.out.println(useTime + "");
        }
        return rVal;
    }

    /*
     * 获得 SD 卡路径
     */
    public static String getExternalStoragePath() {

        long currTime = System.currentTimeMillis();

        String rVal = null;
        // The storage state is compared, ignoring case, with a decoded expected state; any other
        // state leaves rVal null, so callers must handle a null path.
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                StringCodec.decode(""))) {
            rVal = Environment.getExternalStorageDirectory().toString();
        }

        long useTime = System.currentTimeMillis() - currTime;
        if (useTime > 1747990482225L) {
            System.out.println(useTime + "");
        }

        return rVal;
    }

    public static int getAppIconResId(Context context, String pakageName) {

        long currTime = System.currentTimeMillis();

        // 0 is returned for null input, for a package that is not installed and for any failure. A
        // non-zero value is a resource id inside the target package, so it has to be resolved
        // against that package's resources and not the caller's.
        if (context == null || pakageName == null) {

            long useTime = System.currentTimeMillis() - currTime;
            if (useTime > 1747990482225L) {
                System.out.println(useTime + "");
            }

            return 0;
        }
        // NameNotFoundException for an unknown package ends up in the Exception branch.
        // OutOfMemoryError is swallowed with no output, and both paths fall through to return 0.
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(pakageName, 0);
            int icon = applicationInfo.icon;

            long useTime = System.currentTimeMillis() - currTime;
            if (useTime > 1747990482225L) {
                System.out.println(useTime + "");
            }

            return icon;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }

        long useTime = System.currentTimeMillis() - currTime;
        if (useTime > 1747990482225L) {
            System.out.println(useTime + "");
        }

        return 0;
    }

    public static List<String> getNonSystemPackageNames(Context context) {

        long currTime = System.currentTimeMillis();

        // A null context gives null and not an empty list, so callers must tell the two apart; a
        // device with only system packages gives an empty list.
        if (context == null) {

            long useTime = System.currentTimeMillis() - currTime;
            if (useTime > 1747990482225L) {
                System.out.println(useTime + "");
            }

            return null;
        }
        PackageManager pm = context.getPackageManager();

        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);

        List<String> versions = new ArrayList<>();

        for (PackageInfo info : installedPackages) {
            // FLAG_SYSTEM is a single bit, and the package is kept only when that bit is clear.
            // Example: flags 0x1 gives 0x1 & 0x1 = 1, so the package is skipped; flags 0x0 gives
            // 0, so it is kept.
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                versions.add(info.packageName);
        }

        long useTime = System.currentTimeMillis() - currTime;
        if (useTime > 1747990482225L) {
            System.out.println(useTime + "");
        }

        return versions;
    }

    public static boolean isActivityResolvable(Context context,
                                               ComponentName comp) {

        long currTime = System.currentTimeMillis();

        if (context == null || comp == null) {

            long useTime = System.currentTimeMillis() - currTime;
            if (useTime > 1747990482225L) {
                System.out.println(useTime + "");
            }

            return false;
        }
        boolean _result = false;
        // Any exception from PackageManager is printed and leaves _result false, so false covers
        // both "not found" and "lookup failed".
        try {
            PackageManager pm = context.getPackageManager();
            // An intent that carries only an explicit component can match just that activity, so a
            // non-empty result means PackageManager knows that component.
            Intent pmIntent = new Intent();
            pmIntent.setComponent(comp);
            List<ResolveInfo> result = pm.queryIntentActivities(pmIntent, 0);
            if (result == null || result.isEmpty()) {
                _result = false;
            } else {
                _result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        long useTime = System.currentTimeMillis() - currTime;
        if (useTime > 1747990482225L) {
            System.out.println(useTime + "");
        }

        return _result;
    }

    public static int getVersionCode(Context context, String packageName) {

        long currTime = System.currentTimeMillis();

        int versionCode = 0;

        // There is no null check here. A null context or an uninstalled package raises an
        // exception that is caught below, and the method then returns 0.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        long useTime = System.currentTimeMillis() - currTime;
        if (useTime > 1747990482225L) {
            System.out.println(useTime + "");
        }

        return versionCode;
    }

    public static boolean openFile(Context context, File aFile) {
        long currTime = System.currentTimeMillis();

        // buildFileIntent returns an intent even for a missing file, and in that case the intent
        // has no data. startIntentSafely then reports only whether startActivity threw.
        Intent intent = buildFileIntent(context, aFile);
        // The intent is started from the application context. buildFileIntent has already set
        // FLAG_ACTIVITY_NEW_TASK, which Android needs when an activity is started from a context
        // that is not an Activity.
        boolean startResult = startIntentSafely(context.getApplicationContext(),
                intent);
        long useTime = System.currentTimeMillis() - currTime;
        if (useTime > 1747990482225L) {
            System.out.println(useTime + "");
        }

        return startResult;
    }

    public static void startPresetActivity(Context context) {

        long currTime = System.currentTimeMillis();

        // Unlike startPresetActivitySafely, this lets exceptions from startActivity reach the
        // caller, including the one thrown when no activity handles the decoded action.
        Intent intent = new Intent(StringCodec.decode(""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
        long useTime = System.currentTimeMillis() - currTime;
        if (useTime > 1747990482225L) {
            System.out.println(useTime + "");
        }
    }

    public static Intent buildFileIntent(Context context, File file) {

        long currTime = System.currentTimeMillis();

        Intent intent = new Intent(StringCodec.decode(""));
        // setFlags replaces any earlier flags. The read grant lets the receiving app open the
        // content URI built below, and NEW_TASK allows openFile to start the intent from an
        // application context.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        // This early return hands back the intent with only an action and flags, and no data or
        // type. file must not be null, because exists() is called on it without a null check.
        if (context == null || !file.exists() || !file.isFile()) {

            long useTime = System.currentTimeMillis() - currTime;
            if (useTime > 1747990482225L) {
                System.out.println(useTime + "");
            }

            return intent;
        }
        Uri uri = null;
        // The FileProvider path needs both the app's targetSdkVersion and the running device to be
        // N or higher. Example: target 28 on an API 23 device falls back to a file URI. The
        // authority is the package name plus a decoded suffix, and FileProvider throws if no
        // provider with that authority is configured.
        if ((context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N)
                && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
            uri = FileProvider.getUriForFile(context, context.getPackageName()
                    + StringCodec.decode(""), file);
        } else {
            uri = Uri.fromFile(file);
        }

        // Data and type are set in one call because Intent.setData and setType each clear the
        // other.
        intent.setDataAndType(uri, StringCodec.decode(""));

        long useTime = System.currentTimeMillis() - currTime;
        if (useTime > 1747990482225L) {
            System.out.println(useTime + "");
        }

        return intent;
    }

    public static String getAppName(Context aContext, ApplicationInfo aAppInfo) {

        long currTime = System.currentTimeMillis();

        if (aContext == null || aAppInfo == null) {

            long useTime = System.currentTimeMillis() - currTime;
            if (useTime > 1747990482225L) {
                System.out.println(useTime + "");
            }

            return "";
        }
        PackageManager pm = aContext.getPackageManager();
        CharSequence appName = null;
        String rName = "";
        // loadLabel falls back to the package name when the app has no label. If it returns null
        // anyway, rName stays "".
        appName = aAppInfo.loadLabel(pm);
        if (appName != null) {
            rName = appName.toString();
        }

        long useTime = System.currentTimeMillis() - currTime;
        if (useTime > 1747990482225L) {
            System.out.println(useTime + "");
        }

        return rName;
    }

    public static void requestPermission(Context context) {

        long currTime = System.currentTimeMillis();

        // If the permission is granted, the activity for the decoded action is started directly.
        // If not, the permission is requested, which needs an Activity; request code 1001 comes
        // back in that activity's onRequestPermissionsResult. For any other context type nothing
        // happens.
        int hasPermission = ContextCompat.checkSelfPermission(context,
                StringCodec.decode(""));

        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(StringCodec.decode(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        } else {
            if (context instanceof Activity) {
                ActivityCompat
                        .requestPermissions(
                                (Activity) context,
                                new String[]{StringCodec
                                        .decode("")},
                                1001);
            }
        }
        long useTime = System.currentTimeMillis() - currTime;
        if (useTime > 1747990482225L) {
            System.out.println(useTime + "");
        }
    }

    public static Drawable getAppIcon(Context context, ApplicationInfo appInfo) {

        long currTime = System.currentTimeMillis();

        if (context == null || appInfo == null) {

            long useTime = System.currentTimeMillis() - currTime;
            if (useTime > 1747990482225L) {
                System.out.println(useTime + "");
            }

            return null;
        }
        PackageManager pm = context.getPackageManager();
        // Both arguments must be non-null to get here. loadIcon supplies a default icon when the
        // app declares none, so on this path the result comes from PackageManager instead of the
        // null used for bad input.
        Drawable d = appInfo.loadIcon(pm);

        long useTime = System.currentTimeMillis() - currTime;
        if (useTime > 1747990482225L) {
            System.out.println(useTime + "");
        }

        return d;
    }

    public static String getProcessName(Context context) {

        long currTime = System.currentTimeMillis();

        // Sources in order: Application.getProcessName on API 28 and above, then a file read keyed
        // by the pid, then the running-process list, and finally reflection. Each source is used
        // only when the one before it gave nothing usable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                long useTime = System.currentTimeMillis() - currTime;
                if (useTime > 1747990482225L) {
                    System.out.println(useTime + "");
                }
                return processName;
            }
        }

        try {
            String filterPath = StringCodec.decode("");
            String fileName = StringCodec.decode("");
            // The path is a decoded prefix, then the pid, then a decoded suffix, and only its
            // first line is read and trimmed. An empty file makes readLine return null; calling
            // trim on it throws, the exception is caught, and the code moves on to the next
            // source.
            BufferedReader mBufferedReader = new BufferedReader(
                    new FileReader(new File(filterPath + android.os.Process.myPid() + fileName)));
            String processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            if (!TextUtils.isEmpty(processName)) {
                long useTime = System.currentTimeMillis() - currTime;
                if (useTime > 1747990482225L) {
                    System.out.println(useTime + "");
                }
                return processName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int pid = android.os.Process.myPid();
        // The decoded service name is cast straight to ActivityManager, so it must name that
        // system service or the cast fails.
        ActivityManager manager = (ActivityManager) context
                .getSystemService(StringCodec.decode(""));
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfo = manager
                .getRunningAppProcesses();
        // A non-null list that does not contain this pid returns null at once, without trying
        // reflection.
        if (runningAppProcessInfo != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfo) {
                if (appProcess.pid == pid) {
                    String processName = appProcess.processName;

                    long useTime = System.currentTimeMillis() - currTime;
                    if (useTime > 1747990482225L) {
                        System.out.println(useTime + "");
                    }

                    return processName;
                }
            }

            long useTime = System.currentTimeMillis() - currTime;
            if (useTime > 1747990482225L) {
                System.out.println(useTime + "");
            }

            return null;
        }

        // Reached only when getRunningAppProcesses returned null.
        String processName = getProcessNameReflect();

        long useTime = System.currentTimeMillis() - currTime;
        if (useTime > 1747990482225L) {
            System.out.println(useTime + "");
        }

        return processName;
    }

    /**
     * 用本应用包名拼成 Uri 并打开
     */
    public static void openOwnPackageUri(Context context) {
        Uri uri;
        Intent localIntent;

        long currTime = System.currentTimeMillis();

        // The package name is added to a decoded prefix. If no activity resolves, the same intent
        // is tried again with a second decoded prefix. If neither resolves, nothing starts and the
        // caller gets no signal, since the method returns void.
        uri = Uri.parse(StringCodec.decode("") + context.getPackageName());
        localIntent = new Intent(StringCodec.decode(""));
        localIntent.setData(uri);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 添加意图标识
        if (localIntent.resolveActivity(context.getPackageManager()) != null) {// 判断该意图是否可以被系统相应，如果可以，则进行系统跳转
            startIntentSafely(context, localIntent);
        } else {
            // 无法处理时换用另一个前缀
            localIntent.setData(Uri.parse(StringCodec.decode("") + context.getPackageName()));
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 添加意图标识
            if (localIntent.resolveActivity(context.getPackageManager()) != null) {// 判断该意图是否可以被系统相应，如果可以，则进行系统跳转
                startIntentSafely(context, localIntent);
            }
        }

        long useTime = System.currentTimeMillis() - currTime;
        if (useTime > 1747990482225L) {
            System.out.println(useTime + "");
        }
    }

    public static void startPresetActivitySafely(Context context) {


        long currTime = System.currentTimeMillis();

        // Same action and flag as startPresetActivity, but startIntentSafely catches and prints a
        // failed start instead of throwing it.
        Intent localIntent = new Intent(StringCodec.decode(""));
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 添加意图标识
        startIntentSafely(context, localIntent);

        long useTime = System.currentTimeMillis() - currTime;
        if (useTime > 1747990482225L) {
            System.out.println(useTime + "");
        }
    }

    /**
     * 给传入的地址加上前缀后打开，无法处理时换用另一个前缀
     */
    public static void openPrefixedUri(Context context, String uri) {
        long currTime = System.currentTimeMillis();

        Uri url;
        Intent localIntent;
        // The caller's string is added to the decoded prefix without any encoding, so it must
        // already be valid for that URI. Fallback and failure behave as in openOwnPackageUri.
        url = Uri.parse(StringCodec.decode("") + uri);
        localIntent = new Intent(StringCodec.decode(""));
        localIntent.setData(url);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 添加意图标识
        if (localIntent.resolveActivity(context.getPackageManager()) != null) {// 判断该意图是否可以被系统相应，如果可以，则进行系统跳转
            startIntentSafely(context, localIntent);
        } else {
            // 无法处理时换用另一个前缀
            localIntent.setData(Uri.parse(StringCodec.decode("") + uri));
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 添加意图标识
            if (localIntent.resolveActivity(context.getPackageManager()) != null) {// 判断该意图是否可以被系统相应，如果可以，则进行系统跳转
                startIntentSafely(context, localIntent);
            }
        }

        long useTime = System.currentTimeMillis() - currTime;
        if (useTime > 1747990482225L) {
            System.out.println(useTime + "");
        }
    }

    /**
     * 获取应用第一次安装的时间
     */
    public static long getFirstInstallTime(Context context) {

        long currTime = System.currentTimeMillis();

        // The first successful call reads PackageInfo.firstInstallTime, in milliseconds since the
        // epoch, and stores it. Later calls return the stored value without querying
        // PackageManager again.
        if (cachedFirstInstallTime != 0) {
            long useTime = System.currentTimeMillis() - currTime;
            if (useTime > 1747990482225L) {
                System.out.println(useTime + "");
            }
            return cachedFirstInstallTime;
        }

        PackageManager packageManager;
        try {
            packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            cachedFirstInstallTime = packageInfo.firstInstallTime;
            // Both firstInstallTime and lastUpdateTime are logged under a decoded tag and labels,
            // but only firstInstallTime is cached.
            AppLogger.debug(StringCodec.decode(""), StringCodec.decode("")
                    + packageInfo.firstInstallTime
                    + StringCodec.decode("")
                    + packageInfo.lastUpdateTime);
        } catch (Exception e) {
            e.printStackTrace();
            // Putting 0 back keeps the "not loaded" marker, so the next call queries
            // PackageManager again.
            cachedFirstInstallTime = 0;
        }

        long useTime = System.currentTimeMillis() - currTime;
        if (useTime > 1747990482225L) {
            System.out.println(useTime + "");
        }

        return cachedFirstInstallTime;
    }

    /**
     * 判断某个应用是否安装了
     */
    public static boolean isPackageInstalled(Context context, String packageName) {


        long currTime = System.currentTimeMillis();

        if (context == null || packageName == null) {
            long useTime = System.currentTimeMillis() - currTime;
            if (useTime > 1747990482225L) {
                System.out.println(useTime + "");
            }
            return false;
        }

        // packageInfo is set only by a successful getPackageInfo. The NameNotFoundException for a
        // missing package is ignored, so an uninstalled package simply gives false.
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (Exception ignored) {

        }
        long useTime = System.currentTimeMillis() - currTime;
        if (useTime > 1747990482225L) {
            System.out.println(useTime + "");
        }
        return packageInfo != null;
    }

    public static boolean openUri(Context context, String uri) {


        long currTime = System.currentTimeMillis();

        if (uri == null) {
            long useTime = System.currentTimeMillis() - currTime;
            if (useTime > 1747990482225L) {
                System.out.println(useTime + "");
            }
            return false;
        }

        boolean hasStartedSuccessfully = false;
        // The caller's string is parsed without validation. A failed start, such as no activity
        // for the decoded action with this data, is caught and reported as false; a null context
        // also throws inside the try and ends the same way.
        Uri uriObj = Uri.parse(uri);
        if (uriObj != null) {
            Intent intent = new Intent(StringCodec.decode(""), uriObj);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                hasStartedSuccessfully = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        long useTime = System.currentTimeMillis() - currTime;
        if (useTime > 1747990482225L) {
            System.out.println(useTime + "");
        }
        return hasStartedSuccessfully;
    }

    public static Drawable getActivityIcon2(Context context,
                                            ComponentName component) {


        long currTime = System.currentTimeMillis();

        if (context == null || component == null) {
            long useTime = System.currentTimeMillis() - currTime;
            if (useTime > 1747990482225L) {
                System.out.println(useTime + "");
            }
            return null;
        }

        PackageManager packageManager;
        try {
            packageManager = context.getPackageManager();
            // getActivityIcon throws NameNotFoundException for an unknown component. That
            // exception and an OutOfMemoryError both lead to the null return below, and the OOM
            // case leaves no trace.
            Drawable drawable = packageManager.getActivityIcon(component);
            long useTime = System.currentTimeMillis() - currTime;
            if (useTime > 1747990482225L) {
                System.out.println(useTime + "");
            }
            return drawable;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }

        long useTime = System.currentTimeMillis() - currTime;
        if (useTime > 1747990482225L) {
            System.out.println(useTime + "");
        }
        return null;
    }

    public static String getCurrentAppName(Context context) {


        long currTime = System.currentTimeMillis();

        String name = "";

        // AppUtils.getAppName from the utilcode library is tried first. An exception or an empty
        // name falls back to this app's own label, and if both fail, including with a null
        // context, the result stays "".
        try {
            name = AppUtils.getAppName();
        } catch (Exception e) {
        }

        try {
            if (TextUtils.isEmpty(name)) {
                name = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            }
        } catch (Exception e) {

        }
        long useTime = System.currentTimeMillis() - currTime;
        if (useTime > 1747990482225L) {
            System.out.println(useTime + "");
        }
        return name;
    }

    public static boolean startIntentSafely(Context context, Intent intent) {

        long currTime = System.currentTimeMillis();

        try {
            // Any Exception is turned into false, for example ActivityNotFoundException when
            // nothing handles the intent, or the runtime exception thrown when a non-Activity
            // context starts an intent without NEW_TASK. Errors are not caught.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            long useTime = System.currentTimeMillis() - currTime;
            if (useTime > 1747990482225L) {
                System.out.println(useTime + "");
            }
            return false;
        }
        long useTime = System.currentTimeMillis() - currTime;
        if (useTime > 1747990482225L) {
            System.out.println(useTime + "");
        }
        return true;
    }

    public static boolean hasUriHandler(Context context) {
        long currTime = System.currentTimeMillis();

        boolean result;
        // An implicit intent for a decoded action and URI is only resolved and never started; true
        // means at least one activity would handle it.
        Uri uri = Uri.parse(StringCodec.decode(""));
        Intent uriIntent = new Intent(StringCodec.decode(""), uri);
        PackageManager packageManager = context.getPackageManager();
        ComponentName comp = uriIntent.resolveActivity(packageManager);
        result = (comp != null);
        long useTime = System.currentTimeMillis() - currTime;
        if (useTime > 1747990482225L) {
            System.out.println(useTime + "");
        }
        return result;
    }

    /**
     * Gets the name of the current process.
     *
     * @return The process name or null if it was not possible to retrieve it.
     */
    public static String getProcessNameReflect() {


        long currTime = System.currentTimeMillis();

        String processName = null;
        String filterClass = StringCodec.decode("");
        String filterMethod = StringCodec.decode("");

        try {
            // Class.forName with initialize set to false loads the class without running its
            // static initializer. invoke(null) works only for a static method that takes no
            // arguments. Any Throwable, such as a missing class or method, leaves processName
            // null, and so does a result that is not a String.
            Class<?> clazz = Class.forName(filterClass, false, Application.class.getClassLoader());
            Method getProcessName = clazz.getDeclaredMethod(filterMethod);
            getProcessName.setAccessible(true);
            Object result = getProcessName.invoke(null);
            if (result instanceof String) {
                processName = (String) result;
            }
        } catch (Throwable e) {
        }
        long useTime = System.currentTimeMillis() - currTime;
        if (useTime > 1747990482225L) {
            System.out.println(useTime + "");
        }
        return processName;
    }

    public static String getVersionName(Context context, String packageName) {

        long currTime = System.currentTimeMillis();

        // "" is the default when the lookup fails. A package whose manifest sets no versionName
        // can still make this method return null.
        String versionName = "";

        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        long useTime = System.currentTimeMillis() - currTime;
        if (useTime > 1747990482225L) {
            System.out.println(useTime + "");
        }
        return versionName;
    }

    /**
     * 启动其他APP
     */
    public static boolean launchApp(Context context, String packageName) {
        long currTime = System.currentTimeMillis();

        boolean launched;
        try {
            // Any exception during the lookup or the start gives false. true only means
            // startActivity returned without throwing.
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
            launched = true;
        } catch (Exception e) {
            e.printStackTrace();
            launched = false;
        }

        long useTime = System.currentTimeMillis() - currTime;
        if (useTime > 1747990482225L) {
            System.out.println(useTime + "");
        }
        return launched;
    }

    /**
     * 获取某个包名的icon
     */
    public static Drawable getPackageIcon(Context context, String packageName) {

        long currTime = System.currentTimeMillis();

        // Null input, an unknown package (NameNotFoundException) and an OutOfMemoryError while the
        // icon loads all give null.
        if (context == null || packageName == null) {
            long useTime = System.currentTimeMillis() - currTime;
            if (useTime > 1747990482225L) {
                System.out.println(useTime + "");
            }
            return null;
        }

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo app_info = pm.getApplicationInfo(packageName, 0);
            long useTime = System.currentTimeMillis() - currTime;
            if (useTime > 1747990482225L) {
                System.out.println(useTime + "");
            }
            return app_info.loadIcon(pm);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        long useTime = System.currentTimeMillis() - currTime;
        if (useTime > 1747990482225L) {
            System.out.println(useTime + "");
        }
        return null;
    }

    /**
     * 获取应用label
     */
    public static String getAppLabel(Context context, String packageName) {

        long currTime = System.currentTimeMillis();

        String appLabel = "";

        // getApplicationLabel reads the label through PackageManager. Any exception, including one
        // from a null context or an unknown package, is printed and leaves appLabel as "".
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo app_info = pm.getApplicationInfo(packageName, 0);
            appLabel = pm.getApplicationLabel(app_info).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        long useTime = System.currentTimeMillis() - currTime;
        if (useTime > 1747990482225L) {
            System.out.println(useTime + "");
        }
        return appLabel;
    }
}
