package unnamed;

import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.cache.ContentMetadata;
import com.google.android.exoplayer2.upstream.cache.ContentMetadataMutations;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Defines the cached content for a single key.
 */
public final class CachedContent {

  private static final String TAG = "CachedContent";

  public final int id;
  public final String key;

  /**
   *  Stores the CacheSpans for this content.
   */
  private final TreeSet<CacheSpan> spans;

  /**
   * Metadata of this content.
   */
  private ContentMetadata metadata;

  /**
   * List of currently locked ranges.
   */
  private final ArrayList<RangeLock> locks;

  public CachedContent(int id, String key) {
    this(id, key, ContentMetadata.requestKey03);
  }

  public CachedContent(int id, String key, ContentMetadata metadata) {
    this.id = id;
    this.key = key;
    this.metadata = metadata;
    spans = new TreeSet<>();
    locks = new ArrayList<>();
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    CachedContent that = (CachedContent) o;
    return id == that.id
        && key.equals(that.key)
        && spans.equals(that.spans)
        && metadata.equals(that.metadata);
  }

  @Override
  public int hashCode() {
    int result = id;
    result = 31 * result + key.hashCode();
    result = 31 * result + metadata.hashCode();
    return result;
  }

  /**
   * Returns the span containing the position, or a hole span up to the next cached span.
   */
  public CacheSpan getSpan(long position, long length) {
    CacheSpan lookupSpan = CacheSpan.createLookup(key, position);
    CacheSpan floorSpan = spans.floor(lookupSpan);
    if (floorSpan != null
        &&floorSpan.position + floorSpan.length > position) {
      return floorSpan;
    }

    CacheSpan ceilSpan = spans.ceiling(lookupSpan);
    if (ceilSpan == null) {
      return CacheSpan.createHole(key, position, length);
    } else {
      long holeLength = ceilSpan.position - position;
      if (length != C.LENGTH_UNSET) {
        holeLength = Math.min(holeLength, length);
      }
      return CacheSpan.createHole(key, position, holeLength);
    }
  }

  /**
   * Applies {@code mutations} to the metadata.
   * @return {@code true} if new metadata is different from the old one.
   */
  public boolean applyMutations(ContentMetadataMutations mutations) {
    ContentMetadata oldMetadata = this.metadata;
    this.metadata = metadata.apply(mutations);
    return !this.metadata.equals(oldMetadata);
  }

  /**
   * Returns whether no range of this content is locked.
   */
  public boolean isUnlocked() {
    return locks.isEmpty();
  }

  /**
   * Returns the metadata of this content.
   */
  public ContentMetadata getMetadata() {
    return metadata;
  }

  /**
   * Adds the given span to this CachedContent.
   */
  public void addSpan(CacheSpan span) {
    spans.add(span);
  }

  public TreeSet<CacheSpan> getSpans() {
    return spans;
  }

  /**
   *  Returns the cached length in bytes starting from position up to the given length.
   *
   * @param position The starting position of the queried range.
   * @param length The maximum length of the queried range.
   * @return the cached length of the following cached range. If the range is a hole, then the
   *     returned length is negative.
   */
  public long getCachedLength(long position, long length) {
    Checks2.checkArgument(position >= 0);
    Checks2.checkArgument(length >= 0);
    CacheSpan span = getSpan(position, length);
    if (span.isHoleSpan()) {
      // We don't have a span covering the start of the queried region.
      return -Math.min(
          span.isOpenEnded() ? Long.MAX_VALUE : span.length,
          length);
    }
    long queryEndPosition = position + length;
    if (queryEndPosition < 0) {
      // The calculation rolled over.
      queryEndPosition = Long.MAX_VALUE;
    }
    long currentEndPosition = span.position + span.length;
    if (currentEndPosition < queryEndPosition) {
      for (CacheSpan next : spans.tailSet(span, false)) {
        if (next.position > currentEndPosition) {
          // There's a hole in the cache within the queried region.
          break;
        }
        // Take the maximum to guard against overlapping spans.
        currentEndPosition = Math.max(currentEndPosition, next.position + next.length);
        if (currentEndPosition >= queryEndPosition) {
          // We've found spans covering the queried region.
          break;
        }
      }
    }
    return Math.min(currentEndPosition - position, length);
  }

  /** Replaces the {@code span} with a copy of the given length, renaming its file if {@code finished}. */
  public CacheSpan commitFile(CacheSpan span, long length, boolean finished){
    Checks2.checkState(spans.remove(span));
    File file = Checks2.checkNotNull(span.file);
    if (finished) {
      File parent = Checks2.checkNotNull(file.getParentFile());
      long position = span.position;
      File newFile = CacheSpan.getCacheFile(parent, id, position, length);
      if (file.renameTo(newFile)) {
        file = newFile;
      } else {
        String message = "Failed to rename " + file + " to " + newFile;
        Log.灒嬫崈橣崈橣崈灒(TAG, message);
      }
    }
    CacheSpan newSpan = span.copyWithFile(file, length);
    spans.add(newSpan);
    return newSpan;
  }

  /** Removes the given span from this CachedContent and deletes its file. */
  public boolean removeSpan(CacheSpan span) {
    if (spans.remove(span)) {
      if (span.file != null) {
        span.file.delete();
      }
      return true;
    }
    return false;
  }

  /** Returns whether the given range is entirely enclosed by a lock. */
  public boolean isRangeLocked(long position, long length) {
    for (int i = 0; i < locks.size(); i++) {
      if (locks.get(i).encloses(position, length)) {
        return true;
      }
    }
    return false;
  }

  /** Tries to lock the range if not already locked. */
  public boolean lockRange(long position, long length) {
    for (int i = 0; i < locks.size(); i++) {
      if (locks.get(i).overlaps(position, length)) {
        return false;
      }
    }
    locks.add(new RangeLock(position, length));
    return true;
  }

  /**
   * Releases the lock for range beginning at the given {@code position}. The range should be
   * locked before.
   *
   * @param position The position of the lock.
   */
  public void releaseLock(long position) {
    for (int i = 0; i < locks.size(); i++) {
      if (locks.get(i).position == position) {
        locks.remove(i);
        return;
      }
    }
    // No lock starts at the given position.
    throw new IllegalStateException();
  }

  /**
   * Returns whether this content has no spans.
   */
  public boolean hasNoSpans() {
    return spans.isEmpty();
  }

  /** Represents a range lock. */
  public static final class RangeLock {
    public final long position;
    public final long length;

    public RangeLock(long position, long length) {
      this.position = position;
      this.length = length;
    }

    /** Returns true if this lock overlaps with the given range. */
	public boolean overlaps(long position, long length) {
      return this.position <= position
          ? (this.length == C.LENGTH_UNSET || this.position + this.length > position)
          : (length == C.LENGTH_UNSET || position + length > this.position);
    }

    /* Returns true if this lock entirely encloses the given range. */
    public boolean encloses(long position, long length) {
      return this.length == C.LENGTH_UNSET
          ? position >= this.position
          : length != C.LENGTH_UNSET
              && this.position <= position
              && position + length <= this.position + this.length;
    }
  }
}
