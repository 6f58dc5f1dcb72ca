package unnamed;

import com.tencent.mmkv.MMKV;

/** Opens the SDK's MMKV stores by id (the callers name the same lookup in several ways). */
public class MmkvHelper {

    public static MMKV getMmkv(String id) {
        return MMKV.mmkvWithID(id);
    }

    public static MMKV getMMKV(String id) { return getMmkv(id); }

    public static MMKV getStore(String id) { return getMmkv(id); }

    public static MMKV get(String id) { return getMmkv(id); }

    public static MMKV defaultStore(String id) { return getMmkv(id); }
}
