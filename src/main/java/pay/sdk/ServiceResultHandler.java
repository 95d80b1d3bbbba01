/*
 * Receives the cashier service's reply, unbinds the service, converts the reply text into a
 * PayResult through k's b method with PayResult.class, and delivers it to the bridge; callback
 * must be an MpayBridge.
 */
package pay.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import app.client.core.module.pay.plugin.bridge.MpayBridge;

import c.d.b.k;

import com.payment.cashier.sdk.callback.PayCallback;
import com.payment.cashier.sdk.model.PayResult;
import com.payment.cashier.sdk.service.CashierServiceConnection;
import com.payment.cashier.sdk.util.PayLogger;

public final class ServiceResultHandler implements Handler.Callback {

    public final Activity activity;
    public final CashierServiceConnection connection;
    public final PayCallback callback;

    public ServiceResultHandler(Activity activity, CashierServiceConnection connection, PayCallback callback) {
        this.activity = activity;
        this.connection = connection;
        this.callback = callback;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Unbinding comes first, so the service is released even when the conversion below fails.
        activity.unbindService(connection);
        PayLogger.log("jsonData====" + message.obj.toString());
        PayResult result;
        try {
            result = new k().b(message.obj.toString(), PayResult.class);
        } catch (Exception exception) {
            exception.printStackTrace();
            result = null;
        }
        // A conversion that throws or returns null yields a fresh PayResult with code 5000, so the
        // bridge is always called.
        if (result == null) {
            result = new PayResult();
            result.code = "5000";
        }
        ((MpayBridge) callback).onPayResult(result);
        return false;
    }
}
