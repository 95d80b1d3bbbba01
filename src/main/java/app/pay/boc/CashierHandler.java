/*
 * Handles the reply to a cashier request for its PayManager. Depending on the result mode in the
 * shared PayConfig, it either reports the stored result payload to the result sink, posts a
 * cashier-mode event, or reports the result and then opens the payment link from the owner's
 * activity. Reporting goes through PayPayload.toJson, which also finishes the SDK activities.
 */
package app.pay.boc;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.pay.boc.model.CashierResponse;
import app.pay.boc.net.Response;
import app.pay.boc.net.ResponseCallback;

import java.util.Objects;

@SuppressWarnings("ALL")
public class CashierHandler extends ResponseCallback {

    /**
     * PayManager whose activity starts the link viewer.
     */
    public final PayManager owner;

    public CashierHandler(PayManager manager) {
        owner = manager;
    }

    @Override
    public void onResponse(Response response) {
        // The cast assumes every response delivered here is a CashierResponse; any other Response
        // subtype throws ClassCastException.
        CashierResponse req = (CashierResponse) response;
        Objects.requireNonNull((CashierResponse.Body) req.data);
        // 支付链接为空时直接回传结果
        if (TextUtils.isEmpty(null)) {
            PayConfig config = PayManager.config;
            config.sink.notifyResult(config.result.toJson());
        } else {
            // 根据模式决定打开方式
            if (TextUtils.equals(PayManager.config.result.mode, "收银台模式")) {
                j.b.a.c_2 manager = j.b.a.c_2.b();
                CashierModeEvent sub = new CashierModeEvent();

                Objects.requireNonNull((CashierResponse.Body) req.data);

                synchronized (manager.f) {
                    manager.f.put(sub.getClass(), sub);
                }
                manager.f(sub);

            } else {
                // 先回传结果，再打开支付链接
                PayConfig config = PayManager.config;
                config.sink.notifyResult(config.result.toJson());

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);

                Objects.requireNonNull((CashierResponse.Body) req.data);
                intent.setData(Uri.parse(null));

                // Started from the owner's activity, so owner.activity must be set before a
                // response arrives.
                owner.activity.startActivity(intent);
            }
        }
    }

}
