/*
 * Runs an Alipay payment as a Callable so that PayManager can execute it on a background scheduler
 * and get the result back.
 */
package app.pay.boc;

import app.pay.boc.alipay.AlipayResult;

import com.alipay.sdk.app.PayTask;

import java.util.concurrent.Callable;

public final class PayArgs implements Callable<AlipayResult> {
    public final String data;
    public final PayManager manager;

    public PayArgs(PayManager manager, String paymentData) {
        this.manager = manager;
        this.data = paymentData;
    }

    @Override
    public AlipayResult call() {
        // Runs on whatever thread calls it; the value payV2 returns is wrapped in AlipayResult.
        return new AlipayResult(new PayTask(manager.activity).payV2(data, true));
    }
}
