package unnamed;

/** A callback with one result. */
public interface Callback3<T> {
    void onResult(T result);
}
