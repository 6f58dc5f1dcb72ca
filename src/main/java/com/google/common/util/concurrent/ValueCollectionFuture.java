/*
 * Gathers each input future's result into a slot of a list, one slot per input position, and
 * passes the filled list to the subclass's combine method to build the aggregate value once all
 * inputs are done. The constructor presizes the list with nulls so that collectOneValue can write
 * by index. releaseResources drops the list, after which late collections and the final combine do
 * nothing. ListValueFuture turns the slots into an unmodifiable list in input order.
 */
package com.google.common.util.concurrent;

import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.AggregateFuture;
import com.google.common.util.concurrent.ElementTypesAreNonnullByDefault;
import com.google.common.util.concurrent.ParametricNullness;

import java.util.Collections;
import java.util.List;

import javax.annotation.CheckForNull;

/**
 * A {@code ValueCollectionFuture} collects the outputs of each of several input futures into a
 * combined aggregate value.
 *
 * <p>This class relies on {@link AggregateFuture} to do the heavy lifting of collecting and
 * tracking futures.
 */
@ElementTypesAreNonnullByDefault
@GwtCompatible(emulated = true)
public abstract class ValueCollectionFuture<V, C> extends AggregateFuture<V, C> {
  /**
   * Wraps one collected value so that a slot holding a null result can be told apart from a slot
   * that was never filled.
   */
  public static final class Element<V> {
    public V value;

    public Element(V value) {
      this.value = value;
    }
  }

  public static final class ListValueFuture<V>
      extends ValueCollectionFuture<V, List<V>> {

    public ListValueFuture(
        ImmutableCollection<? extends ListenableFuture<? extends V>> futures,
        boolean allMustSucceed) {
      super(futures, allMustSucceed);
      // Runs after the superclass constructor has built and presized the values list.
      init();
    }

    @Override
    public List<V> combine(List<ValueCollectionFuture.Element<V>> values) {
      List<V> result = Lists.newArrayListWithCapacity(values.size());
      for (ValueCollectionFuture.Element<V> element : values) {
        // A slot that no collectOneValue call filled becomes a null entry, so each result keeps
        // its input's position; for example, three inputs with only the first and third collected
        // give [a, null, c].
        result.add(element != null ? element.value : null);
      }
      return Collections.unmodifiableList(result);
    }
  }

  /**
   * Null after releaseResources; readers copy it into a local once so the null check and the use
   * see the same list.
   */
  @CheckForNull
  private List<ValueCollectionFuture.Element<V>> values;

  public ValueCollectionFuture(
      ImmutableCollection<? extends ListenableFuture<? extends V>> futures,
      boolean allMustSucceed) {
    super(futures, allMustSucceed, true);

    // With no inputs the shared empty list is used, and the loop below adds nothing to it, so it
    // is never changed.
    List<ValueCollectionFuture.Element<V>> values =
        futures.isEmpty()
            ? Collections.<ValueCollectionFuture.Element<V>>emptyList()
            : Lists.newArrayListWithCapacity(futures.size());
    for (int i = 0; i < futures.size(); i++) {
      values.add(null); // Must establish size for set() calls below to work
    }
    this.values = values;
  }

  @Override
  public final void collectOneValue(int index, @ParametricNullness V value) {
    List<ValueCollectionFuture.Element<V>> values = this.values;
    if (values != null) {
      // The index is the input's position, and set() needs index < size, which the constructor's
      // null padding guarantees.
      values.set(index, new ValueCollectionFuture.Element<V>(value));
    }
  }

  @Override
  public void releaseResources(ReleaseResourcesReason reason) {
    super.releaseResources(reason);
    // Dropping the list turns any later collectOneValue or handleAllCompleted call into a no-op.
    this.values = null;
  }

  @Override
  public final void handleAllCompleted() {
    List<ValueCollectionFuture.Element<V>> values = this.values;
    // If resources were already released, no result is set here.
    if (values != null) {
      set(combine(values));
    }
  }

  /**
   * Combines the collected values into the aggregate result.
   */
  public abstract C combine(List<ValueCollectionFuture.Element<V>> values);
}
