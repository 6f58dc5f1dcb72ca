// Stand-in for DSBridge (wendu.dsbridge, not served by any registry): a WebView; FileChooser is the callback the
// page's file input is routed to.
package wendu.dsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class DWebView extends WebView {
    public interface FileChooser {
        void openFileChooser(ValueCallback valueCallback, String acceptType);

        void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture);
    }

    public DWebView(Context context) { super(context); }

    public DWebView(Context context, AttributeSet attrs) { super(context, attrs); }
}
