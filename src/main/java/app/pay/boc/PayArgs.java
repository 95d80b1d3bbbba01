package app.pay.boc;

public final class PayArgs {
    public final String data;
    public final PayManager manager;

    public PayArgs(PayManager manager, String paymentData) {
        this.manager = manager;
        this.data = paymentData;
    }
}
