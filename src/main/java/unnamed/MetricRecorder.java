package unnamed;

/** Keeps the last recorded value and how many values were recorded since the last reset. */
public class MetricRecorder {
    private long value;
    private int records;

    public void record(long v) {
        value = v;
        records++;
    }

    public void reset() {
        value = 0;
        records = 0;
    }

    public Number getValue() { return value; }

    public String getLabel() { return records + ":" + value; }
}
