package unnamed;

import android.app.Activity;

/** An ad a plugin ad source (AdSource) loaded: it shows itself. */
public interface AdLoadResult {
    void show(Activity activity);
}
