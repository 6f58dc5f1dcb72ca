package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.ElementTypesAreNonnullByDefault;
import com.google.common.collect.Multimap;
import com.google.common.base.Predicate;

import java.util.Map;

/**
 * A multimap whose entries are filtered by a predicate over a delegate multimap.
 */
@ElementTypesAreNonnullByDefault
@GwtCompatible
public interface FilteredMultimap<K extends Object, V extends Object> extends Multimap<K, V> {
    Predicate<? super Map.Entry<K, V>> entryFilter();

    Multimap<K, V> delegate();
}
