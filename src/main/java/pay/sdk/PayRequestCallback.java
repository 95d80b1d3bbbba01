/*
 * Handles the reply to a payment order request and turns it into either a payment launch or a
 * PayResult for the bridge. onFailure, a reply whose c_4 is not 200, and an exception while
 * reading the reply each post an error result to the main thread. A successful reply is dispatched
 * on the main thread by data.pay_channel_type to PayLauncher.startMacauPay, an AlipayTask thread
 * or PayLauncher.startWechatPay. Every outcome is written into the one PayResult held in result,
 * and callback must be an MpayBridge.
 */
package pay.sdk;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Handler;

import app.client.core.module.pay.plugin.bridge.MpayBridge;

import com.payment.cashier.sdk.callback.PayCallback;
import com.payment.cashier.sdk.model.PayResult;
import com.payment.cashier.sdk.util.PayLogger;

import h.y;

import java.io.IOException;

import org.json.JSONObject;

public final class PayRequestCallback implements h.e_2 {

    public final Activity activity;
    public final PayCallback callback;

    /**
     * Bound to the activity's main looper, so every onPayResult call and every launch runs on the
     * main thread.
     */
    public Handler mainHandler;
    /**
     * A single instance is reused for each reported outcome; code and message are overwritten
     * before every delivery.
     */
    public final PayResult result;

    public PayRequestCallback(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
        mainHandler = new Handler(activity.getMainLooper());
        result = new PayResult();
    }

    @Override
    public void onFailure(h.d_2 call, IOException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Network failures report code 6002 with a fixed message, the same as a reply
                // whose c_4 is not 200.
                result.code = "6002";
                result.message = "\u7db2\u7d61\u7570\u5e38\uff0c\u8acb\u6aa2\u67e5\u7db2\u7d61";
                ((MpayBridge) callback).onPayResult(result);
            }
        });
    }

    @Override
    public void onResponse(h.d_2 call, y response) throws IOException {
        try {
            if (response.c_4 == 200) {
                String jsonData = response.g.Z();
                final JSONObject json = new JSONObject(jsonData);
                // Success needs both data.result_code "0000" and top-level is_success "T"; a
                // missing key throws here, and the outer catch reports 5000.
                final String resultCode = json.getJSONObject("data").getString("result_code");
                final String resultMsg = json.getJSONObject("data").getString("result_msg");
                final String isSuccess = json.getString("is_success");
                // Example: {"is_success":"F","data":{"result_code":"1001","result_msg":"x"}} skips
                // the launch and reports code 1001 with message x.
                if (resultCode.equals("0000") && isSuccess.equals("T")) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // pay_channel_type and pay_info are read only on the success path,
                                // so a missing one lands in the inner catch and reports 5000.
                                String payChannelType = json.getJSONObject("data").getString("pay_channel_type");
                                String payInfo = json.getJSONObject("data").getString("pay_info");
                                if (payChannelType.equals("mpay")) {
                                    PayLauncher.startMacauPay(activity, payInfo, callback);
                                } else if (payChannelType.equals("alipay")) {
                                    IntentFilter filter = PayLauncher.resultFilter;
                                    PayLogger.log(payInfo);
                                    // The Handler is created here on the main thread, so
                                    // AlipayResultHandler runs on the main looper while AlipayTask
                                    // makes the blocking call on a new thread.
                                    Handler handler = new Handler(new AlipayResultHandler(activity, callback));
                                    AlipayTask task = new AlipayTask(activity, payInfo, handler);
                                    new Thread(task).start();
                                } else if (payChannelType.equals("wechat")) {
                                    PayLauncher.startWechatPay(activity, payInfo, callback);
                                } else {
                                    // Any other channel name reports code 5001.
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            result.code = "5001";
                                            result.message = "\u4ed8\u6b3e\u65b9\u5f0f\u932f\u8aa4";
                                            ((MpayBridge) callback).onPayResult(result);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        result.code = "5000";
                                        result.message = "\u652f\u4ed8\u7570\u5e38";
                                        ((MpayBridge) callback).onPayResult(result);
                                    }
                                });
                            }
                        }
                    });
                }else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The server's own result_code and result_msg are passed through
                            // unchanged.
                            result.code = resultCode;
                            result.message = resultMsg;
                            ((MpayBridge) callback).onPayResult(result);
                        }
                    });
                }
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        result.code = "6002";
                        result.message = "\u7db2\u7d61\u7570\u5e38\uff0c\u8acb\u6aa2\u67e5\u7db2\u7d61";
                        ((MpayBridge) callback).onPayResult(result);
                    }
                });
            }
        } catch (Exception e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    result.code = "5000";
                    result.message = "\u652f\u4ed8\u7570\u5e38";
                    ((MpayBridge) callback).onPayResult(result);
                }
            });
        }
    }
}
