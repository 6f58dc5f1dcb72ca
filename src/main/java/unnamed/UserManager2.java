/*
 * Keeps the signed-in user's profile in memory and in MMKV, and hands it to callers once a login
 * request or the local cache yields it. fetchUserInfo starts a login through UserApi and queues
 * listeners, and onLoginResponse or onLoginError resolves them through applyUserInfo, which then
 * clears both listener lists. If config is not allowed, a recent cache entry can stand in for the
 * login, and retryPendingRefresh later runs the real request. The binding flags, ctime and
 * lastLoginTime are shared state that the login, binding and refresh paths each update.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;
import com.yao.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 用户管理器
 * 管理用户登录、用户信息、绑定状态等。
 */
public class UserManager2 {

    /**
     * MMKV store name and keys, decoded once at class load and shared by the cache, ctime and
     * last-login reads and writes.
     */
    private static final String mmkvName = StringCodec.decode("");
    private static final String ctimeKey = StringCodec.decode("");
    private static final String lastLoginKey = StringCodec.decode("");
    private static final String userInfoKey = StringCodec.decode("");
    private static final String cacheTimeKey = StringCodec.decode("");

    /**
     * Loaded from MMKV in the constructor, and only replaced by saveCtime with a non-zero value.
     */
    private long ctime; // 用户创建时间。
    private long lastLoginTime; // 上次登录时间。
    private final UserApi userApi;
    private UserInfo userInfo;

    /**
     * Non-empty means a login request is already running, so fetchUserInfo queues new callers here
     * instead of sending another request.
     */
    private final List<Requests.Config<UserInfo>> successListeners;
    private final List<Requests.ErrorListener> errorListeners;
    /**
     * Unlike the two listener lists, this list is never cleared, so a callback queued before one
     * login result is called again on each later applyUserInfo or failed login.
     */
    private List<LoginCallback> pendingCallbacks;
    /**
     * Set when a login fails and no cache can be used, so that addLoginCallback fails new
     * callbacks at once instead of queuing them; fetchUserInfo resets it before each new request.
     */
    private boolean loginFailed = false;
    /**
     * Set only when fetchUserInfo answers from the cache, marking that a real login is still owed
     * to retryPendingRefresh.
     */
    private boolean pendingRefresh = false;
    private boolean bindWeixinFlag;     // 是否绑定微信。
    private boolean bindAliFlag;        // 是否绑定支付宝。

    /**
     * The listener lists are copy-on-write so they can be iterated while a callback adds to them.
     * Both stored times default to 0 when MMKV has no value, which getLastLoginTime treats as
     * unset.
     */
    public UserManager2(Context context) {
        // 初始化API接口。
        userApi = new UserApi(context);

        // 初始化成功监听列表。
        successListeners = new CopyOnWriteArrayList<>();

        // 初始化错误监听列表。
        errorListeners = new CopyOnWriteArrayList<>();

        // 读取MMKV中的创建时间。
        MMKV mmkv = MmkvHelper.getMmkv(StringCodec.decode(""));
        ctime = mmkv.decodeLong(StringCodec.decode(""));
        // 读取MMKV中的上次登录时间。
        lastLoginTime = mmkv.decodeLong(StringCodec.decode(""));
        // 初始化待处理登录回调列表。
        pendingCallbacks = new CopyOnWriteArrayList<>();
    }

    /**
     * 处理微信登录。
     */
    private void handleWeixinLogin(Requests.Config wrapper, JSONObject response) {
        // Success path for loadPage: it parses and persists the user, then hands the result to the
        // caller's wrapper.
        long startTime = System.currentTimeMillis();
        AppLogger.info(StringCodec.decode(""),
                StringCodec.decode("") + response);
        // 解析用户数据。
        userInfo = JSON.parseObject(response.toString(), UserInfo.class);
        saveUserInfo(userInfo);
        // 保存用户创建时间。
        saveCtime(userInfo.getCtime());
        // 处理微信绑定状态。
        if (userInfo != null && userInfo.isBindWeixinFlag()) {
            // This only ever sets the flag to true; a response without the binding leaves an
            // earlier true value in place.
            bindWeixinFlag = true;
        }
        // 通知监听器登录成功。
        if (wrapper != null) {
            wrapper.onResponse(userInfo);
        }
        long costTs = System.currentTimeMillis() - startTime;
        if (costTs > 1747990480151L) {
            System.out.println(costTs + "");
        }
    }

    /**
     * 应用用户数据：设置用户信息，触发回调。
     *
     * @param cached 是否使用缓存数据。
     */
    private void applyUserInfo(UserInfo info, boolean cached) {
        long startTime = System.currentTimeMillis();
        // The field is assigned before the null check, so a null result clears any earlier user.
        userInfo = info;
        if (userInfo != null) {
            SyncManager.getInstance().onLoginResult(true);
            // 处理微信绑定。
            bindWeixinFlag = userInfo.isBindWeixinFlag();
            // 处理支付宝绑定。
            bindAliFlag = userInfo.isBindAliFlag();

            // Cached data is not written back: the clock stamp, ctime and cache entry are only
            // refreshed from a live server response, so the cache write time keeps its original
            // age.
            if (!cached) {
                // 保存当前时间戳。
                ClockUtils.saveTimeStamp(userInfo.getCurrentTimeStamp());
                AdCacheManager2.scheduleLoad();
                // 保存用户创建时间。
                saveCtime(userInfo.getCtime());
                // 保存用户信息。
                saveUserInfo(userInfo);
            }

            // 刷新待处理的设备ID初始化。
            DeviceIdManager.getInstance().flushPendingId();
            
            // 触发成功监听器。
            for (Requests.Config<UserInfo> listener : successListeners) {
                if (listener != null) {
                    listener.onResponse(userInfo);
                }
            }
        }
        // Both lists are emptied even when info is null, so callers waiting on a null result get
        // neither success nor error.
        successListeners.clear();
        errorListeners.clear();

        if (pendingCallbacks != null) {
            for (LoginCallback callback : pendingCallbacks) {
                // Each pending callback gets the user, or null when info was null.
                callback.onSuccess(userInfo);
            }
        }
        long costTs = System.currentTimeMillis() - startTime;
        if (costTs > 1747990480151L) {
            System.out.println(costTs + "");
        }
    }

    /**
     * 加载缓存的用户数据。
     *
     * @return 缓存用户数据，null表示无缓存或不兼容。
     */
    private UserInfo loadCachedUserInfo() {
        long startTime = System.currentTimeMillis();
        try {
            // Any read or parse exception, such as malformed JSON, falls through to the final null
            // return.
            String cachedJson = MmkvHelper.getMmkv(mmkvName).decodeString(userInfoKey);
            if (!TextUtils.isEmpty(cachedJson)) {
                UserInfo cached = JSON.parseObject(cachedJson, UserInfo.class);
                // Entries written for a different device ID are rejected. An entry with an empty
                // device ID is accepted.
                if (!TextUtils.isEmpty(cached.getDeviceId())
                        && !cached.getDeviceId().equals(AdConfigManager2.encodeId(AdConfigManager2.getDeviceIdRaw()))) {
                    return null;
                }
                // The current time replaces the server timestamp so that consumers of the cached
                // copy see the present moment.
                cached.setCurrentTimeStamp(System.currentTimeMillis());
                return cached;
            }
        } catch (Exception ignored) {
        } finally {
            long costTs = System.currentTimeMillis() - startTime;
            if (costTs > 1747990480151L) {
                System.out.println(costTs + "");
            }
        }
        return null;
    }

    /**
     * Live-login success: the parsed user goes through applyUserInfo with cached false, so it is
     * also persisted.
     */
    private void onLoginResponse(JSONObject response) {
        long startTime = System.currentTimeMillis();
        // 解析用户数据。
        UserInfo info = JSON.parseObject(response.toString(), UserInfo.class);
        applyUserInfo(info, false);
        long costTs = System.currentTimeMillis() - startTime;
        if (costTs > 1747990480151L) {
            System.out.println(costTs + "");
        }
    }

    private void onLoginError(VolleyError error) {
        long startTime = System.currentTimeMillis();
        // On a network failure a compatible cached user is used first, so the caller still
        // succeeds and loginFailed stays false.
        UserInfo cached = loadCachedUserInfo();
        if (cached != null) {
            applyUserInfo(cached, true);
        } else {
            loginFailed = true;
            // Only this branch reports failure to the error listeners, the pending callbacks and
            // the sync manager.
            SyncManager.getInstance().onLoginResult(false);
            for (Requests.ErrorListener el : errorListeners) {
                if (el != null) el.onError(error);
            }
            if (pendingCallbacks != null) {
                for (LoginCallback callback : pendingCallbacks) {
                    callback.onFail(error.getMessage());
                }
            }
        }
        // Clearing here marks that no login is in flight, so the next fetchUserInfo sends a fresh
        // request.
        successListeners.clear();
        errorListeners.clear();
        long costTs = System.currentTimeMillis() - startTime;
        if (costTs > 1747990480151L) {
            System.out.println(costTs + "");
        }
    }

    /**
     * Used by retryPendingRefresh. It updates the in-memory user, flags and clock only, without
     * persisting the user or notifying any listener.
     */
    private void refreshUserInfo(JSONObject response) {
        long startTime = System.currentTimeMillis();
        UserInfo refreshedInfo = JSON.parseObject(response.toString(), UserInfo.class);
        if (refreshedInfo != null) {
            userInfo = refreshedInfo;
            bindWeixinFlag = userInfo.isBindWeixinFlag();
            bindAliFlag = userInfo.isBindAliFlag();
            ClockUtils.saveTimeStamp(userInfo.getCurrentTimeStamp());
        }
        long costTs = System.currentTimeMillis() - startTime;
        if (costTs > 1747990480151L) {
            System.out.println(costTs + "");
        }
    }

    /**
     * 保存用户数据到缓存。
     *
     * @param info 用户数据。
     */
    private void saveUserInfo(UserInfo info) {
        long startTime = System.currentTimeMillis();
        // The current encoded device ID is stamped on the object before the write, which is what
        // lets loadCachedUserInfo reject the entry on another device.
        info.setDeviceId(AdConfigManager2.encodeId(AdConfigManager2.getDeviceIdRaw()));
        // The write runs later on whatever ThreadUtil.post targets. The JSON is built from the
        // same object at that time, so changes made to info before then are also stored.
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                MMKV mmkv = MmkvHelper.getMmkv(StringCodec.decode(""));
                // Stores the user JSON and then a second long entry holding the write time.
                mmkv.encode(StringCodec.decode(""), JSON.toJSONString(info));
                mmkv.encode(StringCodec.decode(""), System.currentTimeMillis());
                long costTs = System.currentTimeMillis() - startTime;
                if (costTs > 1747990480150L) {
                    System.out.println(costTs + "");
                }
            }
        });
        long costTs = System.currentTimeMillis() - startTime;
        if (costTs > 1747990480151L) {
            System.out.println(costTs + "");
        }
    }

    /**
     * 处理微信登录响应。
     *
     * @param response 登录响应。
     */
    private void onWeixinLoginResponse(JSONObject response) {
        // Success path for bindWeixinAccount. It matches handleWeixinLogin but has no caller
        // wrapper to notify.
        long startTime = System.currentTimeMillis();
        AppLogger.info(StringCodec.decode(""),
                StringCodec.decode("") + response);
        // 解析用户数据。
        userInfo = JSON.parseObject(response.toString(), UserInfo.class);
        saveUserInfo(userInfo);
        // 保存用户创建时间。
        saveCtime(userInfo.getCtime());
        // 处理微信绑定状态。
        if (userInfo != null && userInfo.isBindWeixinFlag()) {
            bindWeixinFlag = true;
        }
        long costTs = System.currentTimeMillis() - startTime;
        if (costTs > 1747990480151L) {
            System.out.println(costTs + "");
        }
    }

    /**
     * 保存用户创建时间。
     *
     * @param value 创建时间值。
     */
    private void saveCtime(long value) {
        long startTime = System.currentTimeMillis();
        // Zero means the response carried no creation time, so the stored value is kept rather
        // than overwritten.
        if (value == 0) {
            long costTs = System.currentTimeMillis() - startTime;
            if (costTs > 1747990480151L) {
                System.out.println(costTs + "");
            }
            return;
        }

        ctime = value;
        MmkvHelper.getMmkv(mmkvName).encode(ctimeKey, ctime);
        long costTs = System.currentTimeMillis() - startTime;
        if (costTs > 1747990480151L) {
            System.out.println(costTs + "");
        }
    }

    /**
     * 绑定微信账号。
     *
     * @param openId  微信openId。
     * @param unionId 微信unionId。
     * @param nick    微信昵称。
     * @param head    微信头像URL。
     */
    public void bindWeixinAccount(String openId, String unionId, String nick, String head) {
        long startTime = System.currentTimeMillis();
        // Once bound, no request is sent and nothing is called back; the call only logs.
        if (bindWeixinFlag) {
            AppLogger.info(StringCodec.decode(""),
                    StringCodec.decode(""));
            long costTs = System.currentTimeMillis() - startTime;
            if (costTs > 1747990480151L) {
                System.out.println(costTs + "");
            }
            return;
        }
        // 发送微信绑定请求。
        userApi.requestWeixinBind(openId, unionId, nick, head, response -> {
            onWeixinLoginResponse(response);
        }, error -> {
            long startTime1 = System.currentTimeMillis();
            AppLogger.errorDefault(StringCodec.decode(""),
                    StringCodec.decode("") + error.getMessage());
            long costTs = System.currentTimeMillis() - startTime1;
            if (costTs > 1747990480151L) {
                System.out.println(costTs + "");
            }
        });
        long costTs = System.currentTimeMillis() - startTime;
        if (costTs > 1747990480151L) {
            System.out.println(costTs + "");
        }
    }

    /**
     * 绑定支付宝账号。
     */
    public void bindAliAccount(String aliUserId) {
        long startTime = System.currentTimeMillis();
        // Needs a logged-in user and a non-empty ID, and otherwise returns silently.
        if (TextUtils.isEmpty(aliUserId) || userInfo == null) {
            long costTs = System.currentTimeMillis() - startTime;
            if (costTs > 1747990480151L) {
                System.out.println(costTs + "");
            }
            return;
        }
        // The change is made only in memory. It is neither sent to the server nor persisted, so
        // the cached JSON keeps the old binding until the next saveUserInfo.
        userInfo.setAliUserId(aliUserId);
        userInfo.setBindAliFlag(true);
        bindAliFlag = true;
        long costTs = System.currentTimeMillis() - startTime;
        if (costTs > 1747990480151L) {
            System.out.println(costTs + "");
        }
    }

    /**
     * 发送POST请求到服务器。
     */
    public void postUserRequest(String path,
                                Requests.Config<JSONObject> responseWrapper,
                                Requests.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        // With no user yet, the error listener is called at once, so it must be non-null here.
        if (userInfo == null) {
            errorListener.onError(new VolleyError(StringCodec.decode("")));
            long costTs = System.currentTimeMillis() - startTime;
            if (costTs > 1747990480151L) {
                System.out.println(costTs + "");
            }
            return;
        }
        // The request carries a single parameter holding the given path.
        Map<String, String> params = new HashMap<>();
        params.put(StringCodec.decode(""), path);
        // 发送POST请求到服务器，使用userApi处理。
        userApi.postRequest(params, responseWrapper, errorListener);
        long costTs = System.currentTimeMillis() - startTime;
        if (costTs > 1747990480151L) {
            System.out.println(costTs + "");
        }
    }

    /**
     * 获取用户上次登录时间。
     */
    public long getLastLoginTime() {
        long startTime = System.currentTimeMillis();
        // Falls back to the creation time when no last login is stored. For example, lastLoginTime
        // 0 and ctime 1000 return 1000.
        if (lastLoginTime > 0) {
            long costTs = System.currentTimeMillis() - startTime;
            if (costTs > 1747990480151L) {
                System.out.println(costTs + "");
            }
            return lastLoginTime;
        }
        long costTs = System.currentTimeMillis() - startTime;
        if (costTs > 1747990480151L) {
            System.out.println(costTs + "");
        }
        return ctime;
    }

    /**
     * 使用授权记录登录并获取用户信息。
     */
    public void loadPage(PageRecord pageRecord,
                         Requests.Config<UserInfo> responseWrapper,
                         Requests.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        // A null record fails at once. A record without meta sends empty strings for etag and
        // last-modified.
        if (pageRecord == null) {
            if (errorListener != null) {
                errorListener.onError(new VolleyError(StringCodec.decode("")));
            }
            long costTs = System.currentTimeMillis() - startTime;
            if (costTs > 1747990480151L) {
                System.out.println(costTs + "");
            }
            return;
        }
        // 获取请求参数。
        PageRecord.PageMeta meta = pageRecord.getMeta();
        String etag = meta != null ? meta.getEtag() : "";
        String lastModified = meta != null ? meta.getLastModified() : "";
        // Uses the same request method as bindWeixinAccount, in the argument order shown here. On
        // success handleWeixinLogin replaces and persists the current user.
        userApi.requestWeixinBind(lastModified, etag, pageRecord.getPath(), pageRecord.getKey(),
                response -> {
                    handleWeixinLogin(responseWrapper, response);
                }, error -> {
                    long startTime1 = System.currentTimeMillis();
                    AppLogger.errorDefault(StringCodec.decode(""),
                            StringCodec.decode("") + error.getMessage());
                    if (errorListener != null) {
                        errorListener.onError(error);
                    }
                    long costTs1 = System.currentTimeMillis() - startTime1;
                    if (costTs1 > 1747990480151L) {
                        System.out.println(costTs1 + "");
                    }
                });
        long costTs = System.currentTimeMillis() - startTime;
        if (costTs > 1747990480151L) {
            System.out.println(costTs + "");
        }
    }

    /**
     * 设置用户上次登录时间。
     */
    public void setLastLoginTime(long value) {
        long startTime = System.currentTimeMillis();
        // Zero is ignored so that a missing value never erases the stored time; any other value,
        // including a negative one, is persisted.
        if (value == 0) {
            long costTs = System.currentTimeMillis() - startTime;
            if (costTs > 1747990480151L) {
                System.out.println(costTs + "");
            }
            return;
        }
        lastLoginTime = value;
        MmkvHelper.getMmkv(mmkvName).encode(lastLoginKey, lastLoginTime);
        long costTs = System.currentTimeMillis() - startTime;
        if (costTs > 1747990480151L) {
            System.out.println(costTs + "");
        }
    }

    /**
     * 是否微信绑定。
     */
    public boolean isBindWeixin() {
        long startTime = System.currentTimeMillis();
        long costTs = System.currentTimeMillis() - startTime;
        if (costTs > 1747990480151L) {
            System.out.println(costTs + "");
        }
        return bindWeixinFlag;
    }

    /**
     * 获取用户创建时间。
     */
    public long getCtime() {
        long startTime = System.currentTimeMillis();
        long costTs = System.currentTimeMillis() - startTime;
        if (costTs > 1747990480151L) {
            System.out.println(costTs + "");
        }
        return ctime;
    }

    /**
     * 注册登录回调（待登录完成后触发）。
     */
    public void addLoginCallback(LoginCallback callback) {
        long startTime = System.currentTimeMillis();
        // Three cases: a user is present, so success now; the last login failed, so failure now;
        // otherwise the callback waits in pendingCallbacks.
        if (userInfo != null) {
            callback.onSuccess(userInfo);
            long costTs = System.currentTimeMillis() - startTime;
            if (costTs > 1747990480151L) {
                System.out.println(costTs + "");
            }
            return;
        }
        if (loginFailed) {
            callback.onFail(StringCodec.decode(""));
            long costTs = System.currentTimeMillis() - startTime;
            if (costTs > 1747990480151L) {
                System.out.println(costTs + "");
            }
            return;
        }
        if (pendingCallbacks != null) {
            pendingCallbacks.add(callback);
        }
        long costTs = System.currentTimeMillis() - startTime;
        if (costTs > 1747990480151L) {
            System.out.println(costTs + "");
        }
    }

    /**
     * 获取用户信息（异步拉取）。
     */
    public void fetchUserInfo(Requests.Config<UserInfo> successListener, Requests.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        // A user already in memory is returned at once without contacting the server.
        if (userInfo != null) {
            if (successListener != null) {
                successListener.onResponse(userInfo);
            }
            long costTs = System.currentTimeMillis() - startTime;
            if (costTs > 1747990480151L) {
                System.out.println(costTs + "");
            }
            return;
        }
        // Listeners are waiting, so a request is already running and this caller just joins the
        // queue.
        if (!successListeners.isEmpty() || !errorListeners.isEmpty()) {
            if (successListener != null) {
                successListeners.add(successListener);
            }
            if (errorListener != null) {
                errorListeners.add(errorListener);
            }
            AppLogger.info(null, StringCodec.decode(""));
        } else {
            // If both arguments are null, nothing is queued and the lists stay empty. A second
            // concurrent call will then send another login request.
            if (successListener != null) {
                successListeners.add(successListener);
            }
            if (errorListener != null) {
                errorListeners.add(errorListener);
            }

            // 条件不满足时，优先使用缓存的用户数据。
            if (!AdConfigManager2.isConfigAllowed()) {
                UserInfo cached = loadCachedUserInfo();
                long cacheTime = MmkvHelper.getMmkv(mmkvName).decodeLong(cacheTimeKey);
                // 缓存30分钟内有效。
                if (cached != null && System.currentTimeMillis() - cacheTime < 30 * 60 * 1000) {
                    AppLogger.info(null, StringCodec.decode(""));
                    // The cached answer is only provisional, so a later retryPendingRefresh
                    // performs the real login.
                    pendingRefresh = true;
                    applyUserInfo(cached, true);
                    long costTs = System.currentTimeMillis() - startTime;
                    if (costTs > 1747990480151L) {
                        System.out.println(costTs + "");
                    }
                    return;
                }
            }

            // 执行登录请求。
            loginFailed = false;
            // Results come back through onLoginResponse or onLoginError, which resolve and clear
            // the queued listeners.
            userApi.requestLogin(response -> onLoginResponse(response),
                    error -> onLoginError(error));
            long costTs2 = System.currentTimeMillis() - startTime;
            if (costTs2 > 1747990480151L) {
                System.out.println(costTs2 + "");
            }
            return;
        }
        long costTs = System.currentTimeMillis() - startTime;
        if (costTs > 1747990480151L) {
            System.out.println(costTs + "");
        }
    }

    /**
     * 获取用户信息。
     */
    public UserInfo getUserInfo() {
        long startTime = System.currentTimeMillis();
        long costTs = System.currentTimeMillis() - startTime;
        if (costTs > 1747990480151L) {
            System.out.println(costTs + "");
        }
        return userInfo;
    }

    /**
     * 是否支付宝绑定。
     */
    public boolean isBindAli() {
        long startTime = System.currentTimeMillis();
        long costTs = System.currentTimeMillis() - startTime;
        if (costTs > 1747990480151L) {
            System.out.println(costTs + "");
        }
        return bindAliFlag;
    }

    /**
     * 刷新用户信息。
     *
     * @param listener 刷新结果监听器。
     */
    public void refreshUserInfoFromServer(Requests.Config<UserInfo> listener,
                                          Requests.ErrorListener errorListener) {
        // Independent of the login flow: the parsed user goes only to the listener and does not
        // replace userInfo, the flags or the cache.
        long startTime = System.currentTimeMillis();
        // 发送请求获取最新用户信息。
        userApi.requestUserInfo(
                response -> {
                    long startTime1 = System.currentTimeMillis();
                    if (listener != null) {
                        listener.onResponse(JSON.parseObject(response.toString(), UserInfo.class));
                    }
                    long costTs1 = System.currentTimeMillis() - startTime1;
                    if (costTs1 > 1747990480151L) {
                        System.out.println(costTs1 + "");
                    }
                },
                error -> {
                    long startTime1 = System.currentTimeMillis();
                    // The error is forwarded only when the success listener is non-null, and
                    // errorListener itself is not null-checked.
                    if (listener != null) {
                        AppLogger.error(StringCodec.decode(""), StringCodec.decode("") + error.getMessage());
                        errorListener.onError(error);
                    }
                    long costTs1 = System.currentTimeMillis() - startTime1;
                    if (costTs1 > 1747990480151L) {
                        System.out.println(costTs1 + "");
                    }
                });
        long costTs = System.currentTimeMillis() - startTime;
        if (costTs > 1747990480151L) {
            System.out.println(costTs + "");
        }
    }

    /**
     * 重试待处理的刷新请求。
     */
    public void retryPendingRefresh() {
        long startTime = System.currentTimeMillis();
        // One-shot: the flag is cleared before sending, so a failed retry is not tried again.
        if (pendingRefresh) {
            pendingRefresh = false;
            // Errors are dropped silently. On success refreshUserInfo updates only the in-memory
            // state.
            userApi.requestLogin(response -> refreshUserInfo(response), new Requests.ErrorListener() {
                @Override
                public void onError(VolleyError error) {
                    long startTime1 = System.currentTimeMillis();
                    long costTs1 = System.currentTimeMillis() - startTime1;
                    if (costTs1 > 1747990480151L) {
                        System.out.println(costTs1 + "");
                    }
                }
            });
        }
        long costTs = System.currentTimeMillis() - startTime;
        if (costTs > 1747990480151L) {
            System.out.println(costTs + "");
        }
    }

    /**
     * 发送POST请求到服务器。
     *
     * @param path             请求路径。
     * @param responseWrapper  响应监听器。
     * @param errorListener    错误监听器。
     */
    public void postUserRequestAlt(String path,
                                   Requests.Config<JSONObject> responseWrapper,
                                   Requests.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        // Same behavior as postUserRequest: fails immediately without a user, and otherwise sends
        // one parameter holding the path.
        if (userInfo == null) {
            errorListener.onError(new VolleyError(StringCodec.decode("")));
            long costTs = System.currentTimeMillis() - startTime;
            if (costTs > 1747990480151L) {
                System.out.println(costTs + "");
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringCodec.decode(""), path);
        userApi.postRequest(params, responseWrapper, errorListener);
        long costTs = System.currentTimeMillis() - startTime;
        if (costTs > 1747990480151L) {
            System.out.println(costTs + "");
        }
    }

}
