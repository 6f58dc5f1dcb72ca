/*
 * Picks ad loaders that match a placement, source and ad type out of four loader registries, and
 * starts a fresh load for each one that no registry already covers with a cached loader. requestAd
 * first checks isAdAllowed, then calls collectLoaders once per registry into one shared map, then
 * hands the map to loadMapEntries, which filters it through isLoaderReady and calls startLoader. A
 * second path, through isCached, putEntry and scheduleLoad, reads and writes placement and scene
 * entries in CacheStore2 and runs a flush followed by a reload on a background task. The only
 * shared state is the loading flag and lastSyncTime.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every method below times itself and prints the elapsed milliseconds to standard output only when
 * they exceed the fixed threshold constant; these blocks do not change any result.
 */
public class AdCacheManager2 {

	public static final String TAG = StringDecoder.decode("");
	/**
	 * Guard that lets only one requestAd pass run at a time; it is set by compareAndSet and
	 * cleared in a finally block.
	 */
	private static final AtomicBoolean loading = new AtomicBoolean();
	public static String sPlacementId = "";
	public static String sSlotName = "";
	/**
	 * Written only inside the task that scheduleLoad queues and read by refreshIfExpired, possibly
	 * on another thread, which is why it is volatile.
	 */
	private static volatile long lastSyncTime = 0L;

	/**
	 * Runs inside scheduleLoad's background task, so the flush always comes before that task's
	 * reload.
	 */
	private static void saveCache() {
		long startTime = System.currentTimeMillis();
		CacheStore2 cacheStore = CacheStore2.getInstance();
		cacheStore.flush();
		long costTime = System.currentTimeMillis()  - startTime;
		if(costTime > 1747990480009L) {
			System.out.println(costTime + "");
		}
	}


	/**
	 * Because lastSyncTime is updated only when the queued task runs, calls made before then still
	 * see the old value and can queue further loads.
	 */
	private static void refreshIfExpired() {
		long startTime = System.currentTimeMillis();
		long now = ClockUtils.now();
		boolean needUpdate = !ClockUtils.isWithinInterval(lastSyncTime, now);
		if (needUpdate) {
			AppLogger.debug(TAG, StringDecoder.decode(""));
			scheduleLoad();
		}
		long costTime = System.currentTimeMillis()  - startTime;
		if(costTime > 1747990480009L) {
			System.out.println(costTime + "");
		}
	}




	/**
	 * Appends into the caller's map every loader whose position id, source id and ad type name all
	 * equal the arguments. placementId, adTypeText and sourceId must be non-null, because equals
	 * is called on them; requestAd checks only the first two for emptiness.
	 */
	private static void collectLoaders(Collection<? extends SortedSet<AdLoaderUtil>> loaderSets,
									   String placementId, String adTypeText, String sourceId,
									   ArrayMap<String, AdLoader> cache, String sourceName) {
		long startTime = System.currentTimeMillis();
		if (loaderSets == null || loaderSets.isEmpty()) {
			AppLogger.info(TAG, StringDecoder.decode("") + sourceName + StringDecoder.decode(""));
			long costTime = System.currentTimeMillis()  - startTime;
			if(costTime > 1747990480009L) {
				System.out.println(costTime + "");
			}
			return;
		}

		boolean hasMatched = false;
		for (SortedSet<AdLoaderUtil> loaderSet : loaderSets) {
			if (loaderSet == null) {
				continue;
			}

			for (AdLoaderUtil adLoaderUtil : loaderSet) {
				if (adLoaderUtil == null || adLoaderUtil.adLoader == null) {
					continue;
				}

				AdLoader adLoader = adLoaderUtil.adLoader;
				String loaderSourceId = adLoader.getSourceId();
				// A loader with no position item gets a null type name, which never equals the
				// non-null adTypeText, so it is never matched.
				String loaderAdTypeText = adLoader.getPositionItem() == null ? null : adLoader.getPositionItem().getAdTypeName();


				boolean placementMatch = placementId.equals(adLoader.getPositionId());
				boolean sourceMatch = sourceId.equals(loaderSourceId);
				boolean adTypeMatch = adTypeText.equals(loaderAdTypeText);

				if (placementMatch && sourceMatch && adTypeMatch) {

					// The key is the loader's own cache key, or its position id when that key is
					// empty, so two loaders can share one entry.
					String cacheKey = TextUtils.isEmpty(adLoader.getCacheKey()) ?
							adLoader.getPositionId() : adLoader.getCacheKey();
					AppLogger.warnDefault(TAG, StringDecoder.decode("") + sourceName + StringDecoder.decode("") + cacheKey +
							StringDecoder.decode("") + adLoader.getSourceId() +
							StringDecoder.decode("") + loaderAdTypeText);


					// Every matched loader is marked for auto release and given state 8 here, even
					// one whose map entry a later match with the same key replaces.
					adLoader.setAutoRelease(true);

					int adLoadState = 8;
					adLoader.setState(adLoadState);


					// The map is shared across all four registry passes, so a later pass
					// overwrites an earlier one with the same key. For example, key "k" found in
					// both the instance and tracker registries keeps only the tracker's loader.
					cache.put(cacheKey, adLoader);
					hasMatched = true;
				}
			}
		}

		if (!hasMatched) {
			AppLogger.debug(TAG, StringDecoder.decode("") + sourceName + StringDecoder.decode("") + adTypeText + StringDecoder.decode(""));
		}
		long costTime = System.currentTimeMillis()  - startTime;
		if(costTime > 1747990480009L) {
			System.out.println(costTime + "");
		}
	}


	/**
	 * Returns as soon as the task is handed to TaskRunner; the timestamp, flush and reload all
	 * happen later, on the runner.
	 */
	public static void scheduleLoad() {
		long startTime = System.currentTimeMillis();
		TaskRunner.execute(() -> {
			long singTime = System.currentTimeMillis();
			// The sync time is stamped before the flush and reload, so refreshIfExpired treats the
			// store as fresh while the task is still working.
			lastSyncTime = ClockUtils.now();
			saveCache();
			CacheStore2 cacheStore = CacheStore2.getInstance();
			cacheStore.reload();
			long costTime = System.currentTimeMillis()  - singTime;
			if(costTime > 1747990480009L) {
				System.out.println(costTime + "");
			}
		});
		long costTime = System.currentTimeMillis()  - startTime;
		if(costTime > 1747990480009L) {
			System.out.println(costTime + "");
		}
	}


	public static boolean isCached(String placementId, String sceneKey) {
		long startTime = System.currentTimeMillis();
		CacheStore2 cacheStore = CacheStore2.getInstance();
		boolean result = cacheStore.contains(placementId, sceneKey);
		long costTime = System.currentTimeMillis()  - startTime;
		if(costTime > 1747990480009L) {
			System.out.println(costTime + "");
		}
		return result;
	}


	/**
	 * Each write may also queue a flush and reload, through refreshIfExpired.
	 */
	public static void putEntry(String placementId, String sceneKey, String fillRequestId) {
		long startTime = System.currentTimeMillis();
		CacheStore2 cacheStore = CacheStore2.getInstance();
		cacheStore.put(placementId, sceneKey, fillRequestId);
		refreshIfExpired();
		long costTime = System.currentTimeMillis()  - startTime;
		if(costTime > 1747990480009L) {
			System.out.println(costTime + "");
		}
	}


	/**
	 * Looks up every key's loader, skips null values, and starts a new load for each loader that
	 * isLoaderReady accepts.
	 */
	private static void loadMapEntries(Context context, ArrayMap<String, AdLoader> adLoaderMaps) {
		long startTime = System.currentTimeMillis();
		if (adLoaderMaps == null || adLoaderMaps.isEmpty()) {
			long costTime = System.currentTimeMillis()  - startTime;
			if(costTime > 1747990480009L) {
				System.out.println(costTime + "");
			}
			return;
		}

		boolean hasValidLoader = false;
		for (String entryKey : adLoaderMaps.keySet()) {
			AdLoader entry = adLoaderMaps.get(entryKey);
			if (entry == null) {
				continue;
			}

			if (isLoaderReady(entry)) {
				hasValidLoader = true;
				startLoader(context, entry);
			}
		}

		if (!hasValidLoader) {
			AppLogger.debug(TAG, StringDecoder.decode(""));
		}
		long costTime = System.currentTimeMillis()  - startTime;
		if(costTime > 1747990480009L) {
			System.out.println(costTime + "");
		}
	}


	/**
	 * Applies its checks in a fixed order and returns false at the first hit: a null loader or
	 * manager, flag bit 64, isCacheAllowed, flag 256, then four registry lookups. It returns true
	 * only when every check passes.
	 */
	private static boolean isLoaderReady(AdLoader adLoader) {
		long startTime = System.currentTimeMillis();
		if (adLoader == null || adLoader.getLoadManager() == null) {
			long costTime = System.currentTimeMillis()  - startTime;
			if(costTime > 1747990480009L) {
				System.out.println(costTime + "");
			}
			return false;
		}

		AdLoadManager2 loadManager2 = adLoader.getLoadManager();


		if (loadManager2.isFlagBit64Set()) {
			AppLogger.info(TAG, StringDecoder.decode("") + adLoader.getPositionId() +
					StringDecoder.decode("") + adLoader.getSourceId() + StringDecoder.decode(""));
			long costTime = System.currentTimeMillis()  - startTime;
			if(costTime > 1747990480009L) {
				System.out.println(costTime + "");
			}
			return false;
		}


		if (loadManager2.isCacheAllowed()) {
			AppLogger.info(TAG, StringDecoder.decode("") + adLoader.getPositionId() +
					StringDecoder.decode("") + adLoader.getSourceId() + StringDecoder.decode(""));
			long costTime = System.currentTimeMillis()  - startTime;
			if(costTime > 1747990480009L) {
				System.out.println(costTime + "");
			}
			return false;
		}


		if (loadManager2.isFlag256Set()) {
			AppLogger.info(TAG, StringDecoder.decode("") + adLoader.getPositionId() +
					StringDecoder.decode("") + adLoader.getSourceId() + StringDecoder.decode(""));
			long costTime = System.currentTimeMillis()  - startTime;
			if(costTime > 1747990480009L) {
				System.out.println(costTime + "");
			}
			return false;
		}


		String vAdPosIdOrPosId = loadManager2.getVAdPosIdOrPosId();
		// The instance registry is searched by the virtual position id, or the plain position id
		// when there is none.
		AdLoader adLoader1 = AdLoaderCache3.getInstance().getCachedLoader(vAdPosIdOrPosId, true);
		if (adLoader1 != null) {
			AppLogger.info(TAG, StringDecoder.decode("") + adLoader.getPositionId() +
					StringDecoder.decode("") + adLoader.getSourceId() + StringDecoder.decode(""));
			long costTime = System.currentTimeMillis()  - startTime;
			if(costTime > 1747990480009L) {
				System.out.println(costTime + "");
			}
			return false;
		}


		// The strategy registry is searched only when the manager's info is missing or not valid;
		// with valid info this check is skipped.
		boolean isAdInfoValid = loadManager2.getInfo() != null && loadManager2.getInfo().isValid();
		if (!isAdInfoValid) {
			AdReporter loaderCache3 = AdLoaderCache3.getStrategy();
			String flagsString = loadManager2.getFlagsString();
			AdLoader adLoader2 = loaderCache3.getCachedLoader(flagsString,true);
			if (adLoader2 != null) {
				AppLogger.info(TAG, StringDecoder.decode("") + adLoader.getPositionId() +
						StringDecoder.decode("") + adLoader.getSourceId() + StringDecoder.decode(""));
				long costTime = System.currentTimeMillis()  - startTime;
				if(costTime > 1747990480009L) {
					System.out.println(costTime + "");
				}
				return false;
			}
		}


		AdReporter loaderCache3_1 = AdLoaderCache3.getTracker();
		String stateText = loadManager2.getStateText();
		String posId = loadManager2.getPosId();
		String resultText = loadManager2.getResultText();
		// The tracker registry uses a multi-key best-match lookup, unlike the single-key
		// getCachedLoader lookups of the other registries.
		AdLoader adLoader3 = loaderCache3_1.findBestTrackerLoader(stateText, posId, resultText, null, false, true);
		if (adLoader3 != null) {
			AppLogger.info(TAG, StringDecoder.decode("") + adLoader.getPositionId() +
					StringDecoder.decode("") + adLoader.getSourceId() + StringDecoder.decode(""));
			long costTime = System.currentTimeMillis()  - startTime;
			if(costTime > 1747990480009L) {
				System.out.println(costTime + "");
			}
			return false;
		}


		AdReporter loaderCache3_2 = AdLoaderCache3.getLoaderFactory();
		String statusText = loadManager2.getStatusText();
		AdLoader adLoader4 = loaderCache3_2.getCachedLoader(statusText, true);
		if (adLoader4 != null) {
			AppLogger.info(TAG, StringDecoder.decode("") + adLoader.getPositionId() +
					StringDecoder.decode("") + adLoader.getSourceId() + StringDecoder.decode(""));
			long costTime = System.currentTimeMillis()  - startTime;
			if(costTime > 1747990480009L) {
				System.out.println(costTime + "");
			}
			return false;
		}
		long costTime = System.currentTimeMillis()  - startTime;
		if(costTime > 1747990480009L) {
			System.out.println(costTime + "");
		}
		return true;
	}


	/**
	 * Builds a new AdInfo3 and AdLoadManager2 from the position id alone, rather than reusing the
	 * loader's own manager, and starts a load on that new manager.
	 */
	private static void startLoader(Context context, AdLoader adLoader) {
		long startTime = System.currentTimeMillis();
		if (context == null || adLoader == null) {
			long costTime = System.currentTimeMillis()  - startTime;
			if(costTime > 1747990480009L) {
				System.out.println(costTime + "");
			}
			return;
		}

		AppLogger.info(TAG, StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode(""));


		String placementId = adLoader.getPositionId();
		AdInfo3 adInfo = new AdInfo3(placementId);

		AdLoadManager2 loadManager2 = new AdLoadManager2(context, adInfo);
		loadManager2.load();
		long costTime = System.currentTimeMillis()  - startTime;
		if(costTime > 1747990480009L) {
			System.out.println(costTime + "");
		}
	}


	public static void requestAd(Context context, String placementId, String adTypeText,
								 String sourceId, int triggerType, boolean isCenterAd) {
		long startTime = System.currentTimeMillis();

		// Rejects a request when isAdAllowed fails or adTypeText is empty; the debug log is
		// written only in the first case, when the type text is present.
		if (!isAdAllowed(placementId, triggerType, isCenterAd) || TextUtils.isEmpty(adTypeText)) {
			if (!TextUtils.isEmpty(adTypeText)) {

				AppLogger.debug(TAG, StringDecoder.decode("") + placementId + StringDecoder.decode("") + triggerType + StringDecoder.decode("") + StringDecoder.decode(isCenterAd ? "" : "") + StringDecoder.decode(""));
			}
			long costTime = System.currentTimeMillis()  - startTime;
			if(costTime > 1747990480009L) {
				System.out.println(costTime + "");
			}
			return;
		}


		AppLogger.debug(TAG, StringDecoder.decode("") + sourceId + StringDecoder.decode("") + adTypeText);


		// Only one request is processed at a time
		if (loading.compareAndSet(false, true)) {
			// A caller that finds the flag already set does not wait or queue its request; it logs
			// and returns, so its request is dropped.
			try {
				ArrayMap<String, AdLoader> cache = new ArrayMap<>();

				AppLogger.debug(TAG, StringDecoder.decode(""));
				AdReporter loaderCache3 = AdLoaderCache3.getInstance();
				Collection<? extends SortedSet<AdLoaderUtil>> value = loaderCache3.getLoaderSets();
				// The registries are scanned in this order: instance, strategy, tracker, loader
				// factory. Per the overwrite rule in collectLoaders, that order decides which
				// loader survives a key clash.
				collectLoaders(value, placementId, adTypeText, sourceId, cache, StringDecoder.decode(""));

				AppLogger.debug(TAG, StringDecoder.decode(""));
				AdReporter loaderCache3_1 = AdLoaderCache3.getStrategy();
				Collection<? extends SortedSet<AdLoaderUtil>> value1 = loaderCache3_1.getLoaderSets();
				collectLoaders(value1, placementId, adTypeText, sourceId, cache, StringDecoder.decode(""));

				AppLogger.debug(TAG, StringDecoder.decode(""));
				AdReporter loaderCache3_2 = AdLoaderCache3.getTracker();
				Collection<? extends SortedSet<AdLoaderUtil>> value2 = loaderCache3_2.getLoaderSets();
				collectLoaders(value2, placementId, adTypeText, sourceId, cache, StringDecoder.decode(""));

				AppLogger.debug(TAG, StringDecoder.decode(""));
				AdReporter loaderCache3_3 = AdLoaderCache3.getLoaderFactory();
				Collection<? extends SortedSet<AdLoaderUtil>> value3 = loaderCache3_3.getLoaderSets();
				collectLoaders(value3, placementId, adTypeText, sourceId, cache, StringDecoder.decode(""));


				loadMapEntries(context, cache);

			} finally {
				// The flag is cleared even when collection or loading throws, so the next call can
				// enter.
				loading.set(false);
			}
			AppLogger.debug(TAG, StringDecoder.decode(""));
		} else {
			AppLogger.debug(TAG, StringDecoder.decode(""));
		}
		long costTime = System.currentTimeMillis()  - startTime;
		if(costTime > 1747990480009L) {
			System.out.println(costTime + "");
		}
	}

	/**
	 * Returns false for an empty placement id, for a trigger type of zero or below, for a missing
	 * config, and for a null or empty placement list.
	 */
	public static boolean isAdAllowed(String placementId, int triggerType, boolean isCenterAd) {
		long startTime = System.currentTimeMillis();

		if (TextUtils.isEmpty(placementId) || triggerType <= 0) {
			long costTime = System.currentTimeMillis()  - startTime;
			if(costTime > 1747990480009L) {
				System.out.println(costTime + "");
			}
			return false;
		}


		AdBlockConfig adAllowConfig = PositionConfigCache.getTypeShowCountCache();
		if (adAllowConfig == null) {
			long costTime = System.currentTimeMillis()  - startTime;
			if(costTime > 1747990480009L) {
				System.out.println(costTime + "");
			}
			return false;
		}


		AdBlockConfig.ConfigDetail configDetail = adAllowConfig.configDetail;
		List<AdBlockConfig.PlacementConfig> placements = (configDetail != null) ? configDetail.placements : null;

		if (placements == null || placements.size() <= 0) {
			long costTime = System.currentTimeMillis()  - startTime;
			if(costTime > 1747990480009L) {
				System.out.println(costTime + "");
			}
			return false;
		}


		// The first placement whose id matches and whose show types contain the trigger type
		// decides the result. An entry with the same id but without that trigger type is skipped,
		// so a later duplicate can still match. For example, with trigger 2 and entries {p,[1]}
		// and {p,[2],checkEnabled false}, the second entry decides.
		for (AdBlockConfig.PlacementConfig placement : placements) {

			if (!placementId.equals(placement.placementId)) {
				continue;
			}


			List<Integer> triggerTypes = placement.showTypes;
			// contains boxes the int into an Integer, and Integer.equals compares values, so a
			// list holding 2 matches triggerType 2.
			if (triggerTypes == null || !triggerTypes.contains(triggerType)) {
				continue;
			}


			if (!isCenterAd) {
				long costTime = System.currentTimeMillis()  - startTime;
				if(costTime > 1747990480009L) {
					System.out.println(costTime + "");
				}
				return true;
			}



			// Center ads need checkEnabled on the matched placement. Continuing the example above,
			// a center ad gets false, while a non-center ad returned true one step earlier.
			boolean result = placement.checkEnabled ? true : false;
			long costTime = System.currentTimeMillis()  - startTime;
			if(costTime > 1747990480009L) {
				System.out.println(costTime + "");
			}
			return result;
		}


		long costTime = System.currentTimeMillis()  - startTime;
		if(costTime > 1747990480009L) {
			System.out.println(costTime + "");
		}

		// Reached when no placement has both the id and the trigger type.
		return false;
	}
}
