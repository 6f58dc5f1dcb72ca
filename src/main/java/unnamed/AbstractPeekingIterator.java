/*
 * Lazily yields a sequence in which each element is computed from the one before it by advance,
 * with a null result ending the sequence. The constructor seeds the first element, so a null seed
 * gives an empty iterator.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.UnmodifiableIterator;
import com.google.common.collect.ElementTypesAreNonnullByDefault;

import java.util.NoSuchElementException;

import javax.annotation.CheckForNull;

@GwtCompatible
@ElementTypesAreNonnullByDefault
public abstract class AbstractPeekingIterator<T> extends UnmodifiableIterator<T> {
  @CheckForNull private T nextValue;

  public AbstractPeekingIterator(@CheckForNull T value) {
    this.nextValue = value;
  }

  @Override
  public final boolean hasNext() {
    return nextValue != null;
  }

  @Override
  public final T next() {
    T result = nextValue;
    if (result == null) {
      throw new NoSuchElementException();
    }
    // advance runs before the current element is returned, so hasNext stays a plain null check.
    nextValue = advance(result);
    return result;
  }

  @CheckForNull
  public abstract T advance(T value);
}
