package app.pay.boc;

import app.jsbridge.payment.bocpay.BocPayResultHandler;

public class PayConfig {
    public c.i.a.a.d.b_2 api;
    public PayPayload result;
    public BocPayResultHandler sink;
}
