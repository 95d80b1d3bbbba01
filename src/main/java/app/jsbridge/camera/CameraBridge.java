/*
 * Tells the page whether the camera permission is granted, answering the page's promise through a
 * posted ResolvePromiseTask.
 */
package app.jsbridge.camera;

import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import androidx.core.content.ContextCompat;

import app.jsbridge.BridgeBase;
import app.jsbridge.ResolvePromiseTask;
import app.webview.WebViewActivity;

public class CameraBridge extends BridgeBase {
    public CameraBridge(WebViewActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void getEnabled(int promiseId) {
        boolean enabled = ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
        // Interface methods run off the UI thread, so the reply is posted to the WebView instead
        // of being evaluated here.
        activity.contentWebView.post(new ResolvePromiseTask(this, promiseId, enabled));
    }
}
