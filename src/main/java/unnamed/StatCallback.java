package unnamed;

/** Told when the stats cache has events to send: 2 = a flush came due, 3 = a flush was forced. */
public interface StatCallback {
    void notifyState(int state);
}
