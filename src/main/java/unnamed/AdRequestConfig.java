package unnamed;

import android.os.SystemClock;

import lombok.Getter;
import lombok.Setter;

/** The network request a cached loader came from, handed to the loader that reuses it (PreloadManager). */
@Getter
@Setter
public class AdRequestConfig {
    private String requestId;
    private String platform;
    private String adUnitId;
    private String configId;
    private int priority;
    private Double price;
    private long requestStart = SystemClock.uptimeMillis();

    public String getCode() { return requestId; }

    public String getSource() { return platform; }

    public String getTag() { return configId; }

    public double getThreshold() { return priority; }
}
