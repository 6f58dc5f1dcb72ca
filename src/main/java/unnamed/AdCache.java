package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/** Answer to a request for a position's config: the config, or an error code and message (named three ways by callers). */
public interface AdCache {
    default void onSuccess(PositionConfigBean config) {}

    default void onFailure(int code, String msg) { onLoadFailed(code, msg); }

    default void onError(int code, String msg) {}

    default void onLoadFailed(int code, String msg) { onError(code, msg); }
}
