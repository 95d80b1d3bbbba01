/*
 * Base type for the JavaScript bridge objects, holding the activity whose WebView and context each
 * bridge uses.
 */
package app.jsbridge;

import app.webview.WebViewActivity;

public class BridgeBase {
    public WebViewActivity activity;
}
