/*
 * Looks for a loop in a chain of AdLoader objects linked by getNext, moving a slow pointer one
 * step and a fast pointer two steps per round, and times the search.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class LoaderCycleFinder {


    // Walks the loader chain with a slow and a fast pointer and returns the pair found
    // where they meet, or null once the chain ends.
    public static AdLoader[] findCycle(AdLoader head) {
        long __t0 = System.currentTimeMillis();
        try {
            // Chains with fewer than two nodes give null.
            if (head == null || head.getNext() == null) return null;
            AdLoader slow = head;
            AdLoader nextSlow = head.getNext();
            AdLoader fast = head.getNext().getNext();

            while (true) {
                AdLoader before = slow;
                slow = nextSlow;
                if (fast == null || fast.getNext() == null) {
                    return null;
                }
                if (fast.getNext() != slow && fast != slow) {
                    nextSlow = slow != null ? slow.getNext() : slow;
                    if (fast.getNext() != null) {
                        fast = fast.getNext().getNext();
                    }
                    continue;
                }
                // For A→B→A, slow becomes B and fast is A, whose next is B, so {A, B} is returned.
                // If instead fast lands on slow, the pair is the node slow came from plus slow.
                if (fast.getNext() == slow) {
                    return new AdLoader[]{fast, slow};
                }
                return new AdLoader[]{before, slow};
            }
        } finally {
            long __cost = System.currentTimeMillis() - __t0;
            if (__cost > 1747990480148L) System.out.println(__cost + "ms)");
        }
    }


}
