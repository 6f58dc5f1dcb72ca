package unnamed;

import android.content.Context;

/** Opens an in-app web page that a JSON command describes; true when it handled the command. */
public abstract class WebIntentHandler {
    public abstract boolean openWebPage(Context context, String json);
}
