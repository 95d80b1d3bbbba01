/*
 * Result sink for the bank-wallet payment: any reported result, whatever its text, navigates the
 * bridge's activity to the callback URL given at pay time.
 */
package app.jsbridge.payment.bocpay;

public final class BocPayResultHandler {
    public final BocPayBridge bridge;
    public final String url;

    public BocPayResultHandler(BocPayBridge bridge, String url) {
        this.bridge = bridge;
        this.url = url;
    }

    public final void notifyResult(String result) {
        bridge.activity.navigateTo(url);
    }
}
