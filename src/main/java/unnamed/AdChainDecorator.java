/*
 * Gives ad loaders of one particular source type a common sharedKey and sharedPriority so they can
 * be treated as a group. tagLoader takes the key from the first matching loader's position id, and
 * tagChain walks a chain from its head to copy the current key and priority onto every matching
 * loader.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdChainDecorator{

    private String sharedKey=null;
    /**
     * Generated once for each decorator, so every loader tagged by the same instance gets the same
     * priority.
     */
    private int priority= IdGenerator.generateNumericCode();
    public AdChainDecorator(String strategy) {
    }

    public void tagLoader(AdLoader loader) {
        long start = System.currentTimeMillis();
        if (loader == null) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1747990479984L) System.out.println(cost + "ms)");
            return;
        }
        if (loader.getAdSource() != null && StringCodec.decode("bmJ5").equals(loader.getAdSource().getSourceType())) {
            // The first matching loader fixes the key; later matches reuse that position id
            // instead of their own.
            if (sharedKey == null)
                sharedKey = loader.getPositionId();
            loader.sharedKey = sharedKey;
            loader.sharedPriority = priority;
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479984L) System.out.println(cost + "ms)");
    }

    public void tagChain(AdLoaderChain chain, String logTag) {
        long start = System.currentTimeMillis();
        // A null chain tags nothing.
        AdLoader l = chain != null ? chain.head : null;
        while (l != null) {
            String strategy = l.getAdSource() != null ? l.getAdSource().getSourceType() : null;

            if (StringCodec.decode("bmJ5").equals(strategy)) {
                // If no loader has gone through tagLoader yet, sharedKey is still null and null is
                // written here.
                l.sharedKey = sharedKey;
                l.sharedPriority = priority;
            }
            l = l.getNext();
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479984L) System.out.println(cost + "ms)");
    }
}
