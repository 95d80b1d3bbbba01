/*
 * Subclass of BridgeBase whose only work is storing the given activity in the inherited activity
 * field.
 */
package app.jsbridge.payment.mpay;

import app.jsbridge.BridgeBase;
import app.webview.WebViewActivity;

public class MpayBridge extends BridgeBase {
    public MpayBridge(WebViewActivity activity) {
        this.activity = activity;
    }
}
