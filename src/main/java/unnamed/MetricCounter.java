package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/** A running count: next() advances it, snapshot() reads it. */
public class MetricCounter {
    private final AtomicLong count = new AtomicLong();

    public long next() { return count.incrementAndGet(); }

    public long snapshot() { return count.get(); }

    public long getCount() { return count.get(); }
}
