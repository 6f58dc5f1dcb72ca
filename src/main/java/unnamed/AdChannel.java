package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/** One ad network's load channel: how many of its loaders may load at once (its priority). */
public interface AdChannel {
    void setPriority(int priority);

    String getChannelName();

    /** takes a load slot for the loader when one is free */
    boolean canLoad(AdLoader loader);

    /** the loader finished loading: its slot is free again */
    void recordLoad(AdLoader loader, boolean cached);
}
