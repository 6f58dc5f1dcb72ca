package unnamed;

import android.app.Activity;
import android.content.Context;

/** An ad source delivered as a plugin (wrapped by AdLoader2 to act as an AdRequestParams source). */
public interface AdSource {
    String getName();

    String getAdInfo();

    /** starts the plugin's SDK and answers when it is ready */
    void fetch(Context context, AdConfig config, AdRequestParams.InitCallback callback);

    void show(Activity activity);
}
