package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Fetches the SDK's check page (on the API server) and hands its text to the caller, or null when it is not there. */
public final class PageCache {
    private static final PageCache INSTANCE = new PageCache();
    private static final String PAGE = "sdkCheckPage";
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface PageCallback {
        void onPage(String html);
    }

    private PageCache() {}

    public static PageCache getInstance() { return INSTANCE; }

    public void requestPage(Context context, PageCallback callback) {
        TaskRunner.execute(() -> {
            String html = null;
            try (Response r = client.newCall(new Request.Builder().url(RequestBase.baseUrl() + PAGE).build()).execute()) {
                if (r.isSuccessful() && r.body() != null) html = r.body().string();
            } catch (Exception ignored) {
            }
            final String page = html;
            main.post(() -> callback.onPage(page));
        });
    }
}
