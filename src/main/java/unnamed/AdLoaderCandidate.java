package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/** The loader a chain node would show now, and the one it falls back on. */
public class AdLoaderCandidate {
    public AdLoader loader, fallback;
}
