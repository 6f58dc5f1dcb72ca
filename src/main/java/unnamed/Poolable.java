package unnamed;

/** Marker for objects that an {@link ObjectPool} hands out and takes back. */
public interface Poolable {
}
