/*
 * Delayed task that navigates the bridge's activity to the string it was given; the payment bridge
 * passes callbackId here one second after starting a payment.
 */
package app.jsbridge.payment.alipay;

public final class AlipayCallbackTask implements Runnable {
    public final AlipayBridge bridge;
    public final String url;

    public AlipayCallbackTask(AlipayBridge bridge, String url) {
        this.bridge = bridge;
        this.url = url;
    }

    @Override
    public final void run() {
        bridge.activity.navigateTo(url);
    }
}
