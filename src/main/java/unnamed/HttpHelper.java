/*
 * Shares one OkHttp client across callers and delivers request failures to error listeners.
 * getHttpClient builds the client on first use with 20-second connect, read and write timeouts and
 * two interceptors. TimeoutInterceptor runs outermost and can change the connect timeout from a
 * TimeoutConfig tag on the request. RetryInterceptor then repeats unsuccessful calls as a
 * RetryPolicy tag allows, using that same adjusted chain. reportError and reportServerError wrap a
 * Throwable, or a code and message, in a Volley error and hand the listener call to
 * ThreadUtil.execute. getStatusText maps a numeric network status to a text.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.yao.guang.base.net.YGServerError;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHelper {
    /**
     * Set on the first getHttpClient call and returned unchanged by every later call.
     */
    private static volatile OkHttpClient httpClient;

    /**
     * Read from a request tag keyed by this class; only a value above zero takes effect, and it
     * overrides the connect timeout alone.
     */
    public static class TimeoutConfig {
        public int timeoutMillis;
        public TimeoutConfig(int timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
        }
    }

    /**
     * Read from a request tag keyed by this class. maxRetries counts attempts after the first, and
     * backoffFactor scales the fixed 2500 ms wait between them. For example, 3 retries with factor
     * 1.5 allow up to four attempts, with a 3750 ms sleep between each pair of attempts and none
     * after the last.
     */
    public static class RetryPolicy {
        public int maxRetries;
        public float backoffFactor;
        
        public RetryPolicy(int maxRetries, float backoffFactor) {
            this.maxRetries = maxRetries;
            this.backoffFactor = backoffFactor;
        }
    }

    /**
     * The stack trace is printed only while AppLogger is enabled; with a null listener, that
     * printing is all this method does.
     */
    public static void reportError(Requests.ErrorListener listener, Throwable throwable) {
        long __ts = System.currentTimeMillis();
        if (AppLogger.isEnabled()) throwable.printStackTrace();
        if (listener != null) {
            // Any Throwable type is reported as a ParseError, and the original stack is copied so
            // the listener sees where the failure began.
            VolleyError volleyError = new ParseError(throwable);
            volleyError.setStackTrace(throwable.getStackTrace());
            // The listener is not called inline; its call is passed to ThreadUtil.execute.
            ThreadUtil.execute(() -> {
                long __ts0 = System.currentTimeMillis();
                listener.onError(volleyError);
                long __d0 = System.currentTimeMillis() - __ts0;
                if (__d0 > 1747990482213L) System.out.println(__d0 + "");
            });
        }
        long __d = System.currentTimeMillis() - __ts;
        if (__d > 1747990482213L) System.out.println(__d + "");
    }

    /**
     * A null listener makes this a no-op; otherwise the code and message travel to the listener
     * inside a YGServerError.
     */
    public static void reportServerError(Requests.ErrorListener listener, int code, String message) {
        long __ts = System.currentTimeMillis();
        if (listener != null) {
            YGServerError serverError = new YGServerError();
            serverError.setErrorCode(code);
            serverError.setMessage(message);
            ThreadUtil.execute(() -> {
                long __ts0 = System.currentTimeMillis();
                listener.onError(serverError);
                long __d0 = System.currentTimeMillis() - __ts0;
                if (__d0 > 1747990482213L) System.out.println(__d0 + "");
            });
        }
        long __d = System.currentTimeMillis() - __ts;
        if (__d > 1747990482213L) System.out.println(__d + "");
    }

    public static OkHttpClient getHttpClient() {
        long __ts = System.currentTimeMillis();
        if (httpClient == null) {
            // Interceptors added first wrap the later ones, so RetryInterceptor proceeds on the
            // chain that TimeoutInterceptor adjusted, and every retry keeps that connect timeout.
            // retryOnConnectionFailure is OkHttp's own connection-level retry and is separate from
            // the RetryPolicy loop.
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(20000, TimeUnit.MILLISECONDS)
                    .readTimeout(20000, TimeUnit.MILLISECONDS)
                    .writeTimeout(20000, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(new TimeoutInterceptor())
                    .addInterceptor(new RetryInterceptor())
                    .build();
        }
        OkHttpClient __r = httpClient;
        long __d = System.currentTimeMillis() - __ts;
        if (__d > 1747990482213L) System.out.println(__d + "");
        
        return __r;
    }

    /**
     * Returns the first successful response. If none succeeds, it returns the last response
     * obtained.
     */
    public static class RetryInterceptor implements Interceptor {
        private static final long retryDelayMillis = 2500L;
        
        @Override
        @NonNull
        public Response intercept(@NonNull Chain chain) throws IOException {
            long __ts = System.currentTimeMillis();
            Request request = chain.request();
            // The first attempt always happens before the policy is looked up, and an IOException
            // from it is not caught here.
            Response response = chain.proceed(request);

            //首次尝试成功直接返回
            if (response != null && response.isSuccessful()) {
                long __d = System.currentTimeMillis() - __ts;
                if (__d > 1747990482212L) System.out.println(__d + "");
                return response;
            }
            // Any Throwable raised during retries, including an interrupted sleep or a failing
            // retry call, is swallowed, and the last response held is returned.
            try {
                //不支持的话直接放弃不重试了
                RetryPolicy policy = request.tag(RetryPolicy.class);
                // Without a policy, or with zero or fewer retries, the failed first response goes
                // back unchanged.
                if (policy == null || policy.maxRetries <= 0) {
                    long __d = System.currentTimeMillis() - __ts;
                    if (__d > 1747990482212L) System.out.println(__d + "");
                    return response;
                }
                // Each retry sends the same Request again. The loop stops at the first success or
                // after maxRetries attempts.
                for (int i = 1; i <= policy.maxRetries; i++) {
                    if (AppLogger.isEnabled()) {
                        AppLogger.verboseAt(StringCodec.decode(""), StringCodec.decode("") + i + StringCodec.decode("") + policy.maxRetries, 2);
                    }
                    response = chain.proceed(request);
                    if (response.isSuccessful()) {
                        long __d = System.currentTimeMillis() - __ts;
                        if (__d > 1747990482212L) System.out.println(__d + "");
                        return response;
                    }
                    // 按系数缩放固定间隔后再重试
                    if (i < policy.maxRetries) {
                        // The product is cast to long, which truncates it. A factor of 0.3 gives
                        // 750 ms, and a factor of 0 gives no wait.
                        long backoffTime = (long) (retryDelayMillis * policy.backoffFactor);
                        TimeUnit.MILLISECONDS.sleep(backoffTime);
                    }
                }
            } catch (Throwable ignored) { }
            long __d = System.currentTimeMillis() - __ts;
            if (__d > 1747990482212L) System.out.println(__d + "");
            return response;
        }
    }

    public static class TimeoutInterceptor implements Interceptor {
        @Override
        public @NonNull Response intercept(@NonNull Chain chain) throws IOException {
            long __ts = System.currentTimeMillis();
            Request request = chain.request();
            try {
                TimeoutConfig config = request.tag(TimeoutConfig.class);
                if (config != null && config.timeoutMillis > 0) {
                    // Read and write timeouts stay at the client's 20000 ms.
                    chain = chain.withConnectTimeout(config.timeoutMillis, TimeUnit.MILLISECONDS);
                }
                if (AppLogger.isEnabled()) {
                    // Logging reads both tags and shows 0 for any tag that is absent.
                    RetryPolicy policy = request.tag(RetryPolicy.class);
                    AppLogger.verboseAt(StringCodec.decode(""), StringCodec.decode("") + (config != null ? config.timeoutMillis : 0) + StringCodec.decode("") + (policy != null ? policy.maxRetries : 0), 2);
                }
            } catch (Throwable ignored) {
            }
            // The request is passed on unchanged; only the chain's connect timeout may differ.
            Response __r = chain.proceed(chain.request());
            long __d = System.currentTimeMillis() - __ts;
            if (__d > 1747990482213L) System.out.println(__d + "");
            
            return __r;
        }
    }

    /**
     * Statuses 0, 7, 2, 3 and 4 each get their own text, and any other value falls through to the
     * default text.
     */
    public static String getStatusText(int netWorkStatus) {
        long __ts = System.currentTimeMillis();
        switch (netWorkStatus) {
            case 0:{
                String __r = StringCodec.decode("");
                long __d = System.currentTimeMillis() - __ts;
                if (__d > 1747990482213L) System.out.println(__d + "");
                
                return __r;
            }
            case 7:{
                String __r = StringCodec.decode("");
                long __d = System.currentTimeMillis() - __ts;
                if (__d > 1747990482213L) System.out.println(__d + "");
                
                return __r;
            }
            case 2:{
                String __r = StringCodec.decode("");
                long __d = System.currentTimeMillis() - __ts;
                if (__d > 1747990482213L) System.out.println(__d + "");
                
                return __r;
            }
            case 3:{
                String __r = StringCodec.decode("");
                long __d = System.currentTimeMillis() - __ts;
                if (__d > 1747990482213L) System.out.println(__d + "");
                
                return __r;
            }
            case 4:{
                String __r = StringCodec.decode("");
                long __d = System.currentTimeMillis() - __ts;
                if (__d > 1747990482213L) System.out.println(__d + "");
                
                return __r;
            }
            default: {
                String __r = StringCodec.decode("");
                long __d = System.currentTimeMillis() - __ts;
                if (__d > 1747990482213L) System.out.println(__d + "");
                
                return __r;
            }
        }
    }
}
