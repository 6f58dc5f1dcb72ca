package unnamed;

/** The state of the last load check: 0 not checked yet, 1 allowed, 2 refused (LoadChecker sets it). */
public final class LoadState {
    private static volatile int state;

    private LoadState() {}

    public static void set(int value) { state = value; }

    public static int get() { return state; }
}
