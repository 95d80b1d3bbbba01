/*
 * Shared payment settings: the WeChat API handle, the result payload to report, and the sink that
 * receives it.
 */
package app.pay.boc;

import app.jsbridge.payment.bocpay.BocPayResultHandler;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public class PayConfig {
    public IWXAPI api;
    public PayPayload result;
    public BocPayResultHandler sink;
}
