/*
 * Measures elapsed time from construction or the last reset using the monotonic nanosecond clock.
 */
package unnamed;

public class ElapsedTimer {

    private long startNanos;

    public ElapsedTimer() {
        reset();
    }

    public void reset() {
        startNanos = System.nanoTime();
    }

    // returns milliseconds since creation or last reset
    public float elapsedSeconds() {
        long now = System.nanoTime();
        // Integer division drops sub-microsecond parts first, so 2,500,700 ns becomes 2500 µs and
        // the method returns 2.5.
        long dt = (now - startNanos) / 1000L;
        return dt * 1f / 1000f;
    }

}
