/*
 * Abstract base for an ad wrapper around a source object of type T: it relays show, click, close
 * and error events to an optional listener and renders the ad view into a container at most once.
 * Each *Async method hands the matching private notifier to ThreadUtil.runTask. Each notifier
 * reads the listener once, so a null listener silently drops the event. For rendering,
 * scheduleRender calls prepareView and then posts renderDelayed on a main-looper handler after 200
 * ms. renderDelayed calls renderAd, whose rendered flag lets bindClickViews run only on the first
 * call. Subclasses supply the content through the abstract getters, and toJson packs five of them
 * into one JSONObject.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yao.guang.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告载体规范
 */
public abstract class AdContainer<T> {

    /**
     * The source object passed to the constructor; it is kept as given and exposed publicly.
     */
    public T adSource;
    /**
     * May be null, in which case every notifier does nothing; it is normally assigned through
     * setListener.
     */
    public AdListener2 listener;
    public AdInfo2 adInfo;

    public List<String> urls;

    /**
     * Bound to the main looper, so the delayed render runs on the main thread even if the
     * constructor was called from another thread.
     */
    public Handler handler;
    /**
     * Set on the first renderAd call and never cleared here, so click binding happens at most once
     * per instance.
     */
    private boolean rendered;

    public AdContainer(T adSource, @Nullable AdListener2 listener) {
        this.adSource = adSource;
        // Assigned through setListener rather than directly, so an override in a subclass also
        // sees the initial listener, which may be null.
        setListener(listener);
        handler = new Handler(Looper.getMainLooper());
        rendered = false;
    }

    // ======== 异步转换方法 ========
    /** 异步通知展示 */
    public void notifyShowAsync() {
        long startTime = System.currentTimeMillis();
        // The listener call is handed to ThreadUtil.runTask with false as its second argument
        // rather than being invoked here; the other three async notifiers follow the same pattern.
        ThreadUtil.runTask(() -> notifyShow(), false);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990479951L) {
            System.out.println(duration);
        }

    }

    /** 异步通知点击 */
    public void notifyClickAsync() {
        long startTime = System.currentTimeMillis();
        ThreadUtil.runTask(() -> notifyClick(), false);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990479951L) {
            System.out.println(duration);
        }

    }

    /** 异步通知关闭 */
    public void notifyCloseAsync() {
        long startTime = System.currentTimeMillis();
        ThreadUtil.runTask(() -> notifyClose(), false);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990479951L) {
            System.out.println(duration);
        }

    }

    /** 异步通知错误 */
    public void notifyErrorAsync(AdError2 errorCode) {
        long startTime = System.currentTimeMillis();
        ThreadUtil.runTask(() -> dispatchError(errorCode), false);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990479951L) {
            System.out.println(duration);
        }

    }

    // ======== 核心通知方法 ========
    private void notifyShow() {
        long startTime = System.currentTimeMillis();
        // The field is copied to a local first, so a setListener(null) from another thread between
        // the null check and the call cannot cause a NullPointerException.
        AdListener2 listener = this.listener;
        if (listener != null) {
            listener.onAdShow();
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990479951L) {
            System.out.println(duration);
        }

    }

    private void notifyClick() {
        long startTime = System.currentTimeMillis();
        AdListener2 listener = this.listener;
        if (listener != null) {
            listener.onAdClicked();
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990479951L) {
            System.out.println(duration);
        }

    }

    private void notifyClose() {
        long startTime = System.currentTimeMillis();
        AdListener2 listener = this.listener;
        if (listener != null) {
            listener.onAdClosed();
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990479951L) {
            System.out.println(duration);
        }

    }

    // ======== 异步错误分发 ========
    private void dispatchError(AdError2 errorCode) {
        long startTime = System.currentTimeMillis();
        AdListener2 listener = this.listener;
        if (listener != null) {
            // Only AdListener implementations receive the error code; a plain AdListener2 gets the
            // no-argument onAdError and the code is not passed on.
            if (listener instanceof AdListener) {
                ((AdListener) listener).onError(errorCode);
            } else {
                listener.onAdError();
            }
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990479951L) {
            System.out.println(duration);
        }

    }

    // ======== 核心抽象方法 ========
    public abstract String getLogTag();

    /** 获取图片URL列表 */
    public abstract List<String> getImageUrls();

    /** 获取标题文本 */
    public abstract String getTitleText();

    /** 获取隐私协议URL */
    public abstract String getPrivacyUrl();

    /** 获取权限URL */
    public abstract String getPermissionUrl();

    /** 获取应用名称 */
    public abstract String getAppName();

    /** 获取占位图资源 */
    @DrawableRes
    public abstract int getPlaceholderRes();

    /** 是否是视频广告 */
    public abstract boolean isVideoAd();

    /** 渲染广告内容 */
    public abstract void renderContent();

    /** 获取单张图片URL */
    public abstract String getImageUrl();

    /** 获取广告标题 */
    public String getAdTitle() {
        long startTime = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990479951L) {
            System.out.println(duration);
        }
        // The base class returns null, so callers must handle null unless a subclass overrides
        // this getter; the same holds for the next three getters.
        return null;
    }

    /** 获取广告描述 */
    public String getAdDescription() {
        long startTime = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990479951L) {
            System.out.println(duration);
        }
        return null;
    }

    /** 获取广告来源 */
    public String getAdSource() {
        long startTime = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990479951L) {
            System.out.println(duration);
        }
        return null;
    }


    public String getLogTag2() {
        long startTime = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990479951L) {
            System.out.println(duration);
        }
        return null;
    }

    public abstract View getAdView();

    @Nullable
    public AdListener2 getListener() {
        long startTime = System.currentTimeMillis();
        // Returns whatever setListener last stored, or null if none was set.
        AdListener2 current = listener;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990479951L) {
            System.out.println(duration);
        }
        return current;
    }

    /** 设置广告信息 */
    public void setAdInfo(AdInfo2 adInfo) {
        long startTime = System.currentTimeMillis();
        // Stored as given; null is accepted.
        this.adInfo = adInfo;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990479951L) {
            System.out.println(duration);
        }
    }

    /** 准备渲染视图 */
    public void prepareView(@NonNull ViewGroup adContainer, @NonNull View adView) {
        // An empty hook that scheduleRender calls synchronously before posting the delayed render,
        // so an override can prepare the view during the 200 ms wait.
        long startTime = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990479951L) {
            System.out.println(duration);
        }
    }

    public ViewGroup getAdContainer(ViewGroup adContainer) {
        long startTime = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990479951L) {
            System.out.println(duration);
        }
        // The base returns null and ignores its argument.
        return null;
    }

    public void setListener(AdListener2 listener) {
        long startTime = System.currentTimeMillis();
        this.listener = listener;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990479951L) {
            System.out.println(duration);
        }
    }

    public int getRenderTagId() {
        long startTime = System.currentTimeMillis();
        // The same resource id is returned for every instance.
        int tagId = R.id.tag_native_render;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990479951L) {
            System.out.println(duration);
        }
        return tagId;
    }

    private void renderDelayed(View adView, ViewGroup adContainer) {
        long startTime = System.currentTimeMillis();
        // Only the ad view itself is passed as clickable, in a one-element list.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adView);
        renderAd(adContainer, clickableViews);
        AppLogger.warnDefault(null, StringCodec.decode(""));
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990479951L) {
            System.out.println(duration);
        }

    }

    public static final String EMPTY_KEY = StringCodec.decode("");

    /**
     * An empty hook that renderAd calls at most once per instance, when rendered is first set.
     */
    public void bindClickViews(@NonNull ViewGroup adContainer, @NonNull List<View> clickableViews) {
        long startTime = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990479951L) {
            System.out.println(duration);
        }
    }

    /** 主渲染入口 */
    public void renderAd(@NonNull ViewGroup adContainer, @NonNull List<View> clickableViews) {
        long startTime = System.currentTimeMillis();
        // This clears every pending post on this instance's handler, including queued
        // renderDelayed runnables. For example, if scheduleRender is called at 0 ms and again at
        // 100 ms, the posts fall due at 200 and 300 ms. At 200 ms the first one reaches this line
        // and removes the 300 ms post, so the ad is rendered only once.
        handler.removeCallbacksAndMessages(null);  // 清除所有回调
        // On the first call the flag is set before bindClickViews runs. Any later call, whether
        // direct or from a delayed post, only logs a warning.
        if (!rendered) {
            rendered = true;
            bindClickViews(adContainer, clickableViews);
        } else {
            AppLogger.warnDefault(null, StringCodec.decode(""));
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990479951L) {
            System.out.println(duration);
        }
    }

    /** 调度延迟渲染 */
    public void scheduleRender(@NonNull ViewGroup adContainer, @NonNull View adView) {
        long startTime = System.currentTimeMillis();
        // prepareView runs immediately on the calling thread, while the actual render waits for
        // the handler.
        prepareView(adContainer, adView);
        // A direct renderAd call made within the 200 ms window removes this pending post through
        // removeCallbacksAndMessages.
        handler.postDelayed(() -> renderDelayed(adView, adContainer), 200);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990479951L) {
            System.out.println(duration);
        }
    }

    public JSONObject toJson() {
        long startTime = System.currentTimeMillis();
        // The values come from the subclass getters. With Android's JSONObject, putting a null
        // value removes that key instead of storing null, so null getters leave their keys out.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(StringCodec.decode(""), getAppName());
            jsonObj.put(StringCodec.decode(""), getTitleText());
            jsonObj.put(StringCodec.decode(""), getPermissionUrl());
            jsonObj.put(StringCodec.decode(""), getImageUrls());
            jsonObj.put(StringCodec.decode(""), getImageUrl());
        } catch (JSONException e) {
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990479951L) {
            System.out.println(duration);
        }
        return jsonObj;
    }
}
