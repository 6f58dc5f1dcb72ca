/*
 * Presents the values of a FilteredMultimap as a live collection: iteration, contains and size
 * come from the filtered multimap, while removals scan the unfiltered multimap's entries and
 * delete only those passing its entry predicate, so entries hidden by the filter are never
 * touched.
 */
package com.google.common.collect;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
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
    private final FilteredMultimap<K, V> multimap;

    public MultimapValues(FilteredMultimap<K, V> multimap) {
        this.multimap = Preconditions.checkNotNull(multimap);
    }

    /**
     * Yields the value of each visible entry, so a value stored under two keys is returned twice.
     */
    @Override public Iterator<V> iterator() {
        return Maps.valueIterator(multimap.entries().iterator());
    }

    @Override public boolean contains(@CheckForNull Object o) {
        return multimap.containsValue(o);
    }

    @Override public int size() {
        return multimap.size();
    }

    /**
     * Deletes only the first matching entry in unfiltered order, and the predicate is checked
     * before the value: with (a,1) filtered out and (b,1) visible, remove(1) skips (a,1) and
     * deletes (b,1).
     */
    @Override public boolean remove(@CheckForNull Object o) {
        Predicate<? super Map.Entry<K, V>> entryPredicate = multimap.entryPredicate();
        Iterator<Map.Entry<K, V>> unfilteredItr = multimap.unfiltered().entries().iterator();
        while (unfilteredItr.hasNext()) {
            Map.Entry<K, V> entry = unfilteredItr.next();
            if (entryPredicate.apply(entry) && Objects.equal(entry.getValue(), o)) {
                unfilteredItr.remove();
                return true;
            }
        }
        return false;
    }

    @Override public boolean removeAll(Collection<?> c) {
        return Iterables.removeIf(multimap.unfiltered().entries(), Predicates.and(multimap.entryPredicate(), Maps.valuePredicateOnEntries(Predicates.in(c))));
    }

    /**
     * Removes visible entries whose value is not in c, so an empty c empties the view while
     * filtered-out entries stay.
     */
    @Override public boolean retainAll(Collection<?> c) {
        return Iterables.removeIf(multimap.unfiltered().entries(), Predicates.and(multimap.entryPredicate(), Maps.valuePredicateOnEntries(Predicates.not(Predicates.in(c)))));
    }

    @Override public void clear() {
        multimap.clear();
    }
}
