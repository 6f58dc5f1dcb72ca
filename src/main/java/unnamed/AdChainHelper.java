package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/** Puts a new loader in the place of an old one in its load chain. */
public class AdChainHelper {
    public static void link(AdLoader oldLoader, AdLoader newLoader) {
        AdLoader prev = oldLoader.getPrevious();
        AdLoader next = oldLoader.getNext();
        newLoader.setPrevious(prev);
        newLoader.setNext(next);
        if (prev != null) prev.setNext(newLoader);
        if (next != null) next.setPrevious(newLoader);
        oldLoader.setPrevious(null);
        oldLoader.setNext(null);
    }
}
