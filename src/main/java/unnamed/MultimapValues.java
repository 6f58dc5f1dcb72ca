package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Predicates;
import com.google.common.collect.ElementTypesAreNonnullByDefault;
import com.google.common.collect.Maps;
import com.google.j2objc.annotations.Weak;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.CheckForNull;

/**
 * View of the values of a filtered multimap; removals go through to the unfiltered delegate.
 */
@GwtCompatible
@ElementTypesAreNonnullByDefault
public final class MultimapValues<K, V> extends AbstractCollection<V> {
    @Weak
    private final EntryFilteredMultimap<K, V> multimap;

    public MultimapValues(EntryFilteredMultimap<K, V> multimap) {
        this.multimap = NullChecks.checkNotNull(multimap);
    }

    @Override public Iterator<V> iterator() {
        return Maps.崈橣灒橣橣灒灒嬫嬫崈(multimap.entries().iterator());
    }

    @Override public boolean contains(@CheckForNull Object o) {
        return multimap.containsValue(o);
    }

    @Override public int size() {
        return multimap.size();
    }

    @Override public boolean remove(@CheckForNull Object o) {
        Filter<? super Map.Entry<K, V>> entryPredicate = multimap.entryFilter();
        Iterator<Map.Entry<K, V>> unfilteredItr = multimap.delegate().entries().iterator();
        while (unfilteredItr.hasNext()) {
            Map.Entry<K, V> entry = unfilteredItr.next();
            if (entryPredicate.apply(entry) && Equality.equal(entry.getValue(), o)) {
                unfilteredItr.remove();
                return true;
            }
        }
        return false;
    }

    @Override public boolean removeAll(Collection<?> c) {
        return MapEntries.removeIf(multimap.delegate().entries(), Predicates.灒崈灒崈橣灒橣(multimap.entryFilter(), Maps.嬫灒崈橣灒嬫崈灒(Predicates.in(c))));
    }

    @Override public boolean retainAll(Collection<?> c) {
        return MapEntries.removeIf(multimap.delegate().entries(), Predicates.灒崈灒崈橣灒橣(multimap.entryFilter(), Maps.嬫灒崈橣灒嬫崈灒(Predicates.not(Predicates.in(c)))));
    }

    @Override public void clear() {
        multimap.clear();
    }
}
