/*
 * Pairs a MetricCounter with a MetricRecorder so that every count taken through snapshotCount or
 * nextCount is also passed to the recorder. getLabel, getValue and reset go only to the recorder,
 * and getCount goes only to the counter.
 */
package unnamed;

public class MetricsTracker {
    private final MetricCounter counter = new MetricCounter();
    private final MetricRecorder recorder = new MetricRecorder();

    public String getLabel() {
        return recorder.getLabel();
    }

    public MetricsTracker reset() {
        // Only the recorder is reset; the counter keeps its current count.
        recorder.reset();
        return this;
    }

    public Number getValue() {
        return recorder.getValue();
    }

    public long getCount() {
        return counter.getCount();
    }

    // Takes a count from the counter and records it before returning it
    public long snapshotCount() {
        long count = counter.snapshot();
        recorder.record(count);
        return count;
    }

    public long nextCount() {
        // Same recording step as snapshotCount, but the count comes from counter.next().
        long count = counter.next();
        recorder.record(count);
        return count;
    }
}
