package unnamed;

import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * Where a screen wants an ad drawn: the ViewGroup it binds (and, for some dialogs, the view that closes the ad), and
 * what the loader carries with the request (source id, payload, key, extra, whether high-ecpm pools are skipped).
 */
public class AdContainer2 {
    private ViewGroup container;
    private View closeView;

    public AdContainer2() {}

    public AdContainer2(ViewGroup container) { this.container = container; }

    public void bind(ViewGroup group) { container = group; }

    public void attach(ViewGroup group) { container = group; }

    public void bindView(ViewGroup group) { container = group; }

    public void setContainer(ViewGroup group) { container = group; }

    public void setCloseView(View view) { closeView = view; }

    public View getCloseView() { return closeView; }

    public ViewGroup viewGroup() { return container; }

    public ViewGroup getContainer() { return container; }

    public ViewGroup getContainerView() { return container; }

    public ViewGroup getBannerContainer() { return container; }

    public View getView() { return container; }

    public ViewGroup getAdContainer() { return container; }

    /** whether the CSJ splash may shrink into a corner window after it ends ("click eye"): not asked for here */
    public boolean isClickEyeEnabled() { return false; }

    /** the request's ad id and title under the names the CSJ adapters report them */
    public String getAdId() { return key; }

    public String getAdTitle() { return extra; }
    private String adSourceId;
    private JSONObject payload;
    private String key;
    private String extra;
    private boolean active = true;
    private boolean ignoreHighEcpm;
    private boolean cacheEnabled, autoRefresh;

    public void setCacheEnabled(boolean cacheEnabled) { this.cacheEnabled = cacheEnabled; }

    public boolean isCacheEnabled() { return cacheEnabled; }

    public void setAutoRefresh(boolean autoRefresh) { this.autoRefresh = autoRefresh; }

    public boolean isAutoRefresh() { return autoRefresh; }

    public String getAdSourceId() { return adSourceId; }

    public JSONObject getPayload() { return payload; }

    public String getKey() { return key; }

    public String getExtra() { return extra; }

    public boolean isActive() { return active; }

    /** a request still wanted (not cancelled by its screen) */
    public boolean isValid() { return active; }

    public boolean isIgnoreHighEcpm() { return ignoreHighEcpm; }

    public AdContainer2 copy() {
        AdContainer2 c = new AdContainer2(container);
        c.closeView = closeView;
        c.adSourceId = adSourceId;
        c.payload = payload;
        c.key = key;
        c.extra = extra;
        c.active = active;
        c.ignoreHighEcpm = ignoreHighEcpm;
        c.cacheEnabled = cacheEnabled;
        c.autoRefresh = autoRefresh;
        return c;
    }
}
