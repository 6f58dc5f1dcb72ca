package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/** A preload event: the loader that loaded, its state (2: loaded) and the ad position type. */
public class AdLoadState {
    public final AdLoader loader;
    public final int state;
    public final int positionType;

    public AdLoadState(AdLoader loader, int state, int positionType) {
        this.loader = loader;
        this.state = state;
        this.positionType = positionType;
    }
}
