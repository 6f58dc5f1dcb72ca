package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.List;

/** The loader queue of an ad slot (AbstractAdSlot): loads its items by priority, one round at a time (AdLoadManager). */
public interface AdHelper {
    void setLoaders(List<AdLoaderItem> items);

    void setLogTags(String tag, String prefix, String errorTag);

    void setRequestId(String requestId);

    boolean requestLoad(AdLoader loader);

    void loadNext();

    void add(AdLoader loader, boolean decHead);

    void onLoadSuccess(AdLoader loader, boolean cached);

    void onLoadError(AdLoader loader, int code);

    boolean isHigherPriority(AdLoader loader1, AdLoader loader2);

    boolean isStopped();

    String buildStatus(AdLoader loader);

    void stop();

    void reset();

    void destroy();
}
