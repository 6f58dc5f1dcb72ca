package unnamed;

/** Told of each event of a kind (AdPreloadManager's load states). */
public interface Listener<T> {
    void onEvent(T event);
}
