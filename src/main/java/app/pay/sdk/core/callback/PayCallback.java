/*
 * Receives a payment result as one JSON object passed to callback.
 */
package app.pay.sdk.core.callback;

import org.json.JSONObject;

/**
 * 支付结果回调
 */
public interface PayCallback {
    void callback(JSONObject result);
}
