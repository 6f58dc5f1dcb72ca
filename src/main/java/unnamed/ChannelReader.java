/*
 * Resolves the app's distribution channel and channel name, caching each in static fields after
 * the first lookup. getChannel asks ChannelSource first, then scans the installed APK's ZIP
 * entries for a name starting with "META-INF/channel_" and keeps the text after the first
 * underscore, ending at DEFAULT_CHANNEL if all of that is empty. getChannelName follows the same
 * path with the "channelname" meta value and "META-INF/channelname_" entries, ending at
 * "GuanWang". read is an alias of getChannel.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelReader {

    /**
     * Public and not final, so it can be reassigned; getChannel reads it only when neither
     * ChannelSource nor an APK entry yields a non-empty value.
     */
    public static String DEFAULT_CHANNEL = "8278340";

    private static final String CHANNEL_NAME_PREFIX = "channelname_";

    private static final String CHANNEL_PREFIX = "channel_";

    /**
     * Cached results: once non-empty they are returned on every later call without any lookup.
     */
    private static String channel;
    private static String channelName;

    /**
     * Matched ZIP entry names; null means the APK has not been scanned yet, while an empty string
     * means it was scanned and nothing matched, so the scan is not repeated.
     */
    private static String channelNameEntry;
    private static String channelEntry;

    private static int cacheVersion = -1;

    /**获取渠道名*/
    public static String getChannelName(Context context) {
        if (!TextUtils.isEmpty(channelName)) {
            return channelName;
        }
        // A non-empty meta value wins over any APK entry; only an empty result falls through to
        // the scan.
        channelName = ChannelSource.readMetaValue(context, "channelname");
        if (TextUtils.isEmpty(channelName)) {
            if (channelNameEntry == null) {
                findChannelNameEntry(context);
            }
            try {
                // For an entry "META-INF/channelname_Store_A" the limit 2 gives
                // ["META-INF/channelname", "Store_A"], so later underscores stay in the name; an
                // empty entry gives one element and leaves channelName empty.
                String[] split = channelNameEntry.split("_", 2);//按照第一个_进行分割
                if (split.length >= 2) {
                    channelName = split[1];
                }
            } catch (Exception e) {
                e.printStackTrace();
                channelName = "GuanWang";
            }
            if (TextUtils.isEmpty(channelName)) {
                channelName = "GuanWang";
            }
        }
        return channelName;
    }

    /**获取渠道，先读 v2，再回退到 v1 文件，最后使用默认值*/
    public static String getChannel(Context context) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        channel = ChannelSource.readChannel(context);
        Logger4.INSTANCE.debug("ChannelUtils", "获取v2 渠道:" + channel);
        if (TextUtils.isEmpty(channel)) {
            if (channelEntry == null) {
                findChannelEntry(context);
            }
            // channelEntry is non-null here because findChannelEntry always sets it;
            // "META-INF/channel_abc" yields "abc", while "" yields one part and ends at
            // DEFAULT_CHANNEL.
            String[] split = channelEntry.split("_", 2);
            if (split.length >= 2) {
                channel = split[1];
            }

            if (TextUtils.isEmpty(channel)) {
                channel = DEFAULT_CHANNEL;
            }
            Logger4.INSTANCE.debug("ChannelUtils", "获取v1 渠道:" + channel);
        }
        return channel;
    }

    /**在 APK 的 META-INF 中查找渠道文件*/
    private static synchronized void findChannelEntry(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String sourceDir = applicationInfo.sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry element = (ZipEntry) entries.nextElement();
                String name = element.getName();
                // The prefix "META-INF/channel_" does not match "channelname_" entries; when
                // several entries match, the last one enumerated is kept.
                if (name.startsWith("META-INF/" + CHANNEL_PREFIX)) {
                    channelEntry = name;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipfile != null) {
                    zipfile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Set in finally so even a failed open or read leaves the empty-string marker.
            if (channelEntry == null) {
                channelEntry = "";
            }
        }
    }

    /**在 APK 的 META-INF 中查找渠道名文件*/
    public static String findChannelNameEntry(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String sourceDir = applicationInfo.sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry element = (ZipEntry) entries.nextElement();
                String name = element.getName();
                if (name.startsWith("META-INF/" + CHANNEL_NAME_PREFIX)) {
                    channelNameEntry = name;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipfile != null) {
                    zipfile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (channelNameEntry == null) {
                channelNameEntry = "";
            }
        }
        // Returns the cached name too, so outside callers get "" when nothing matched.
        return channelNameEntry;
    }

    /** getChannel under the name AppContext calls */
    public static String read(Context context) {
        return getChannel(context);
    }
}
