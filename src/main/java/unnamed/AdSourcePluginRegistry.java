/*
 * Keeps one process-wide list of plugin ad sources, at most one per name, which readers may scan
 * while another thread registers.
 */
package unnamed;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Ad sources added as plugins (by name), which AdSourceManager wraps in AdLoader2. */
public class AdSourcePluginRegistry {
    private static final List<AdSource> plugins = new CopyOnWriteArrayList<>();

    public static void register(AdSource plugin) {
        // A null plugin, or one whose name matches a listed plugin ignoring case, is dropped, so
        // the first to register wins.
        if (plugin != null && findPlugin(plugin.getName()) == null) plugins.add(plugin);
    }

    public static List<AdSource> getPlugins() { return plugins; }

    public static AdSource findPlugin(String name) {
        for (AdSource p : plugins) if (TextUtils.equals(p.getName(), name) || (name != null && name.equalsIgnoreCase(p.getName()))) return p;
        return null;
    }
}
