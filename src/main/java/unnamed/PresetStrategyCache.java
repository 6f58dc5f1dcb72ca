/*
 * Loads a preset ad strategy configuration stored as a protobuf blob and turns it into a
 * PresetStrategyResult of converted strategy items. load reads the bytes from assets, or in debug
 * mode from a copy under the external cache directory, then parses them with parseList. It records
 * whether bytes were present and whether parsing produced items, and logs the outcome. In debug
 * mode it then writes the parsed items as JSON to the external cache on a background thread
 * through ReportMode, or deletes that copy when nothing was parsed.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.Utils;
import com.yao.guang.adcore.ad.data.pb.AdPresetStrategyProto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 从原始byte数据解析预置广告策略配置
 */
public class PresetStrategyCache {

    private static final String TAG = StringCodec.decode("");
    private static final boolean DEBUG = false;

    public static final String FILE_NAME =
            StringCodec.decode("");

    /**
     * The result is never null, so callers check its flags: hasBytes false means nothing was read,
     * hasBytes true with valid false means the bytes did not parse or held no entries, and valid
     * true means items is non-null and non-empty.
     */
    @NonNull
    public PresetStrategyResult load(Context context) {

        PresetStrategyResult result =
                new PresetStrategyResult();

        byte[] bytes =
                readBytes(
                        AdConfigManager2.getPresetDir()
                                + FILE_NAME
                );

        // A null or zero-length read counts as a missing file, so parseList is skipped and items
        // stays null.
        boolean hasBytes =
                bytes != null
                        && bytes.length > 0;

        List<PresetStrategyResult.StrategyItem>
                items = hasBytes
                ? parseList(bytes)
                : null;

        result.items = items;
        result.hasBytes = hasBytes;
        result.valid = items != null;

        // Passing true for hasBytes here is correct because items can only be non-null when bytes
        // were present.
        if (items != null) {
            logResult(true, true);
        } else {
            logResult(hasBytes, false);
        }

        // Only debug builds write the JSON copy, and it runs off the calling thread, as
        // writeCache's worker-thread annotation requires, so load may return before the write
        // finishes.
        if (AdConfigManager2.isDebugMode()) {
            ThreadUtil.runOnBackground(() -> saveResult(result));
        }

        return result;
    }

    /**
     * fileName is resolved against the asset root, and an IOException from that lookup is
     * swallowed so the debug fallback can try. The method returns null when neither source opens;
     * otherwise the whole stream is copied into memory.
     */
    private byte[] readBytes(String fileName) {
        InputStream is = null;
        try {
            AssetManager assetManager =
                    Utils.getApp().getAssets();

            is = assetManager.open(fileName);
        } catch (IOException ignored) {
        }

        // In debug builds, fall back to a copy in the external cache directory
        if (AdConfigManager2.isDebugMode() && is == null) {
            try {
                // The fallback path joins the external cache directory with the same relative name
                // used for the asset lookup.
                String cacheDir =
                        AdConfigManager2.getContext()
                                .getExternalCacheDir()
                                + StringCodec.decode("")
                                + fileName;

                AppLogger.infoAt(TAG, StringCodec.decode("") + cacheDir, 2);
                is = new FileInputStream(cacheDir);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        byte[] bytes = is != null
                ? ConvertUtils
                .input2OutputStream(is)
                .toByteArray()
                : null;

        return bytes;
    }

    /**
     * Returns null rather than an empty list when parsing throws or the message has zero entries,
     * so that load marks the result invalid. Otherwise it returns one StrategyItem per entry, in
     * message order. For example, a message with 3 entries yields 3 items even if some adConfig
     * conversions return null.
     */
    private List<PresetStrategyResult.StrategyItem>
    parseList(byte[] bytes) {
        List<PresetStrategyResult.StrategyItem>
                result = new ArrayList<>();

        AdPresetStrategyProto
                .PresetStrategyData data = null;

        try {
            data = AdPresetStrategyProto
                    .PresetStrategyData
                    .parseFrom(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (data == null || data.getDataCount() == 0) {
            return null;
        }

        for (int i = 0; i < data.getDataCount(); i++) {
            PresetStrategyResult.StrategyItem
                    item =
                    new PresetStrategyResult.StrategyItem();
            AdPresetStrategyProto
                    .PersetStrategy
                    strategy =
                    data.getData(i);

            item.adConfig =
                    AdConfigConverter.convert(
                            strategy.getAdConfig()
                    );

            item.adPositionIds =
                    strategy.getAdPositionIdListList_2();
            item.adPositionType =
                    strategy.getAdPositionType();

            // The converter can return null, and the item is still added, just without the
            // position type name.
            if (item.adConfig != null) {
                item.adConfig.setAdPositionTypeName(
                        strategy.getAdPositionTypeName()
                );
            }

            result.add(item);
        }

        return result;
    }

    private void saveResult(
            PresetStrategyResult result
    ) {
        writeCache(result.items);
    }

    /**
     * A non-empty list is written to the mirror file, while a null or empty list deletes it so a
     * copy from an earlier load does not remain.
     */
    @WorkerThread
    private void writeCache(
            List<PresetStrategyResult.StrategyItem>
                    items
    ) {
        if (items != null
                && items.size() > 0) {
            ReportMode.save(
                    items,
                    new AdCallback2<File>() { @Override public void onResult(File file) {
                        if (!file.exists()) {
                            AppLogger.debug(TAG, StringCodec.decode(""));
                        } else {
                            AppLogger.debug(TAG, StringCodec.decode("") + file.getAbsoluteFile());
                        }
                    }}
            );
        } else {
            ReportMode.clear();
        }
    }

    /**
     * A valid parse logs at info, bytes that were present but unparsed warn at level 1, and no
     * bytes at all warn at level 2. Only the two failure cases carry an extra message, which goes
     * to the error log in debug mode only.
     */
    public static void logResult(
            boolean hasBytes,
            boolean valid
    ) {
        int level = 1;
        String msg;
        String debugMsg;
        if (valid) {
            msg = StringCodec.decode("");
            debugMsg = null;
        } else if (hasBytes) {
            msg = StringCodec.decode("");
            debugMsg = StringCodec.decode("");
        } else {
            msg = StringCodec.decode("");
            level = 2;
            debugMsg = StringCodec.decode("");
        }
        // Every outcome message gets the same prefix.
        msg = StringCodec.decode("") + msg;

        if (valid) {
            AppLogger.info(TAG, msg);
        } else {
            AppLogger.warnAt(TAG, msg, level);
        }

        if (AdConfigManager2.isDebugMode()
                && !TextUtils.isEmpty(debugMsg)) {
            AppLogger.errorDefault(null, debugMsg);
        }

    }

    private static void logItem(
            PresetStrategyResult.StrategyItem item
    ) {
        AppLogger.debug(TAG, StringCodec.decode("") + item);
    }

    /**
     * Static helpers for the JSON mirror file; the private constructor prevents instances.
     */
    public static final class ReportMode {

        private final static String PATH_PART
                = StringCodec.decode("");
        public final static String CACHE_PATH =
                AdConfigManager2.getPresetDir() + StringCodec.decode("");

        private static void saveToFile(
                List<PresetStrategyResult.StrategyItem> objects,
                AdCallback2<File> consumer
        ) {
            File cacheDir = cacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // The target is CACHE_PATH resolved inside the external cache directory, and
            // deleteFile resolves it the same way, so save and clear act on the same file.
            File file = newFile(
                    cacheDir,
                    CACHE_PATH
            );
            // The whole list is serialized with fastjson before the file is passed to the
            // callback, which only logs whether the file exists.
            FileIOUtils.writeFileFromString(
                    file,
                    JSON.toJSONString(objects)
            );
            consumer.onResult(file);
        }

        private static File newFile(
                File dir,
                String name
        ) {
            return new File(dir, name);
        }

        public static void save(
                List<PresetStrategyResult.StrategyItem> o,
                AdCallback2<File> consumer
        ) {
            saveToFile(o, consumer);
        }

        public static void clear() {
            deleteFile();
        }

        private static void deleteFile() {
            File file = newFile(
                    cacheDir(),
                    CACHE_PATH
            );
            // When the file is absent or not writable, deletion is skipped without any log.
            if (file.exists() && file.canWrite()) {
                file.delete();
            }
        }

        private static File cacheDir() {
            return AdConfigManager2.getContext()
                    .getExternalCacheDir();
        }

        private ReportMode() {

        }
    }

}
