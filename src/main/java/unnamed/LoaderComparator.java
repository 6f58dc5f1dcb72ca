package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.Comparator;

/** Orders candidate ads (loaders or AdEvent2 records) by ecpm, highest first; missing ones last. */
public class LoaderComparator implements Comparator<Object> {
    private static double ecpm(Object o) {
        if (o instanceof AdLoader) return ((AdLoader) o).getPrice();
        if (o instanceof AdEvent2) return ((AdEvent2) o).ecpm;
        return Double.NEGATIVE_INFINITY;
    }

    @Override
    public int compare(Object a, Object b) { return Double.compare(ecpm(b), ecpm(a)); }
}
