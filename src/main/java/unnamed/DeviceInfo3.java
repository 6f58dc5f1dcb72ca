/*
 * Collects device, network, locale, identity and app facts for callers elsewhere in the program,
 * through static methods that each return one value. Identity lookups (Android ID, IMEI, MAC
 * address), the location pair, install time and the tablet check keep their results in static
 * fields, so only the first successful call queries the system. The user-agent fields are filled
 * by a background task that initUserAgent schedules, and read back through the getters. Each
 * method notes its start time and, before each return, prints the elapsed milliseconds only when
 * they pass a fixed threshold; this never changes what is returned. Identity methods consult
 * AdSdkInfo from ServiceLocator, so that service must be registered before they are called.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.PhoneUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

/**
 * Static-only helper; all caches are class-wide fields with no locking, so concurrent first calls
 * can each query the system before one of them stores a result.
 */
public class DeviceInfo3 {

    /**
     * Written by the background task that initUserAgent schedules, or directly through
     * setSystemUserAgent.
     */
    private static String systemUserAgent = null;

    /**
     * True on API 19 (KitKat) and above, fixed when the class loads.
     */
    public static final boolean hasKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    /**
     * Holds {longitude, latitude} once a location has been found; the shown code never clears it,
     * so later calls keep returning the first fix.
     */
    private static double[] cachedLocation;

    /**
     * Set once initUserAgent has handed its task off, so later calls don't schedule it again.
     */
    private static boolean userAgentRequested;

    /**
     * Paired with isTablet: once true, the stored answer is returned without reading the
     * configuration again.
     */
    private static boolean tabletChecked = false;

    private static boolean isTablet;

    /**
     * Written by getAndroidId and getUniqueId; null means not yet read, so a failed or skipped
     * read is tried again on the next call.
     */
    private static String androidId;

    /**
     * Null means not yet resolved; a lookup that yields null leaves it null, so the next getImei
     * call tries again.
     */
    private static String imei = null;

    /**
     * Only non-null results from getMacAddress are stored, so an empty string from the interface
     * path is cached but a null from the shell path is not.
     */
    private static String macAddress = null;

    /**
     * Zero means not cached; a failed lookup also leaves zero, so getInstallTime retries it.
     */
    private static long installTime = 0;

    private static String userAgent = null;

    /**
     * Reads an integer from Settings.Secure with a default of 0, so a missing key counts as
     * disabled; any Throwable while reading also yields false.
     */
    public static boolean isUsbDebuggingEnabled(Context context) {
        // The start time only feeds the elapsed-time print before each return; removing it changes
        // no result.
        long start = System.currentTimeMillis();
        boolean enabled;
        try {
            enabled = Settings.Secure.getInt(context.getContentResolver(), StringDecoder.decode(""), 0) != 0;
        } catch (Throwable e) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return false;
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return enabled;
    }

    public static int getCpuCount() {
        long start = System.currentTimeMillis();
        // Counts the processors the JVM can use right now, which can be fewer than the cores the
        // device has.
        int count = Runtime.getRuntime().availableProcessors();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return count;
    }

    /**
     * Builds a language-plus-country string, preferring the SIM's country to the locale's. Any
     * failure in the telephony lookup is swallowed so the locale fallback below still runs.
     */
    public static String getLocaleString(Context context) {
        long start = System.currentTimeMillis();
        Locale locale = Locale.getDefault();
        String result = null;

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            if (telephonyManager != null) {
                result = telephonyManager.getSimCountryIso();
                // An empty SIM country is treated like a missing one and left for the fallback.
                if (result != null && !result.equals("")) {
                    result = String.format(StringDecoder.decode(""), locale.getLanguage().toLowerCase(), result.toLowerCase());
                }
            }
        } catch (Throwable e) {
        }

        // Reached when there is no SIM country or telephony threw; both parts then come from the
        // default Locale, lowercased.
        if (result == null || result.equals("")) {
            result = String.format(StringDecoder.decode(""), locale.getLanguage().toLowerCase(), locale.getCountry().toLowerCase());
        }

        if (result == null) {
            result = StringDecoder.decode("");
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return result;
    }

    public static int getScreenHeight(Context context) {
        long start = System.currentTimeMillis();
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(StringDecoder.decode(""))).getDefaultDisplay().getMetrics(metrics);
        // Reported in pixels for the current orientation, so height and width swap when the device
        // rotates.
        int height = metrics.heightPixels;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return height;
    }

    public static int getScreenWidth(Context context) {
        long start = System.currentTimeMillis();
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(StringDecoder.decode(""))).getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return width;
    }

    /**
     * Returns {longitude, latitude} from the most accurate last known fix, or null. A cached array
     * short-circuits everything; a null result is not cached, so a later call retries once
     * permission or providers change.
     */
    public static double[] getLocationCoordinates(Context context) {
        long start = System.currentTimeMillis();
        double[] cached = cachedLocation;
        if (cached != null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return cached;
        }

        // On API 23 and above, returns null only when both permissions are denied; either one is
        // enough to go on. Below API 23 no check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return null;
        }

        if (!isLocationEnabled(context)) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return null;
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(StringDecoder.decode(""));
        Location best = null;
        // Keeps the most accurate last known location among enabled providers
        for (String provider : locationManager.getProviders(true)) {
            Location lastKnown = locationManager.getLastKnownLocation(provider);
            // Skips providers with no fix, and keeps the current best unless the new one has a
            // strictly smaller accuracy radius. Example: fixes with 50 m, 20 m and 20 m give the
            // first 20 m fix, since a tie does not replace it.
            if (lastKnown == null || best != null && !(lastKnown.getAccuracy() < best.getAccuracy())) {
                continue;
            }
            best = lastKnown;
        }

        if (best != null) {
            // Longitude comes first. The same array instance is cached and handed to every caller,
            // so a caller that writes into it changes what later calls return.
            double[] coordinates = cachedLocation = new double[]{best.getLongitude(), best.getLatitude()};
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return coordinates;
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return null;
    }

    /**
     * Reports location as on when either of two named providers is enabled; getLocationCoordinates
     * uses it as a gate before asking for fixes.
     */
    private static boolean isLocationEnabled(Context context) {
        long start = System.currentTimeMillis();
        LocationManager locationManager = (LocationManager) context.getSystemService(StringDecoder.decode(""));
        boolean firstEnabled = locationManager.isProviderEnabled(StringDecoder.decode(""));
        boolean secondEnabled = locationManager.isProviderEnabled(StringDecoder.decode(""));
        boolean enabled = firstEnabled || secondEnabled;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return enabled;
    }

    /**
     * Returns the cached Android ID, "" under a privacy restriction (not cached, so lifting the
     * restriction takes effect on the next call), or reads Settings.Secure. With a null context it
     * returns null and caches nothing.
     */
    public static String getAndroidId(Context context) {
        long start = System.currentTimeMillis();
        String cached = androidId;
        if (cached != null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return cached;
        } else if (ServiceLocator.get(AdSdkInfo.class).isPrivacyRestricted()) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return "";
        } else {
            String id = null;
            if (context != null) {
                id = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(""));
                // Cached even when the read gives null, which leaves the cache unset and the next
                // call reads again.
                androidId = id;
            }

            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return id;
        }
    }

    /**
     * Any failure, such as the package not being found, is printed and turned into an empty
     * string.
     */
    public static String getAppVersionName(Context context) {
        long start = System.currentTimeMillis();
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "";
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return versionName;
    }

    public static int getVersionCode(Context context) {
        long start = System.currentTimeMillis();
        // Stays 0 if the package lookup fails, so callers can't tell a failure from a real code of
        // 0.
        int versionCode = 0;

        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return versionCode;
    }

    /**
     * A positive cached time is returned at once; a failed lookup returns 0 and stores 0, so the
     * next call queries the package manager again.
     */
    public static long getInstallTime(Context context) {
        long start = System.currentTimeMillis();
        long cached = installTime;
        long time = 0L;
        if (cached > 0L) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return cached;
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            time = packageManager.getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        installTime = time;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return time;
    }

    @SuppressLint({"HardwareIds"})
    public static String getImei(Context context) {
        long start = System.currentTimeMillis();
        // Any non-null cache, including "", is returned; the value is logged only when it is
        // non-empty.
        if (imei != null) {
            if (!TextUtils.isEmpty(imei)) {
                AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + imei);
            }

            String cached = imei;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return cached;
        }

        String id = null;
        AdSdkInfo sdkInfo = ServiceLocator.get(AdSdkInfo.class);
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 29 and above no lookup is attempted and "" is cached, so later calls return ""
        // straight from the cache.
        if (sdkInt >= Build.VERSION_CODES.Q) {
            id = "";
        } else if (!sdkInfo.isImeiRestricted() && ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            // getImei is used from API 26; older releases fall back to getDeviceId.
            id = sdkInt >= Build.VERSION_CODES.O ? telephonyManager.getImei() : telephonyManager.getDeviceId();
            if (id == null) {
                imei = "";
                AppLogger.warnDefault(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + id);
            }
        } else {
            AppLogger.warnDefault(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        // Stores whatever was found, so a null id leaves the cache unset.
        imei = id;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return id;
    }

    // Tries the primary stored id first, then the secondary one
    public static String getDeviceIdOrFallback(Context context, String key) {
        // Both ids come from DeviceIdHelper under the same key; an empty primary falls through to
        // the secondary, and if both are empty the result is "" rather than null.
        long start = System.currentTimeMillis();
        String primaryId = DeviceIdHelper.getPrimaryId(context, key);
        if (!TextUtils.isEmpty(primaryId)) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return primaryId;
        }

        String secondaryId = DeviceIdHelper.getSecondaryId(context, key);
        if (!TextUtils.isEmpty(secondaryId)) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return secondaryId;
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return "";
    }

    /**
     * Picks an id in a fixed order: the id configured in AdSdkInfo, then (only in debug) stored
     * ids via getDeviceIdOrFallback and DeviceIdHelper.getFallbackId, then the cached Android ID,
     * then "" under a privacy restriction, and finally a fresh getAndroidId read.
     */
    public static String getUniqueId(Context context) {
        long start = System.currentTimeMillis();
        AdSdkInfo sdkInfo = ServiceLocator.get(AdSdkInfo.class);
        if (sdkInfo != null) {
            String configuredId = sdkInfo.getConfiguredId();
            if (!TextUtils.isEmpty(configuredId)) {
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1747990482226L) {
                    System.out.println(elapsed + "");
                }

                return configuredId;
            }
        }

        // Both debug lookups use the same fallback key; an empty result from either moves on to
        // the next source.
        if (sdkInfo != null && sdkInfo.isDebug()) {
            String storedId = getDeviceIdOrFallback(context, sdkInfo.getFallbackKey());
            if (!TextUtils.isEmpty(storedId)) {
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1747990482226L) {
                    System.out.println(elapsed + "");
                }

                return storedId;
            }

            String fallbackId = DeviceIdHelper.getFallbackId(context, sdkInfo.getFallbackKey());
            if (!TextUtils.isEmpty(fallbackId)) {
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1747990482226L) {
                    System.out.println(elapsed + "");
                }

                return fallbackId;
            }
        }

        String cached = androidId;
        if (cached != null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return cached;
        }

        // Checked only after the cache, so an Android ID cached before a restriction was set is
        // still returned.
        if (sdkInfo.isPrivacyRestricted()) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return "";
        }

        // getAndroidId already caches what it reads; this stores it again only when it is
        // non-empty.
        String id = getAndroidId(context);
        if (!TextUtils.isEmpty(id)) {
            androidId = id;
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return id;
    }

    /**
     * Chooses the MAC source by API level: below 23 the Wi-Fi connection info, exactly 23 a shell
     * command, 24 and above the network interfaces.
     */
    public static String getMacAddress(Context context) {
        long start = System.currentTimeMillis();
        String cached = macAddress;
        if (cached != null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return cached;
        } else {
            int sdkInt = Build.VERSION.SDK_INT;
            String address;
            if (sdkInt < Build.VERSION_CODES.M) {
                address = getWifiMacAddress(context);
            } else if (sdkInt < Build.VERSION_CODES.N) {
                address = getMacByShell();
            } else {
                address = getMacByInterface();
            }

            // A null from the Wi-Fi or shell path is not cached, so those paths are tried again
            // next call.
            if (address != null) {
                macAddress = address;
            }

            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return address;
        }
    }

    /**
     * Walks the network interfaces until one's name matches a decoded name, ignoring case. When
     * none matches, nextElement throws NoSuchElementException and the catch below returns "".
     */
    private static String getMacByInterface() {
        long start = System.currentTimeMillis();

        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            NetworkInterface networkInterface;

            do {
                networkInterface = interfaces.nextElement();
                // Enumeration.nextElement signals the end by throwing rather than returning null,
                // so this branch only covers a null element.
                if (networkInterface == null) {
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1747990482226L) {
                        System.out.println(elapsed + "");
                    }

                    return "";
                }
            } while (!networkInterface.getName().equalsIgnoreCase(StringDecoder.decode("")));

            // May be null when the interface has no hardware address or access is denied, which
            // yields "".
            byte[] hardwareAddress = networkInterface.getHardwareAddress();
            if (hardwareAddress == null) {
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1747990482226L) {
                    System.out.println(elapsed + "");
                }

                return "";
            }

            StringBuilder builder = new StringBuilder();
            for (byte b : hardwareAddress) {
                // Each byte is formatted with the same decoded pattern and appended, so the text
                // grows by one formatted piece per byte.
                builder.append(String.format(StringDecoder.decode(""), b));
            }

            // Drops the trailing separator
            if (!TextUtils.isEmpty(builder)) {
                builder.deleteCharAt(builder.length() - 1);
            }

            String address = builder.toString();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return address;
        } catch (Exception e) {
            // Covers a null interface list, the end of the enumeration and socket errors; all give
            // "".
            e.printStackTrace();
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return "";
    }

    /**
     * Runs a decoded command and returns the first line it prints, trimmed, or null when it prints
     * nothing or an IOException occurs.
     */
    private static String getMacByShell() {
        long start = System.currentTimeMillis();
        String result = null;

        try {
            // The process is read without waiting for it to exit; readLine blocks until the first
            // line or end of output.
            Process process = Runtime.getRuntime().exec(StringDecoder.decode(""));
            InputStreamReader streamReader = new InputStreamReader(process.getInputStream());
            LineNumberReader lineReader = new LineNumberReader(streamReader);
            String line = "";

            // Takes the first line of the command's output
            while (line != null) {
                line = lineReader.readLine();
                if (line != null) {
                    result = line.trim();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return result;
    }

    /**
     * Maps the active network to a decoded label: ConnectivityManager type 1 (TYPE_WIFI) gets one
     * label, any type other than 0 (TYPE_MOBILE) another, and mobile networks are split by
     * subtype. No active network, or an exception, gives "".
     */
    public static String getNetworkType(Context context) {
        long start = System.currentTimeMillis();
        String type = "";

        label108: {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // Breaking out of the labelled block skips to the final return of "".
                if (networkInfo == null) {
                    break label108;
                }

                if (networkInfo.getType() == 1) {
                    type = StringDecoder.decode("");
                } else if (networkInfo.getType() != 0) {
                    type = StringDecoder.decode("");
                } else {
                    // Subtypes are TelephonyManager network types: 1 and 2 (GPRS, EDGE) share a
                    // label, 13 (NETWORK_TYPE_LTE) has its own, a listed group shares a third, and
                    // anything unlisted, such as 16, gets the default.
                    switch (networkInfo.getSubtype()) {
                        case 1:
                        case 2:
                            type = StringDecoder.decode("");
                            break;
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 14:
                        case 15:
                        case 17:
                            type = StringDecoder.decode("");
                            break;
                        case 13:
                            type = StringDecoder.decode("");
                            break;
                        default:
                            type = StringDecoder.decode("");
                    }
                }
            } catch (Exception e) {
            }

            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return type;
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return "";
    }

    /**
     * Delegates to PhoneUtils; if that throws for any reason the SIM is reported as ready.
     */
    public static boolean isSimCardReady() {
        long start = System.currentTimeMillis();
        boolean ready;
        try {
            ready = PhoneUtils.isSimCardReady();
        } catch (Throwable e) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return true;
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return ready;
    }

    public static String getImsi(Context context) {
        long start = System.currentTimeMillis();
        // Tests the app's target SDK rather than the device's, so an app targeting API 29 or
        // higher always gets the fallback string here.
        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
            AppLogger.warnDefault(StringDecoder.decode(""), StringDecoder.decode(""));
        } else if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            String subscriberId = ((TelephonyManager) context.getSystemService(StringDecoder.decode(""))).getSubscriberId();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return subscriberId;
        }

        // Shared result for the target-SDK and missing-permission cases.
        String fallback = StringDecoder.decode("");
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return fallback;
    }

    /**
     * Compares the trimmed manufacturer name, ignoring case, with a decoded name; a null
     * manufacturer is replaced by a decoded string first.
     */
    public static boolean isSpecificManufacturer() {
        long start = System.currentTimeMillis();
        String manufacturer = Build.MANUFACTURER;
        String trimmed;
        if (manufacturer == null) {
            trimmed = StringDecoder.decode("");
        } else {
            trimmed = manufacturer.trim();
        }

        boolean matches = StringDecoder.decode("").equalsIgnoreCase(trimmed);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return matches;
    }

    /**
     * Same steps as isSpecificManufacturer, compared against its own decoded name.
     */
    public static boolean isSpecificManufacturerTrimmed() {
        long start = System.currentTimeMillis();
        String manufacturer = Build.MANUFACTURER;
        String trimmed;
        if (manufacturer == null) {
            trimmed = StringDecoder.decode("");
        } else {
            trimmed = manufacturer.trim();
        }

        boolean matches = StringDecoder.decode("").equalsIgnoreCase(trimmed);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return matches;
    }

    /**
     * Reads a Settings.Secure integer the same way as isUsbDebuggingEnabled; a missing key or any
     * Throwable gives false.
     */
    public static boolean isAdbEnabled(Context context) {
        long start = System.currentTimeMillis();
        boolean enabled;
        try {
            enabled = Settings.Secure.getInt(context.getContentResolver(), StringDecoder.decode(""), 0) != 0;
        } catch (Throwable e) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return false;
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return enabled;
    }

    /**
     * Returns the value passed in so the store can be used inline.
     */
    public static String setSystemUserAgent(String value) {
        long start = System.currentTimeMillis();
        systemUserAgent = value;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return value;
    }

    /**
     * May return null until the background task from initUserAgent has run or a setter is called.
     */
    public static String getSystemUserAgent() {
        long start = System.currentTimeMillis();
        String value = systemUserAgent;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return value;
    }

    public static String setUserAgent(String value) {
        long start = System.currentTimeMillis();
        userAgent = value;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return value;
    }

    /**
     * May return null until the background task from initUserAgent has run or a setter is called.
     */
    public static String getUserAgent() {
        long start = System.currentTimeMillis();
        String value = userAgent;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return value;
    }

    /**
     * Below API 19 the app op is assumed allowed. Otherwise only the mode from the second
     * checkOpNoThrow decides: 0 (AppOpsManager.MODE_ALLOWED) gives true, any other mode false, and
     * a failed lookup false.
     */
    public static boolean isAppOpAllowed(Context context) {
        long start = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return true;
        } else {
            boolean allowed = true;
            int mode;

            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringDecoder.decode(""));
                // Its result is discarded; the mode used below comes from the next call.
                appOpsManager.checkOpNoThrow(StringDecoder.decode(""), applicationInfo.uid, applicationInfo.packageName);
                mode = appOpsManager.checkOpNoThrow(StringDecoder.decode(""), applicationInfo.uid, applicationInfo.packageName);
            } catch (Exception e) {
                e.printStackTrace();
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1747990482226L) {
                    System.out.println(elapsed + "");
                }

                return false;
            }

            if (mode != 0) {
                allowed = false;
            }

            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return allowed;
        }
    }

    /**
     * Starts from a decoded default that stays in place for a null context or any Throwable;
     * otherwise the SIM operator is returned, which can be an empty string when no SIM is present.
     */
    public static String getSimOperator2(Context context) {
        long start = System.currentTimeMillis();
        String operator = StringDecoder.decode("");
        if (context != null) {
            try {
                operator = ((TelephonyManager) context.getSystemService(StringDecoder.decode(""))).getSimOperator();
            } catch (Throwable e) {
            }
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return operator;
    }

    /**
     * Fills both user-agent fields in a task passed to ThreadUtil.execute, so they may still be
     * null when this returns. When either field is already set, nothing is scheduled and
     * userAgentRequested stays false.
     */
    public static void initUserAgent(final Context context) {
        long start = System.currentTimeMillis();
        if (userAgentRequested) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return;
        }

        if (userAgent == null && systemUserAgent == null) {
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    long runStart = System.currentTimeMillis();

                    try {
                        // Runs first, so if getDefaultUserAgent throws afterwards the system value
                        // is kept and userAgent stays null.
                        DeviceInfo3.setSystemUserAgent(System.getProperty(StringDecoder.decode("")));
                        DeviceInfo3.setUserAgent(WebSettings.getDefaultUserAgent(context));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    long runElapsed = System.currentTimeMillis() - runStart;
                    if (runElapsed > 1747990482225L) {
                        System.out.println(runElapsed + "");
                    }
                }
            });
            // Set after the task is handed over, so a second call that arrives before this line
            // can schedule the task again.
            userAgentRequested = true;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return;
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Prefers the SIM country; an empty or missing one, or a telephony failure, falls back to the
     * locale's country in lowercase. The SIM value is returned as reported, not lowercased.
     */
    public static String getCountryCode(Context context) {
        long start = System.currentTimeMillis();
        String country = null;

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            if (telephonyManager != null) {
                country = telephonyManager.getSimCountryIso();
            }
        } catch (Throwable e) {
        }

        if (country == null || country.equals("")) {
            country = Locale.getDefault().getCountry().toLowerCase();
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return country;
    }

    /**
     * Runs checkChannelFlag with true, so the result is true when the identifier's last character
     * code is odd and false when it is even or the identifier is empty.
     */
    public static boolean getBoolFlag() {
        long start = System.currentTimeMillis();
        boolean flag = checkChannelFlag(true);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return flag;
    }

    public static boolean checkChannelFlag(boolean flag) {
        long start = System.currentTimeMillis();
        // With no Application from AdSdkInfo the identifier is empty and the method returns false
        // whatever flag was passed.
        Application application = ServiceLocator.get(AdSdkInfo.class).getApplication();
        String identifier;
        if (application == null) {
            identifier = "";
        } else {
            identifier = DeviceInfo2.getDeviceIdentifier(application);
        }

        if (TextUtils.isEmpty(identifier)) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return false;
        } else {
            // Example: identifiers ending in '7' (55) or 'a' (97) keep flag true, while one ending
            // in '4' (52) flips it to false; a char is unsigned, so % 2 is only 0 or 1.
            char lastChar = identifier.charAt(identifier.length() - 1);
            // An even last character inverts the flag
            if (lastChar % 2 != 1) {
                flag ^= true;
            }

            // Logs the deciding character between two decoded text pieces.
            AppLogger.debug(null, StringDecoder.decode("") + lastChar + StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return flag;
        }
    }

    public static String getScreenResolution(Context context) {
        long start = System.currentTimeMillis();
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(StringDecoder.decode(""))).getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Width comes first, joined to the height by a decoded separator; both follow the current
        // orientation.
        String resolution = width + StringDecoder.decode("") + height;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return resolution;
    }

    public static boolean isMicrophoneInUse(Context context) {
        long start = System.currentTimeMillis();

        boolean inUse;
        try {
            // The service is fetched before the version check, so a failure here also ends in
            // false.
            AudioManager audioManager = (AudioManager) context.getSystemService(StringDecoder.decode(""));
            // Recording configurations exist only from API 24, so older devices always report
            // false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1747990482226L) {
                    System.out.println(elapsed + "");
                }

                return false;
            }

            // Any active recording by any app counts as in use.
            inUse = !audioManager.getActiveRecordingConfigurations().isEmpty();
        } catch (Exception e) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return false;
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return inUse;
    }

    /**
     * True only when the active network is connected and of type 1 (TYPE_WIFI); a null context,
     * missing service or exception gives false.
     */
    public static boolean isWifiConnected(Context context) {
        long start = System.currentTimeMillis();
        boolean connected = false;
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
                boolean wifi;
                if (connectivityManager != null) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == 1) {
                        wifi = true;
                    } else {
                        wifi = false;
                    }
                } else {
                    wifi = false;
                }

                connected = wifi;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return connected;
    }

    /**
     * Connected means the active network reports isConnected, of any type; a null context, missing
     * service or exception gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        long start = System.currentTimeMillis();
        boolean connected = false;
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
                if (connectivityManager != null) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        connected = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return connected;
    }

    /**
     * Computes the answer once and reuses it. The checked flag is set before checkTablet runs, so
     * if that throws, later calls return the default false.
     */
    public static boolean isTablet(Context context) {
        long start = System.currentTimeMillis();
        if (tabletChecked) {
            boolean cached = isTablet;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return cached;
        } else {
            tabletChecked = true;
            boolean tablet = isTablet = checkTablet(context);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return tablet;
        }
    }

    private static boolean checkTablet(Context context) {
        long start = System.currentTimeMillis();
        boolean tablet;
        // The low four bits are the screen size class (SCREENLAYOUT_SIZE_MASK); 3 is LARGE, so
        // large (3) and xlarge (4) screens count as tablets while normal (2) does not.
        if ((context.getResources().getConfiguration().screenLayout & 15) >= 3) {
            tablet = true;
        } else {
            tablet = false;
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990482226L) {
            System.out.println(elapsed + "");
        }

        return tablet;
    }

    /**
     * Used on devices below API 23; null context gives "", missing connection info gives null, and
     * a non-empty address is uppercased with the English locale so letters don't change under
     * locales such as Turkish.
     */
    private static String getWifiMacAddress(Context context) {
        long start = System.currentTimeMillis();
        if (context == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990482226L) {
                System.out.println(elapsed + "");
            }

            return "";
        } else {
            // Uses the application context to fetch the Wi-Fi service rather than the caller's
            // context.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode(""));
            WifiInfo connectionInfo = null;

            try {
                // A failure here is printed and leaves connectionInfo null, which leads to the
                // null return below.
                connectionInfo = wifiManager.getConnectionInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (connectionInfo == null) {
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1747990482226L) {
                    System.out.println(elapsed + "");
                }

                return null;
            } else {
                String address = connectionInfo.getMacAddress();
                if (!TextUtils.isEmpty(address)) {
                    address = address.toUpperCase(Locale.ENGLISH);
                }

                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1747990482226L) {
                    System.out.println(elapsed + "");
                }

                return address;
            }
        }
    }
}
