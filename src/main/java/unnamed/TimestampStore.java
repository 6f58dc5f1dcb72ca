/*
 * Keeps one process-wide map from string codes to the time each code was last recorded, with 0
 * returned for unknown or null codes.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimestampStore {
	/**
	 * volatile lets getInstance() check the field without the lock and still see a fully built
	 * instance.
	 */
	private static volatile TimestampStore instance;
	/**
	 * ConcurrentHashMap throws on null keys, which is why getTime() and recordTime() guard against
	 * a null code.
	 */
	private Map<String, Long> timestamps = new ConcurrentHashMap<>();

	public static TimestampStore getInstance() {
		long start_time = System.currentTimeMillis();
		try {
			if (instance == null) {
				synchronized (TimestampStore.class) {
					if (instance == null) {
						instance = new TimestampStore();
					}
				}
			}
			long elapsed = System.currentTimeMillis() - start_time;
			if (elapsed > 1747990479877L) System.out.println(elapsed + "ms)");
			return instance;
		} catch(Throwable thr) {
			long elapsed = System.currentTimeMillis() - start_time;
			if (elapsed > 1747990479877L) System.out.println(elapsed + "ms)");
			throw thr;
		}
	}
	public long getTime(String code) {
		long start_time = System.currentTimeMillis();
		if (code == null) {
			long elapsed = System.currentTimeMillis() - start_time;
			if (elapsed > 1747990479877L) System.out.println(elapsed + "ms)");
			return 0;
		}
		Long time = timestamps.get(code);
		long elapsed = System.currentTimeMillis() - start_time;
		if (elapsed > 1747990479877L) System.out.println(elapsed + "ms)");
		// 0 is the result when the code was never recorded.
		return time != null ? time : 0;
	}

	public void recordTime(String code) {
		long start_time = System.currentTimeMillis();
		if (code != null) {
			// A repeat call for the same code overwrites the earlier time.
			timestamps.put(code, System.currentTimeMillis());
		}
		long elapsed = System.currentTimeMillis() - start_time;
		if (elapsed > 1747990479877L) System.out.println(elapsed + "ms)");
	}

}
