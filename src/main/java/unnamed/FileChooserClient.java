/*
 * Forwards WebView file-chooser requests to the FileChooserCallback given at construction. The
 * modern onShowFileChooser goes to showFileChooser and returns true, which tells WebView the
 * chooser is handled and its callback will be answered later. Both legacy openFileChooser
 * overloads go to showLegacyFileChooser, and the capture argument is dropped.
 */
package unnamed;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import wendu.dsbridge.DWebView;

public class FileChooserClient extends WebChromeClient implements DWebView.FileChooser {

    private FileChooserCallback callback;

    public FileChooserClient(FileChooserCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        callback.showFileChooser(filePathCallback);
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback callback, String acceptType) {
        this.callback.showLegacyFileChooser(callback, acceptType);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        this.callback.showLegacyFileChooser(callback, acceptType);
    }

    public interface FileChooserCallback {
        void showFileChooser(ValueCallback<Uri[]> callback);

        void showLegacyFileChooser(ValueCallback<Uri> callback, String acceptType);
    }
}
