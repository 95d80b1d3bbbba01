/*
 * Turns the result string that AlipayTask sends as message.obj into a PayResult and delivers it to
 * the bridge on the main thread; message.obj must be a non-null String.
 */
package pay.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import app.client.core.module.pay.plugin.bridge.MpayBridge;

import com.payment.cashier.sdk.callback.PayCallback;
import com.payment.cashier.sdk.model.PayResult;
import com.payment.cashier.sdk.util.PayLogger;

public final class AlipayResultHandler implements Handler.Callback {

    public final Activity activity;
    public final PayCallback callback;

    public AlipayResultHandler(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public boolean handleMessage(Message message) {
        PayLogger.log(new StringBuilder("alipay====").append(message.obj.toString()).toString());
        final PayResult result = new PayResult((String) message.obj);
        // Copies memo into message, so the bridge reads the text from message.
        result.message = result.memo;
        // Posting through a Handler on the activity's main looper keeps onPayResult on the main
        // thread whichever looper delivered this message; callback must be an MpayBridge or the
        // cast throws.
        new Handler(activity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((MpayBridge) callback).onPayResult(result);
            }
        });
        return false;
    }
}
