package unnamed;

import java.util.List;

/** Page lists of the remote configuration: pages always allowed, never allowed, and the default set. */
public class PageConfig {
    public List<String> whiteList;
    public List<String> blackList;
    public List<String> defaultList;
}
