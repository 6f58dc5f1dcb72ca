/*
 * Contract for loading a web page with ad and bridge scripts, reporting through ResultCallback5.
 */
package unnamed;

import android.content.Context;

public interface WebAdLoader {

    public void loadWebPage(Context context, String adJS, String bridgeJS, ResultCallback5 resultCallback);

}
