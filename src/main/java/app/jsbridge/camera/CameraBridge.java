package app.jsbridge.camera;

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
        boolean enabled = ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == 0;
        activity.contentWebView.post(new ResolvePromiseTask(this, promiseId, enabled));
    }
}
