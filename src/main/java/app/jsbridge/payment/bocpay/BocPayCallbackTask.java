/*
 * Delayed task that navigates the bridge's activity to the string it was given; the payment bridge
 * passes callbackId one second after launching the transfer screen.
 */
package app.jsbridge.payment.bocpay;

public final class BocPayCallbackTask implements Runnable {
    public final BocPayBridge bridge;
    public final String url;

    public BocPayCallbackTask(BocPayBridge bridge, String url) {
        this.bridge = bridge;
        this.url = url;
    }

    @Override
    public final void run() {
        bridge.activity.navigateTo(url);
    }
}
