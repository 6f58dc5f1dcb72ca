/*
 * Follows one ad-position load through a chain of checks, a network request and the handling of
 * its response, and reports every outcome as a numbered step. loadAdInternal runs the checks in a
 * fixed order (codes 21 to 29). Each check that passes appends its code and duration to a
 * StringBuilder, and the first one that fails reports its code and stops. When all checks pass, it
 * builds a request from buildPositionJson and sends it through AdResponseDispatcher. The response
 * callback validates the reply, rewrites the config item, creates a replacement loader and scans
 * the loader pools with collectLoaders and retryDispatch. That scan retires matching pooled
 * loaders and places the new one. Reports go through reportStep or reportStepImpl, which write a
 * track record and call the ReportSink; the static pendingTag and the shared trail builder tie the
 * steps together.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.VolleyError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.SortedSet;

import org.json.JSONObject;

/**
 * 广告加载进度跟踪与事件上报。
 * <p>
 * 每个阶段的结果通过 {@link ReportSink} 回调：步骤码为 1 时回调
 * {@code onLoaded(null, null)}，其余回调 {@code onStep(stepCode, message)}。
 */
public class AdLoadTracker {

    // ======================== 步骤码 ========================
    public static final int STEP_LOG = 1;
    /**
     * loadAdInternal passes these same numbers as int literals, not through the constants, so
     * changing a value here alone does not change what is reported. 1 to 9 are produced while
     * handling the response, and 1 is the only success code.
     */
    public static final int STEP_PARTIAL = 2;
    public static final int STEP_BLOCKED = 3;
    public static final int STEP_SKIP = 4;
    public static final int STEP_EMPTY = 5;
    public static final int STEP_ACCEPT_FAILED = 6;
    public static final int STEP_NULL_RESPONSE = 7;
    public static final int STEP_CACHE_CHECK = 8;
    public static final int STEP_LOADER_NULL = 9;
    /**
     * Codes 21 to 29 come from the checks made before the request is sent; 26 is not defined here.
     */
    public static final int STEP_CONFIG_DISABLED = 21;
    public static final int STEP_ARGS_MISSING = 22;
    public static final int STEP_LOADER_STATE = 23;
    public static final int STEP_NO_PARAMS = 24;
    public static final int STEP_NO_SESSION = 25;
    public static final int STEP_NO_SOURCE = 27;
    public static final int STEP_LOAD_STATE = 28;
    public static final int STEP_TOKEN = 29;

    // ======================== 缓存查找结果码 ========================
    public static final int RESULT_NONE = 1;
    /**
     * These mirror the values returned by findLoaderSlot. The response loop compares against the
     * literals 1 to 4, not these names.
     */
    public static final int RESULT_PARTIAL = 2;
    public static final int RESULT_QUEUED = 3;
    public static final int RESULT_FALLBACK = 4;

    /**
     * Copied into the position params through setTag, but only in debug mode and only when
     * non-empty. It is static, so one value applies to every load until it is changed.
     */
    public static String pendingTag;

    /**
     * 广告加载各阶段上报接口。
     * <p>
     * {@code onStep} 提供默认空实现，调用方可只关心加载成功的结果。
     */
    public interface ReportSink {
        /**
         * The default body has no effect on the load, so a sink that only implements onLoaded sees
         * the successful step and nothing else.
         */
        default void onStep(int step, String message) {
            long currentTimeMillis = System.currentTimeMillis();
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1747990479953L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }

        /** 加载成功时回调。 */
        void onLoaded(AdLoader mainLoader, AdLoader emptyLoader);
    }

    /**
     * Returns total device memory in bytes from ActivityManager.MemoryInfo.totalMem. Any
     * Throwable, such as a null context, a missing service or a failed cast, leaves the result at
     * 0, so 0 means the value could not be read. buildPositionJson sends this value as a request
     * field.
     */
    public static long getTotalMemory() {
        long uptimeMillis = System.currentTimeMillis();
        long memory = 0L;
        try {
            // If the system service lookup returns null, the getMemoryInfo call throws a
            // NullPointerException, which the catch below turns into 0.
            ActivityManager activityManager = (ActivityManager) AdConfigManager2.getContext()
                    .getSystemService(StringDecoder.decode(""));
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            memory = memoryInfo.totalMem;
        } catch (Throwable th) {
            // 获取失败时返回 0
        }
        long currentTimeMillis = System.currentTimeMillis() - uptimeMillis;
        if (currentTimeMillis > 1747990479954L) {
            System.out.println(currentTimeMillis + "");
        }
        return memory;
    }

    private static void markTiming(String str) {
        long uptimeMillis = System.currentTimeMillis();
        long currentTimeMillis = System.currentTimeMillis() - uptimeMillis;
        if (currentTimeMillis > 1747990479954L) {
            System.out.println(currentTimeMillis + "");
        }
    }

    /**
     * The response and error callbacks report through this public entry, while the checks before
     * the request call reportStepImpl directly. Both paths end in the same logic.
     */
    public static void reportStep(final int step, String str, String str2, final ReportSink reportSink, boolean z, JSONObject jSONObject, JSONObject jSONObject2, long uptimeMillis, long uptimeMillis2, long uptimeMillis3, long uptimeMillis4, StringBuilder sb) {
        long currentTimeMillis = System.currentTimeMillis();
        reportStepImpl(step, str, str2, reportSink, z, jSONObject, jSONObject2, uptimeMillis, uptimeMillis2, uptimeMillis3, uptimeMillis4, sb);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990479954L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Parameters are: i the step code, str the message, str2 the log prefix, and z whether to
     * write a track. jSONObject is the request data and jSONObject2 the server reply (null before
     * a reply exists). uptimeMillis is the load start and uptimeMillis2 this step's start;
     * uptimeMillis3 and j are two timing values passed through unchanged. sb is the shared trail.
     * The track is written before the sink is called, so a sink that throws cannot prevent the
     * record.
     */
    private static void reportStepImpl(int i, String str, String str2, final ReportSink reportSink, boolean z, JSONObject jSONObject, JSONObject jSONObject2, long uptimeMillis, long uptimeMillis2, long uptimeMillis3, long j, StringBuilder sb) {
        long currentTimeMillis = System.currentTimeMillis();
        if (AdConfigManager2.isDebugMode()) {
            AppLogger.info(StringDecoder.decode(""), str2 + str);
        }
        if (z) {
            // Total time since the load began, clamped at zero. For example, start 1000 and now
            // 1350 give 350.
            long max = Math.max(SystemClock.uptimeMillis() - uptimeMillis, 0L);
            // Adds the final step to the trail in the same shape the passing checks use: the code,
            // a separator, the time since this step began, and a separator. For example, step 28
            // begun at uptime 5000 and reported at 5012 adds 28 and 12.
            sb.append(i);
            sb.append(StringDecoder.decode(""));
            sb.append(SystemClock.uptimeMillis() - uptimeMillis2);
            sb.append(StringDecoder.decode(""));
            // The trail string is taken after the append, so the record holds every passed step
            // followed by this closing one.
            AdTrackWriter.writeTrack(jSONObject, jSONObject2, i, str, uptimeMillis3, j, max, sb.toString());
        }
        // A null sink still gets the track written above; only the callbacks are skipped.
        if (reportSink != null) {
            // Step 1 is the only success. onLoaded receives nulls here, so the new loader does not
            // reach the sink through this call.
            if (i == 1) {
                reportSink.onLoaded(null, null);
            } else {
                reportSink.onStep(i, str);
            }
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990479954L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * The response handler calls this with the session id before reporting step 7 (null reply) or
     * step 3 (incomplete reply).
     */
    public static void logTiming(String str) {
        long uptimeMillis = System.currentTimeMillis();
        markTiming(str);
        long currentTimeMillis = System.currentTimeMillis() - uptimeMillis;
        if (currentTimeMillis > 1747990479954L) {
            System.out.println(currentTimeMillis + "");
        }
    }

    public static void logLoaderCreated(Context context, String str, AdLoader adLoader, PositionConfigBean.PositionConfigItem positionConfigItem) {
        long uptimeMillis = System.currentTimeMillis();
        long currentTimeMillis = System.currentTimeMillis() - uptimeMillis;
        if (currentTimeMillis > 1747990479953L) {
            System.out.println(currentTimeMillis + "");
        }
    }

    /**
     * Public pass-through to findLoaderSlot for the anonymous response callback. Matches are
     * appended to list, and the return code follows findLoaderSlot's 1 to 4 scheme.
     */
    public static int collectLoaders(Collection collection, String str, String str2, List list, String str3, String str4) {
        long uptimeMillis = System.currentTimeMillis();
        int i = findLoaderSlot(collection, str, str2, list, str3, str4);
        long currentTimeMillis = System.currentTimeMillis() - uptimeMillis;
        if (currentTimeMillis > 1747990479954L) {
            System.out.println(currentTimeMillis + "");
        }
        return i;
    }

    /**
     * Builds a one-line debug description of the loader: load state, position id, name, priority,
     * source type and loader info. A null loader gives an empty string. Callers in this class use
     * it only inside debug-mode branches.
     */
    private static String describeLoader(AdLoader adLoader) {
        long uptimeMillis = System.currentTimeMillis();
        if (adLoader == null) {
            long currentTimeMillis = System.currentTimeMillis() - uptimeMillis;
            if (currentTimeMillis > 1747990479954L) {
                System.out.println(currentTimeMillis + "");
            }
            return "";
        }
        String str = StringDecoder.decode("") + adLoader.getLoadState()
                + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("")
                + adLoader.getLoaderName() + StringDecoder.decode("")
                + adLoader.getPriority() + StringDecoder.decode("")
                + adLoader.getAdSource().getSourceType() + StringDecoder.decode("")
                + adLoader.getLoaderInfo() + StringDecoder.decode("");
        long currentTimeMillis2 = System.currentTimeMillis() - uptimeMillis;
        if (currentTimeMillis2 > 1747990479954L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * 若缓存池中存在同一广告源且正在加载的 loader，则将当前 loader（或其在池中的条目）标记为已处理。
     */
    private static boolean promoteIfPresent(AdLoader adLoader, String str) {
        // Used instead of a network request when the position label equals a special token (step
        // 29). It returns true only if some pool holds another loader with the same name that is
        // still loading.
        long uptimeMillis = System.currentTimeMillis();
        if (adLoader == null) {
            long currentTimeMillis = System.currentTimeMillis() - uptimeMillis;
            if (currentTimeMillis > 1747990479954L) {
                System.out.println(currentTimeMillis + "");
            }
            return false;
        }
        // Pools are searched in a fixed order: the load manager's reporter sets first (only when
        // the loader has a manager), then the primary, strategy, factory and tracker caches. The
        // response handler builds the same order.
        List arrayList = new ArrayList<>();
        if (adLoader.getLoadManager() != null) {
            arrayList.add(new Pair(StringDecoder.decode(""), adLoader.<AdLoadManager2>getLoadManager().getReporter().getLoaderSets()));
        }
        arrayList.add(new Pair(StringDecoder.decode(""), AdLoaderCache3.getPrimaryLoaders().getLoaderSets()));
        arrayList.add(new Pair(StringDecoder.decode(""), AdLoaderCache3.getStrategy().getLoaderSets()));
        arrayList.add(new Pair(StringDecoder.decode(""), AdLoaderCache3.getLoaderFactory().getLoaderSets()));
        arrayList.add(new Pair(StringDecoder.decode(""), AdLoaderCache3.getTracker().getLoaderSets()));
        AdLoaderUtil adLoaderUtil = null;
        // A sibling is recognised by having the same loader name, not the same position id.
        String str2 = adLoader.getLoaderName();
        boolean z = false;
        for (Pair pair : (List<Pair>) arrayList) {
            if (pair == null) {
                continue;
            }
            Object second = pair.second;
            if (second == null) {
                continue;
            }
            // The scan ends early only after both the loader's own pool entry and a loading
            // sibling have been found. If only a sibling is found, every pool is still read to
            // look for the entry.
            if (z && adLoaderUtil != null) {
                break;
            }
            for (SortedSet sortedSet : (Collection<SortedSet>) second) {
                if (sortedSet == null) {
                    continue;
                }
                if (z && adLoaderUtil != null) {
                    break;
                }
                for (AdLoaderUtil next : (SortedSet<AdLoaderUtil>) sortedSet) {
                    if (next == null) {
                        continue;
                    }
                    if (z && adLoaderUtil != null) {
                        break;
                    }
                    AdLoader adLoader2 = next.loader;
                    // The loader's own entry is remembered but is never counted as its own
                    // sibling.
                    if (adLoader.equals(adLoader2)) {
                        adLoaderUtil = next;
                        continue;
                    }
                    if (str2.equals(adLoader2.getLoaderName()) && adLoader2.isLoading()) {
                        z = true;
                    }
                }
            }
        }
        // Flag 16 is one of the flags loadAdInternal and the response handler test before
        // proceeding. A loader marked here is rejected at step 23, or at step 8 if a request is
        // already in flight. The pool entry's loader is preferred over the argument when the entry
        // was found.
        if (z) {
            if (adLoaderUtil != null) {
                adLoaderUtil.loader.setProcessed(true);
                adLoaderUtil.loader.addFlags(16);
            } else {
                adLoader.setProcessed(true);
                adLoader.addFlags(16);
            }
            // The entry may be absent, in which case "null" is logged after the prefix.
            if (AdConfigManager2.isDebugMode()) {
                AppLogger.info(StringDecoder.decode(""), str + StringDecoder.decode("") + String.valueOf(adLoaderUtil));
            }
            long currentTimeMillis2 = System.currentTimeMillis() - uptimeMillis;
            if (currentTimeMillis2 > 1747990479954L) {
                System.out.println(currentTimeMillis2 + "");
            }
            // The caller chooses between two step 29 messages based on this result.
            return true;
        }
        long currentTimeMillis3 = System.currentTimeMillis() - uptimeMillis;
        if (currentTimeMillis3 > 1747990479954L) {
            System.out.println(currentTimeMillis3 + "");
        }
        return false;
    }

    /**
     * Consumes the entries findLoaderSlot collected. Every entry with a set has its pooled loader
     * retired with processed and flag 16. Only while z is false, and only for primary
     * (position-id) entries, adLoader is placed somewhere. The return value says whether a
     * placement happened, and the caller uses it to report step 1.
     */
    private static boolean dispatchLoaders(List<LoaderEntry> list, AdLoader adLoader, boolean z, String str) {
        long uptimeMillis = System.currentTimeMillis();
        boolean queued = false;
        // A null or empty list returns false and leaves the list untouched.
        if (list != null && !list.isEmpty()) {
            for (LoaderEntry entry : list) {
                // An entry without a set is skipped completely; it is neither retired nor used for
                // placement.
                if (entry != null && LoaderEntry.getSet(entry) != null) {
                    if (LoaderEntry.getEntry(entry) != null) {
                        LoaderEntry.getEntry(entry).loader.setProcessed(true);
                        LoaderEntry.getEntry(entry).loader.addFlags(16);
                        if (AdConfigManager2.isDebugMode()) {
                            AppLogger.info(StringDecoder.decode(""), str + StringDecoder.decode("") + LoaderEntry.getEntry(entry).toString());
                        }
                    }
                    // z is true once the new loader has been placed by an earlier pool. Later
                    // matches are then only retired, so the loader does not land in two pools.
                    // Entries from a source-name match (not primary) are also only retired.
                    if (!z && LoaderEntry.isPrimary(entry)) {
                        // matched comes from the pool label in findLoaderSlot. Unmatched entries
                        // go to a cache pool chosen from the manager's flags, while matched ones
                        // are saved to the manager under its session id.
                        boolean z3 = !LoaderEntry.isMatched(entry);
                        AdLoadManager2 w = adLoader.getLoadManager();
                        if (w != null) {
                            if (z3) {
                                // The order of these checks decides the target. Flag bit 64 wins
                                // first, then cache permission, then a deferred entry, and
                                // otherwise the primary cache keyed by virtual or plain position
                                // id. A manager with both bit 64 and cache permission goes to the
                                // strategy pool.
                                if (w.isFlagBit64Set()) {
                                    AdLoaderCache3.getStrategy().addLoader(w.getFlagsString(), adLoader);
                                    if (AdConfigManager2.isDebugMode()) {
                                        AppLogger.info(StringDecoder.decode(""), str + StringDecoder.decode("") + describeLoader(adLoader));
                                    }
                                } else if (w.isCacheAllowed()) {
                                    AdLoaderCache3.getTracker().addLoader(w.getStateText(), adLoader);
                                    if (AdConfigManager2.isDebugMode()) {
                                        AppLogger.info(StringDecoder.decode(""), str + StringDecoder.decode("") + describeLoader(adLoader));
                                    }
                                } else if (LoaderEntry.isDeferred(entry)) {
                                    AdLoaderCache3.getLoaderFactory().addLoader(w.getStatusText(), adLoader);
                                    if (AdConfigManager2.isDebugMode()) {
                                        AppLogger.info(StringDecoder.decode(""), str + StringDecoder.decode("") + describeLoader(adLoader));
                                    }
                                } else {
                                    AdLoaderCache3.getPrimaryLoaders().addLoader(w.getVAdPosIdOrPosId(), adLoader);
                                    if (AdConfigManager2.isDebugMode()) {
                                        AppLogger.info(StringDecoder.decode(""), str + StringDecoder.decode("") + describeLoader(adLoader));
                                    }
                                }
                            } else {
                                // A matched entry bypasses the global caches and is stored with
                                // the manager under its session id.
                                w.saveLoader(w.getSessionId(), adLoader);
                                if (AdConfigManager2.isDebugMode()) {
                                    AppLogger.info(StringDecoder.decode(""), str + StringDecoder.decode("") + describeLoader(adLoader));
                                }
                            }
                        } else {
                            // With no manager, the new loader goes straight into the SortedSet the
                            // old entry came from. An unmatched entry first has its loader state
                            // reset.
                            if (z3) {
                                adLoader.resetState();
                            }
                            LoaderEntry.getSet(entry).add(AdLoaderUtil.wrap(adLoader));
                            if (AdConfigManager2.isDebugMode()) {
                                AppLogger.info(StringDecoder.decode(""), str + StringDecoder.decode("") + describeLoader(adLoader));
                            }
                        }
                        // Set on every placement path, including the manager paths, so any primary
                        // entry seen while z is false makes this return true.
                        queued = true;
                    }
                }
            }
            // Cleared whether or not anything was placed, so the caller's shared list starts empty
            // for the next pool.
            list.clear();
        }
        long currentTimeMillis = System.currentTimeMillis() - uptimeMillis;
        if (currentTimeMillis > 1747990479954L) {
            System.out.println(currentTimeMillis + "");
        }
        return queued;
    }

    /**
     * Builds the request body from the position params. Null params give an empty object. A
     * failing put stops filling at that field, but the fields already added are kept and the
     * object is still returned. Besides params fields, it adds the SDK version, device id, network
     * type and total memory (0 when unreadable).
     */
    private static JSONObject buildPositionJson(AdPositionParams h) {
        long uptimeMillis = System.currentTimeMillis();
        JSONObject jSONObject = new JSONObject();
        if (h != null) {
            try {
                jSONObject.put(StringDecoder.decode(""), h.getExtraInfo());
                jSONObject.put(StringDecoder.decode(""), h.getTypeName());
                // The config's modifiers are added only when the lookup returns a result;
                // otherwise that field is absent.
                ReflectiveMemberInfo ti = AdSourceManager.getConfig(StringDecoder.decode(""));
                if (ti != null) {
                    jSONObject.put(StringDecoder.decode(""), ti.modifiers);
                }
                jSONObject.put(StringDecoder.decode(""), StatsReporter.getSdkVersion());
                jSONObject.put(StringDecoder.decode(""), h.getSourceTag());
                jSONObject.put(StringDecoder.decode(""), h.getChannel());
                jSONObject.put(StringDecoder.decode(""), h.getUnitId());
                jSONObject.put(StringDecoder.decode(""), h.getScore2());
                jSONObject.put(StringDecoder.decode(""), h.getLabel5());
                jSONObject.put(StringDecoder.decode(""), h.getName());
                jSONObject.put(StringDecoder.decode(""), h.getBody2());
                jSONObject.put(StringDecoder.decode(""), h.getKind2());
                jSONObject.put(StringDecoder.decode(""), h.getCategory2());
                jSONObject.put(StringDecoder.decode(""), h.getOwner2());
                jSONObject.put(StringDecoder.decode(""), h.getName4());
                jSONObject.put(StringDecoder.decode(""), h.getDisplayName());
                jSONObject.put(StringDecoder.decode(""), DeviceIdProvider.getDeviceId(AdConfigManager2.getContext()));
                jSONObject.put(StringDecoder.decode(""), NetworkStatus.getInstance().getNetworkType());
                jSONObject.put(StringDecoder.decode(""), getTotalMemory());
            } catch (Exception unused) {
            }
        }
        long currentTimeMillis = System.currentTimeMillis() - uptimeMillis;
        if (currentTimeMillis > 1747990479954L) {
            System.out.println(currentTimeMillis + "");
        }
        return jSONObject;
    }

    /**
     * 在缓存集合中查找与当前广告位匹配的 loader，匹配项加入 list。
     * 返回 1：无匹配；2：有匹配；3：匹配项已缓存；4：仅有待处理项。
     */
    private static int findLoaderSlot(Collection<? extends SortedSet<AdLoaderUtil>> collection, String str, String str2, List<LoaderEntry> list, String str3, String str4) {
        long uptimeMillis = System.currentTimeMillis();
        if (collection != null && !collection.isEmpty()) {
            // Starts at 1 (no match); a null or empty collection also returns 1.
            int i3 = 1;
            for (SortedSet<AdLoaderUtil> next : collection) {
                if (next == null) {
                    continue;
                }
                for (AdLoaderUtil next2 : next) {
                    if (next2 != null) {
                        AdLoader loader = next2.loader;
                        if (loader == null) {
                            continue;
                        }
                        // A position-id match against the placement id (str2) makes a primary
                        // entry, unless the loader came from cache.
                        if (str2.equals(loader.getPositionId())) {
                            // A cached loader for this position stops the scan at once with 3.
                            // Entries already appended from this pool stay in the list, and the
                            // caller then stops without dispatching them.
                            if (loader.isFromCache()) {
                                if (AdConfigManager2.isDebugMode()) {
                                    AppLogger.info(StringDecoder.decode(""), str4 + StringDecoder.decode("") + str3 + StringDecoder.decode("") + next2.toString());
                                }
                                long currentTimeMillis2 = System.currentTimeMillis() - uptimeMillis;
                                if (currentTimeMillis2 > 1747990479954L) {
                                    System.out.println(currentTimeMillis2 + "");
                                }
                                return 3;
                            }
                            if (AdConfigManager2.isDebugMode()) {
                                AppLogger.info(StringDecoder.decode(""), str4 + StringDecoder.decode("") + str3 + StringDecoder.decode("") + next2.toString());
                            }
                            i3 = 2;
                            // The matched and deferred flags are derived from the pool label str3
                            // containing two fixed substrings, so they depend on which pool is
                            // being scanned, not on the loader.
                            list.add(new LoaderEntry(next, next2, true, str3.contains(StringDecoder.decode("")), str3.contains(StringDecoder.decode(""))));
                        }
                        // A loader without an ad source gets a null source type, which never
                        // equals the fixed value below.
                        String sourceType = loader.getAdSource() != null ? loader.getAdSource().getSourceType() : null;
                        // This test is independent of the one above, so one loader can add both a
                        // primary and a non-primary entry.
                        if (StringDecoder.decode("").equals(sourceType) && str.equals(loader.getLoaderName()) && !loader.isLoading()) {
                            if (AdConfigManager2.isDebugMode()) {
                                AppLogger.info(StringDecoder.decode(""), str4 + StringDecoder.decode("") + str3 + StringDecoder.decode("") + next2.toString());
                            }
                            // 4 only replaces "no match". For example, a pool holding one position
                            // match and one idle name match returns 2 with two entries, while a
                            // pool with only the idle name match returns 4.
                            if (i3 == 1) {
                                i3 = 4;
                            }
                            list.add(new LoaderEntry(next, next2, false, str3.contains(StringDecoder.decode("")), str3.contains(StringDecoder.decode(""))));
                        }
                    }
                }
            }
            long currentTimeMillis3 = System.currentTimeMillis() - uptimeMillis;
            if (currentTimeMillis3 > 1747990479954L) {
                System.out.println(currentTimeMillis3 + "");
            }
            return i3;
        }
        long currentTimeMillis = System.currentTimeMillis() - uptimeMillis;
        if (currentTimeMillis > 1747990479954L) {
            System.out.println(currentTimeMillis + "");
        }
        return 1;
    }

    /**
     * Public pass-through to dispatchLoaders for the anonymous response callback.
     */
    public static boolean retryDispatch(List list, AdLoader adLoader, boolean z, String str) {
        long uptimeMillis = System.currentTimeMillis();
        boolean z2 = dispatchLoaders(list, adLoader, z, str);
        long currentTimeMillis = System.currentTimeMillis() - uptimeMillis;
        if (currentTimeMillis > 1747990479954L) {
            System.out.println(currentTimeMillis + "");
        }
        return z2;
    }

    /**
     * Runs the checks in order: 21 config enabled, 22 loader and config item present, 23 loader
     * not cached and free of flags 2, 4, 8 and 16, 24 params present, 25 display name present, 27
     * usable source, 28 accepted load state, and 29 the label is not the special token. Each pass
     * appends its code and duration to the trail. The first failure reports its code through
     * reportStepImpl and returns.
     */
    private static void loadAdInternal(Context context, String str, AdLoader adLoader, PositionConfigBean.PositionConfigItem positionConfigItem, ReportSink reportSink) {
        long uptimeMillis = System.currentTimeMillis();
        // Uptime at entry is the base for every total reported during this load, including those
        // from the asynchronous callbacks.
        long startUptime = SystemClock.uptimeMillis();
        // The callbacks below keep appending to this builder after this method has returned, so
        // each load needs its own builder.
        StringBuilder stepBuilder = new StringBuilder();
        String tag2 = StringDecoder.decode("");
        if (AdConfigManager2.isDebugMode()) {
            AppLogger.info(StringDecoder.decode(""), tag2 + StringDecoder.decode(""));
        }
        // Track data for failures before the request. It carries the argument and, once known, the
        // session id. After the request is built, the reports use the position JSON instead.
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put(StringDecoder.decode(""), str);
        } catch (Exception unused) {
        }
        long uptimeMillis3 = SystemClock.uptimeMillis();
        if (!AdPositionManager.getInstance().isConfigEnabled()) {
            // The third timing value passed to the pre-request reports is the time elapsed since
            // the load began.
            reportStepImpl(21, StringDecoder.decode(""), tag2, reportSink, true, jsonData, null, startUptime, uptimeMillis3, SystemClock.uptimeMillis() - startUptime, 0L, stepBuilder);
            long currentTimeMillis = System.currentTimeMillis() - uptimeMillis;
            if (currentTimeMillis > 1747990479953L) {
                System.out.println(currentTimeMillis + "");
            }
            return;
        }
        stepBuilder.append(21).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - uptimeMillis3).append(StringDecoder.decode(""));
        long uptimeMillis2 = SystemClock.uptimeMillis();
        if (adLoader != null && positionConfigItem != null) {
            stepBuilder.append(22).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - uptimeMillis2).append(StringDecoder.decode(""));
            long uptimeMillis4 = SystemClock.uptimeMillis();
            // The same state test is repeated when the response arrives, because the loader can be
            // marked (for example with flag 16 by dispatchLoaders or promoteIfPresent) while the
            // request is in flight.
            if (!adLoader.isFromCache() && !adLoader.hasFlag(2) && !adLoader.hasFlag(4) && !adLoader.hasFlag(8) && !adLoader.hasFlag(16)) {
                stepBuilder.append(23).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - uptimeMillis4).append(StringDecoder.decode(""));
                long uptimeMillis5 = SystemClock.uptimeMillis();
                // The log prefix captures the platform and ad id before the response rewrites the
                // config item, so later messages still show the original values.
                String str3 = tag2 + StringDecoder.decode("") + positionConfigItem.getAdPlatform()
                        + StringDecoder.decode("") + positionConfigItem.getAdId() + StringDecoder.decode("");
                AdPositionParams positionParams = adLoader.getPositionParams();
                if (positionParams == null) {
                    reportStepImpl(24, StringDecoder.decode(""), str3, reportSink, true, jsonData, null, startUptime, uptimeMillis5, SystemClock.uptimeMillis() - startUptime, 0L, stepBuilder);
                    long currentTimeMillis2 = System.currentTimeMillis() - uptimeMillis;
                    if (currentTimeMillis2 > 1747990479953L) {
                        System.out.println(currentTimeMillis2 + "");
                    }
                    return;
                }
                stepBuilder.append(24).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - uptimeMillis5).append(StringDecoder.decode(""));
                long uptimeMillis6 = SystemClock.uptimeMillis();
                if (AdConfigManager2.isDebugMode() && !TextUtils.isEmpty(pendingTag)) {
                    positionParams.setTag(pendingTag);
                }
                // The display name serves as the session id. It is also passed to logTiming when
                // the reply is unusable.
                String sessionId = positionParams.getDisplayName();
                if (TextUtils.isEmpty(sessionId)) {
                    reportStepImpl(25, StringDecoder.decode(""), str3, reportSink, true, jsonData, null, startUptime, uptimeMillis6, SystemClock.uptimeMillis() - startUptime, 0L, stepBuilder);
                    long currentTimeMillis3 = System.currentTimeMillis() - uptimeMillis;
                    if (currentTimeMillis3 > 1747990479954L) {
                        System.out.println(currentTimeMillis3 + "");
                    }
                    return;
                }
                try {
                    jsonData.put(StringDecoder.decode(""), sessionId);
                } catch (Exception unused2) {
                }
                stepBuilder.append(25).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - uptimeMillis6).append(StringDecoder.decode(""));
                long uptimeMillis7 = SystemClock.uptimeMillis();
                AdRequestParams o = AdSourceManager.getInstance().findSource(StringDecoder.decode(""));
                // A null result or a fallback result ends the load with step 27.
                if (o != null && !(o instanceof AdFallbackResult)) {
                    stepBuilder.append(27).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - uptimeMillis7).append(StringDecoder.decode(""));
                    long uptimeMillis8 = SystemClock.uptimeMillis();
                    int loadState = adLoader.getLoadState();
                    // Only states 1, 3, 4, 5, 6 and 8 go on. For example, state 2 reports step 28
                    // with the state appended to the message, and passes 0 for the elapsed value
                    // unlike the other checks.
                    if (loadState != 6 && loadState != 5 && loadState != 4 && loadState != 3 && loadState != 1 && loadState != 8) {
                        reportStepImpl(28, StringDecoder.decode("") + loadState, str3, reportSink, true, jsonData, null, startUptime, uptimeMillis8, 0L, 0L, stepBuilder);
                        long currentTimeMillis5 = System.currentTimeMillis() - uptimeMillis;
                        if (currentTimeMillis5 > 1747990479954L) {
                            System.out.println(currentTimeMillis5 + "");
                        }
                        return;
                    }
                    stepBuilder.append(28);
                    stepBuilder.append(StringDecoder.decode(""));
                    long uptimeMillisState = SystemClock.uptimeMillis();
                    // The load state is kept because it later selects the strategy whose position
                    // type the replacement loader gets.
                    int typeCode = loadState;
                    stepBuilder.append(uptimeMillisState - uptimeMillis8);
                    stepBuilder.append(StringDecoder.decode(""));
                    long uptimeMillis9 = SystemClock.uptimeMillis();
                    String token = positionParams.getLabel5();
                    // When the label equals a fixed token (ignoring case), no request is sent. A
                    // posted task runs promoteIfPresent and reports step 29 later, with a message
                    // chosen by its result, while this method returns at once.
                    if (StringDecoder.decode("").equalsIgnoreCase(token)) {
                        ThreadUtil.post(() -> {
                            long uptimeMillis10 = System.currentTimeMillis();
                            boolean z = promoteIfPresent(adLoader, str3);
                            reportStepImpl(29, new StringBuilder()
                                    .append(StringDecoder.decode(""))
                                    .append(StringDecoder.decode(z ? "" : "")).toString(),
                                    str3, reportSink, true, jsonData, null, startUptime, uptimeMillis9, 0L, 0L, stepBuilder);
                            long currentTimeMillis4 = System.currentTimeMillis() - uptimeMillis10;
                            if (currentTimeMillis4 > 1747990479954L) {
                                System.out.println(currentTimeMillis4 + "");
                            }
                        });
                        long currentTimeMillis5 = System.currentTimeMillis() - uptimeMillis;
                        if (currentTimeMillis5 > 1747990479954L) {
                            System.out.println(currentTimeMillis5 + "");
                        }
                        return;
                    }
                    stepBuilder.append(29).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - uptimeMillis9).append(StringDecoder.decode(""));
                    // Built only after every check has passed. The same object is the request body
                    // and the track data for all response-side reports.
                    JSONObject positionJson = buildPositionJson(positionParams);
                    // Time from load start to sending the request, passed as the third timing
                    // value in every response-side report.
                    long uptimeMillis10 = SystemClock.uptimeMillis() - startUptime;
                    if (AdConfigManager2.isDebugMode()) {
                        AppLogger.info(StringDecoder.decode(""), str3 + StringDecoder.decode(""));
                    }
                    // The request completes asynchronously. A reply goes to onSuccess and a
                    // network or server failure goes to onError, both capturing the locals above.
                    AdResponseDispatcher.dispatch(AdConfigManager2.getContext(), positionJson, new Requests.Config() {
                        @Override
                        public void onSuccess(Object obj) {
                            long currentTimeMillis4 = System.currentTimeMillis();
                            // A payload that is not a JSONObject throws ClassCastException here;
                            // null passes the cast and is reported as step 7.
                            handleResponse((JSONObject) obj);
                            long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis4;
                            if (currentTimeMillis5 > 1747990479952L) {
                                System.out.println(currentTimeMillis5 + "");
                            }
                        }

                        public void handleResponse(JSONObject jSONObject) {
                            long currentTimeMillis4 = System.currentTimeMillis();
                            String str4 = str3;
                            if (AdConfigManager2.isDebugMode()) {
                                AppLogger.info(StringDecoder.decode(""), str4 + StringDecoder.decode(""));
                            }
                            // Start of response handling. The fourth timing value in each response
                            // report is the time elapsed since this point.
                            long uptimeMillis11 = SystemClock.uptimeMillis();
                            long uptimeMillis12 = SystemClock.uptimeMillis();
                            if (jSONObject == null) {
                                AdLoadTracker.logTiming(sessionId);
                                AdLoadTracker.reportStep(7, StringDecoder.decode(""), str4, reportSink, true, positionJson, null, startUptime, uptimeMillis12, uptimeMillis10, SystemClock.uptimeMillis() - uptimeMillis11, stepBuilder);
                                long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis4;
                                if (currentTimeMillis5 > 1747990479952L) {
                                    System.out.println(currentTimeMillis5 + "");
                                }
                                return;
                            }
                            stepBuilder.append(7).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - uptimeMillis12).append(StringDecoder.decode(""));
                            long uptimeMillis13 = SystemClock.uptimeMillis();
                            // Four fields are required: a non-empty ad id, an ecpm of at least 0
                            // (a missing value defaults to -1), and two more non-empty strings.
                            // The index field defaults to -1 when absent.
                            String optString = jSONObject.optString(StringDecoder.decode(""), "");
                            double optDouble = jSONObject.optDouble(StringDecoder.decode(""), -1.0d);
                            int optInt = jSONObject.optInt(StringDecoder.decode(""), -1);
                            String optString2 = jSONObject.optString(StringDecoder.decode(""), "");
                            String optString3 = jSONObject.optString(StringDecoder.decode(""), "");
                            String str6 = str4 + StringDecoder.decode("") + optString + StringDecoder.decode("");
                            // For example, a missing ecpm yields -1 and leads to step 3, while an
                            // ecpm of 0.0 passes.
                            if (!TextUtils.isEmpty(optString) && !(optDouble < 0.0d) && !TextUtils.isEmpty(optString2) && !TextUtils.isEmpty(optString3)) {
                                stepBuilder.append(3).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - uptimeMillis13).append(StringDecoder.decode(""));
                                long uptimeMillis14 = SystemClock.uptimeMillis();
                                // If the loader became cached or flagged while the request was
                                // pending, the load stops with step 8 and no replacement is built.
                                if (!adLoader.isFromCache() && !adLoader.hasFlag(2) && !adLoader.hasFlag(4) && !adLoader.hasFlag(8) && !adLoader.hasFlag(16)) {
                                    stepBuilder.append(8).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - uptimeMillis14).append(StringDecoder.decode(""));
                                    long uptimeMillis16 = SystemClock.uptimeMillis();
                                    // The source tag is matched against pooled loader names, body2
                                    // against pooled position ids, and the unit id goes to the new
                                    // loader. All three are read from the original params.
                                    String str7 = positionParams.getSourceTag();
                                    String placementId = positionParams.getBody2();
                                    String str8 = positionParams.getUnitId();
                                    // The caller's config item is changed in place: fixed
                                    // platform, the ad id and ecpm from the reply, prefixed name
                                    // and type name, and the type set from its position type.
                                    // Anyone holding this item sees the new values.
                                    positionConfigItem.setAdPlatform(StringDecoder.decode(""));
                                    positionConfigItem.setAdId(optString);
                                    positionConfigItem.setAdName(StringDecoder.decode("") + positionConfigItem.getAdName());
                                    PositionConfigBean.PositionConfigItem item = positionConfigItem;
                                    item.setAdType(item.getAdPositionType());
                                    positionConfigItem.setAdTypeName(StringDecoder.decode("") + positionConfigItem.getAdTypeName());
                                    positionConfigItem.setThirdEcpm(optDouble);
                                    // Looks up the strategy with the original loader's load state,
                                    // not with a type taken from the config item.
                                    int typeCode2 = AdPositionManager.getInstance().getStrategy(typeCode).positionType;
                                    long uptimeMillis17 = SystemClock.uptimeMillis() - startUptime;
                                    // The original listener is passed on only if it is an
                                    // AdListener; otherwise the new loader gets null.
                                    AdListener listener = adLoader.getListener() instanceof AdListener ? (AdListener) adLoader.getListener() : null;
                                    AdLoader newLoader = AdLoadDispatcher.loadAdLoader(str7, context, positionConfigItem, listener, adLoader.getPolicy(), adLoader.getUiInfo(), uptimeMillis17, str8, adLoader.getLoadManager(), typeCode2);
                                    if (newLoader == null) {
                                        AdLoadTracker.reportStep(9, StringDecoder.decode(""), str6, reportSink, true, positionJson, jSONObject, startUptime, uptimeMillis16, uptimeMillis10, SystemClock.uptimeMillis() - uptimeMillis11, stepBuilder);
                                        long currentTimeMillis7 = System.currentTimeMillis() - currentTimeMillis4;
                                        if (currentTimeMillis7 > 1747990479952L) {
                                            System.out.println(currentTimeMillis7 + "");
                                        }
                                        return;
                                    }
                                    if (AdConfigManager2.isDebugMode()) {
                                        AppLogger.info(StringDecoder.decode(""), str6 + StringDecoder.decode(""));
                                    }
                                    stepBuilder.append(9).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - uptimeMillis16).append(StringDecoder.decode(""));
                                    long uptimeMillis18 = SystemClock.uptimeMillis();
                                    // The new loader's params get the original start time, the
                                    // index from the reply (-1 if absent) and a false visibility
                                    // flag.
                                    newLoader.<AdPositionParams>getPositionParams().setTimestamp2(startUptime);
                                    newLoader.<AdPositionParams>getPositionParams().setSelectedIndex(optInt);
                                    AdPositionParams newParams = newLoader.getPositionParams();
                                    boolean z = false;
                                    newParams.setVisible3(false);
                                    // The reload marker and the original load flags carry over, so
                                    // the new loader keeps the original's configuration.
                                    if (adLoader.needsReload()) {
                                        newLoader.markRefreshing();
                                    }
                                    newLoader.addFlags(adLoader.getLoadFlags());
                                    // Bundles the request JSON, now including the start time, and
                                    // the reply. acceptResponse decides whether to continue, and
                                    // applyResponse receives the same bundle after a successful
                                    // placement.
                                    JSONObject callbackInfo = new JSONObject();
                                    try {
                                        positionJson.put(StringDecoder.decode(""), startUptime);
                                        callbackInfo.put(StringDecoder.decode(""), positionJson);
                                        callbackInfo.put(StringDecoder.decode(""), jSONObject);
                                    } catch (Exception unused3) {
                                    }
                                    if (!newLoader.acceptResponse(callbackInfo)) {
                                        AdLoadTracker.reportStep(6, StringDecoder.decode(""), str6, reportSink, true, positionJson, jSONObject, startUptime, uptimeMillis18, uptimeMillis10, SystemClock.uptimeMillis() - uptimeMillis11, stepBuilder);
                                        long currentTimeMillis8 = System.currentTimeMillis() - currentTimeMillis4;
                                        if (currentTimeMillis8 > 1747990479952L) {
                                            System.out.println(currentTimeMillis8 + "");
                                        }
                                        return;
                                    }
                                    if (AdConfigManager2.isDebugMode()) {
                                        AppLogger.info(StringDecoder.decode(""), str6 + StringDecoder.decode(""));
                                    }
                                    stepBuilder.append(6).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - uptimeMillis18).append(StringDecoder.decode(""));
                                    long uptimeMillis19 = SystemClock.uptimeMillis();
                                    // One list is reused across all pools. dispatchLoaders empties
                                    // it, so entries left when no dispatch happened (results 1, or
                                    // 4 before any success) are carried into the next pool's
                                    // dispatch.
                                    ArrayList arrayList = new ArrayList<>();
                                    List loaderSets = new ArrayList<>();
                                    if (adLoader.getLoadManager() != null) {
                                        loaderSets.add(new Pair(StringDecoder.decode(""), adLoader.<AdLoadManager2>getLoadManager().getReporter().getLoaderSets()));
                                    }
                                    loaderSets.add(new Pair(StringDecoder.decode(""), AdLoaderCache3.getPrimaryLoaders().getLoaderSets()));
                                    loaderSets.add(new Pair(StringDecoder.decode(""), AdLoaderCache3.getStrategy().getLoaderSets()));
                                    loaderSets.add(new Pair(StringDecoder.decode(""), AdLoaderCache3.getLoaderFactory().getLoaderSets()));
                                    loaderSets.add(new Pair(StringDecoder.decode(""), AdLoaderCache3.getTracker().getLoaderSets()));
                                    // Every pool is visited even after a success. Later pools then
                                    // only retire old loaders, because z is true.
                                    for (Pair loaderSet : (List<Pair>) loaderSets) {
                                        int i2 = AdLoadTracker.collectLoaders((Collection) loaderSet.second, str7, placementId, arrayList, (String) loaderSet.first, str6);
                                        // A cached loader for this position ends handling with
                                        // step 2 and places nothing more. This can follow a step 1
                                        // already reported for an earlier pool.
                                        if (i2 == 3) {
                                            AdLoadTracker.reportStep(2, StringDecoder.decode(""), str6, reportSink, true, positionJson, jSONObject, startUptime, uptimeMillis19, uptimeMillis10, SystemClock.uptimeMillis() - uptimeMillis11, stepBuilder);
                                            long currentTimeMillis9 = System.currentTimeMillis() - currentTimeMillis4;
                                            if (currentTimeMillis9 > 1747990479952L) {
                                                System.out.println(currentTimeMillis9 + "");
                                            }
                                            return;
                                        }
                                        if (i2 == 2) {
                                            // The first successful placement reports step 1 (the
                                            // sink's onLoaded) and applies the response. It
                                            // requests a reload through LoaderManager with -2 when
                                            // the original manager allows reloads and the new
                                            // loader needs one.
                                            if (AdLoadTracker.retryDispatch(arrayList, newLoader, z, str6)) {
                                                z = true;
                                                AdLoadTracker.reportStep(1, StringDecoder.decode(""), str6, reportSink, true, positionJson, jSONObject, startUptime, uptimeMillis19, uptimeMillis10, SystemClock.uptimeMillis() - uptimeMillis11, stepBuilder);
                                                newLoader.applyResponse(callbackInfo);
                                                AdLoader originLoader = adLoader;
                                                if (originLoader != null && originLoader.getLoadManager() != null && adLoader.<AdLoadManager2>getLoadManager().isReloadEnabled() && newLoader.needsReload()) {
                                                    LoaderManager.handleLoader(newLoader, -2);
                                                }
                                            }
                                        } else if (i2 == 4 && z) {
                                            AdLoadTracker.retryDispatch(arrayList, newLoader, true, str6);
                                        } else if (i2 == 1 && AdConfigManager2.isDebugMode()) {
                                            AppLogger.info(StringDecoder.decode(""), str6 + StringDecoder.decode("") + (String) loaderSet.first + StringDecoder.decode(""));
                                        }
                                    }
                                    // No pool accepted the new loader, so the load ends with step
                                    // 5.
                                    if (!z) {
                                        AdLoadTracker.reportStep(5, StringDecoder.decode(""), str6, reportSink, true, positionJson, jSONObject, startUptime, uptimeMillis19, uptimeMillis10, SystemClock.uptimeMillis() - uptimeMillis11, stepBuilder);
                                    }
                                    if (AdConfigManager2.isDebugMode()) {
                                        AppLogger.info(StringDecoder.decode(""), str6 + StringDecoder.decode(""));
                                    }
                                    long currentTimeMillis10 = System.currentTimeMillis() - currentTimeMillis4;
                                    if (currentTimeMillis10 > 1747990479952L) {
                                        System.out.println(currentTimeMillis10 + "");
                                    }
                                    return;
                                }
                                AdLoadTracker.reportStep(8, StringDecoder.decode(""), str6, reportSink, true, positionJson, jSONObject, startUptime, uptimeMillis14, uptimeMillis10, SystemClock.uptimeMillis() - uptimeMillis11, stepBuilder);
                                long currentTimeMillis6 = System.currentTimeMillis() - currentTimeMillis4;
                                if (currentTimeMillis6 > 1747990479952L) {
                                    System.out.println(currentTimeMillis6 + "");
                                }
                                return;
                            }
                            AdLoadTracker.logTiming(sessionId);
                            AdLoadTracker.reportStep(3, StringDecoder.decode(""), str6, reportSink, true, positionJson, jSONObject, startUptime, uptimeMillis13, uptimeMillis10, SystemClock.uptimeMillis() - uptimeMillis11, stepBuilder);
                            long currentTimeMillis11 = System.currentTimeMillis() - currentTimeMillis4;
                            if (currentTimeMillis11 > 1747990479952L) {
                                System.out.println(currentTimeMillis11 + "");
                            }
                        }
                    }, new Requests.ErrorListener() {
                        @Override
                        public void onError(VolleyError volleyError) {
                            long currentTimeMillis4 = System.currentTimeMillis();
                            // The message is a fixed prefix plus the error's message; a null error
                            // gives only the prefix.
                            String str4 = StringDecoder.decode("");
                            if (volleyError != null) {
                                if (volleyError instanceof YGServerError) {
                                    str4 = str4 + ((YGServerError) volleyError).getMessage();
                                } else {
                                    str4 = str4 + volleyError.getMessage();
                                }
                            }
                            // Reported with the pre-response log prefix and a null reply. The step
                            // start is now, so the trail records about 0 for this step and the
                            // handling time is passed as 0.
                            AdLoadTracker.reportStep(4, str4, str3, reportSink, true, positionJson, null, startUptime, SystemClock.uptimeMillis(), uptimeMillis10, 0L, stepBuilder);
                            long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis4;
                            if (currentTimeMillis5 > 1747990479952L) {
                                System.out.println(currentTimeMillis5 + "");
                            }
                        }
                    });
                    long currentTimeMillis4 = System.currentTimeMillis() - uptimeMillis;
                    if (currentTimeMillis4 > 1747990479954L) {
                        System.out.println(currentTimeMillis4 + "");
                    }
                    return;
                }
                reportStepImpl(27, StringDecoder.decode(""), str3, reportSink, true, jsonData, null, startUptime, uptimeMillis7, SystemClock.uptimeMillis() - startUptime, 0L, stepBuilder);
                long currentTimeMillis6 = System.currentTimeMillis() - uptimeMillis;
                if (currentTimeMillis6 > 1747990479954L) {
                    System.out.println(currentTimeMillis6 + "");
                }
                return;
            }
            reportStepImpl(23, StringDecoder.decode(""), tag2, reportSink, true, jsonData, null, startUptime, uptimeMillis4, SystemClock.uptimeMillis() - startUptime, 0L, stepBuilder);
            long currentTimeMillis7 = System.currentTimeMillis() - uptimeMillis;
            if (currentTimeMillis7 > 1747990479953L) {
                System.out.println(currentTimeMillis7 + "");
            }
            return;
        }
        reportStepImpl(22, StringDecoder.decode(""), tag2, reportSink, true, jsonData, null, startUptime, uptimeMillis2, SystemClock.uptimeMillis() - startUptime, 0L, stepBuilder);
        long currentTimeMillis8 = System.currentTimeMillis() - uptimeMillis;
        if (currentTimeMillis8 > 1747990479953L) {
            System.out.println(currentTimeMillis8 + "");
        }
    }

    /**
     * Pairs a pooled wrapper with the SortedSet it was found in, plus three flags set once by
     * findLoaderSlot. primary means a position-id match, as opposed to a source-name match;
     * matched and deferred come from the pool label. dispatchLoaders reads them through the static
     * accessors to retire old entries and choose where the new loader goes.
     */
    public static class LoaderEntry {
        private final AdLoaderUtil entry;
        private final SortedSet<AdLoaderUtil> set;
        private boolean matched = false;
        private boolean primary = false;
        private boolean deferred = false;

        /**
         * Argument order is set, entry, primary, matched, deferred. findLoaderSlot passes true or
         * false for primary depending on which test matched.
         */
        public LoaderEntry(SortedSet<AdLoaderUtil> set, AdLoaderUtil entry, boolean z, boolean z2, boolean z3) {
            this.set = set;
            this.entry = entry;
            this.primary = z;
            this.matched = z2;
            this.deferred = z3;
        }

        /**
         * Decides whether an unmatched primary entry sends the new loader to the factory pool when
         * neither of the manager's higher-priority conditions holds.
         */
        public static boolean isDeferred(LoaderEntry loaderEntry) {
            long uptimeMillis = System.currentTimeMillis();
            boolean z = loaderEntry.deferred;
            long currentTimeMillis = System.currentTimeMillis() - uptimeMillis;
            if (currentTimeMillis > 1747990479952L) {
                System.out.println(currentTimeMillis + "");
            }
            return z;
        }

        /**
         * The wrapped loader returned here is the one dispatchLoaders marks processed with flag
         * 16. A null wrapper skips that marking but not placement.
         */
        public static AdLoaderUtil getEntry(LoaderEntry loaderEntry) {
            long uptimeMillis = System.currentTimeMillis();
            AdLoaderUtil adLoaderUtil = loaderEntry.entry;
            long currentTimeMillis = System.currentTimeMillis() - uptimeMillis;
            if (currentTimeMillis > 1747990479952L) {
                System.out.println(currentTimeMillis + "");
            }
            return adLoaderUtil;
        }

        /**
         * A null set makes dispatchLoaders skip the entry. Otherwise it is the set the new loader
         * is added to when the original loader has no manager.
         */
        public static SortedSet getSet(LoaderEntry loaderEntry) {
            long uptimeMillis = System.currentTimeMillis();
            SortedSet<AdLoaderUtil> set = loaderEntry.set;
            long currentTimeMillis = System.currentTimeMillis() - uptimeMillis;
            if (currentTimeMillis > 1747990479952L) {
                System.out.println(currentTimeMillis + "");
            }
            return set;
        }

        /**
         * Only primary entries can cause the new loader to be placed.
         */
        public static boolean isPrimary(LoaderEntry loaderEntry) {
            long uptimeMillis = System.currentTimeMillis();
            boolean z = loaderEntry.primary;
            long currentTimeMillis = System.currentTimeMillis() - uptimeMillis;
            if (currentTimeMillis > 1747990479952L) {
                System.out.println(currentTimeMillis + "");
            }
            return z;
        }

        /**
         * Chooses between saving the loader under the manager's session id (matched) and adding it
         * to a cache pool (unmatched).
         */
        public static boolean isMatched(LoaderEntry loaderEntry) {
            long uptimeMillis = System.currentTimeMillis();
            boolean z = loaderEntry.matched;
            long currentTimeMillis = System.currentTimeMillis() - uptimeMillis;
            if (currentTimeMillis > 1747990479952L) {
                System.out.println(currentTimeMillis + "");
            }
            return z;
        }
    }
}
