package unnamed;

import lombok.Data;

/** Counts of one ad loader (or of the record of one position): requests, fills, shows, clicks, closes, failures. */
@Data
public class LoaderStats {
    private int requestCount, fillCount, showCount, clickCount, closeCount, failCount;
    private long lastShowTime;
    private boolean active;
}
