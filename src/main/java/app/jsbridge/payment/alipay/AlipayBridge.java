/*
 * Starts a payment by opening a dynamic page with a fixed label and the given JSON. One second
 * later it navigates the WebView to callbackId, and it saves callbackUrl in the default
 * preferences.
 */
package app.jsbridge.payment.alipay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import app.jsbridge.BridgeBase;
import app.webview.WebViewActivity;

public class AlipayBridge extends BridgeBase {
    public AlipayBridge(WebViewActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void pay(String jsonString, String callbackId, String callbackUrl) {
        activity.openDynamicPage("付款", jsonString, false);
        // The delayed task runs on the main looper after this method has returned.
        new Handler(Looper.getMainLooper()).postDelayed(new AlipayCallbackTask(this, callbackId), 1000L);
        SharedPreferences.Editor editor = activity.getSharedPreferences("default", Context.MODE_PRIVATE).edit();
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.putString("payment_alipaymo_callback_url", callbackUrl);
        editor.apply();
    }
}
