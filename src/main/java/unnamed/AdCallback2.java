package unnamed;

/** Callback with a result, or an error code and message when a load fails. */
public interface AdCallback2<T> {
    default void onResult(T result) {}

    default void onLoadFailed(int code, String msg) {}
}
