/*
 * Starts a payment on one of three channels and reports outcomes through the shared PayConfig.
 * startPayment chooses by channel name. WeChat is first checked for installation and is then sent
 * a PayReq built from the payment JSON. Alipay runs on an io thread, and its result code is mapped
 * to a status on the main thread. BOC Pay is handed to PayBridge. The static instance and config
 * are read by other classes, so both, and activity, must be assigned before a payment starts.
 */
package app.pay.boc;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.pay.boc.alipay.AlipayResult;
import app.pay.bridge.PayBridge;
import app.pay.sdk.core.callback.PayCallback;

import com.bocmacausdk.sdk.AdActivity;
import com.bocmacausdk.sdk.TransferActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class PayManager {
    /**
     * Global instance read by PayDismissListener, PayPayload.toJson and TransferTask.
     */
    public static PayManager instance;
    /**
     * startPayment dereferences config and config.result without null checks.
     */
    public static PayConfig config;
    public AdActivity adActivity;
    public TransferActivity transferActivity;
    public Activity activity;


    /**
     * Finishes each held SDK activity and clears its field; null fields are skipped, so a second
     * call does nothing.
     */
    public void dismissActivities() {
        if (transferActivity != null) {
            transferActivity.finish();
            transferActivity = null;
        }
        if (adActivity != null) {
            adActivity.finish();
            adActivity = null;
        }
    }

    /**
     * A channel name that matches no case falls through to the Polymeric check. A null channel
     * throws NullPointerException from the string switch.
     */
    public void startPayment(String channel, String paymentData) {
        boolean wechatAvailable = false;
        switch (channel) {
            case "WECHATPAY":
                PackageManager packageManager = activity.getPackageManager();
                // Scans the installed packages for the WeChat package name and stops at the first
                // match.
                List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
                if (pinfo != null) {
                    for (int i = 0; i < pinfo.size(); i++) {
                        String pn = pinfo.get(i).packageName;
                        if (pn.equals("com.tencent.mm")) {
                            wechatAvailable = true;
                            break;
                        }
                    }
                }

                // Without WeChat, status 1009 is written into the shared payload and reported, and
                // the method returns early, which skips the Polymeric dismissal below. With no
                // sink, it returns without reporting.
                if (!wechatAvailable) {
                    // 未安装微信
                    if (config.sink != null) {
                        PayPayload resultPayload = config.result;
                        resultPayload.status = "1009";
                        config.sink.notifyResult(resultPayload.toJson());
                    }
                    return;
                }

                // 微信
                try {
                    // A missing key makes getString throw. The catch below swallows it, so no
                    // request is sent and nothing is reported.
                    JSONObject jsonObject = new JSONObject(paymentData);

                    PayReq req = new PayReq();
                    req.appId = null;
                    req.partnerId = jsonObject.getString("partnerId");
                    req.prepayId = jsonObject.getString("prepayId");
                    req.nonceStr = jsonObject.getString("payNoncestr");
                    req.timeStamp = jsonObject.getString("payTimestamp");
                    req.packageValue = jsonObject.getString("package");
                    req.sign = jsonObject.getString("paySign");

                    // config.api must already be initialised.
                    config.api.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // PayArgs runs on an io thread, and onNext is delivered on the main thread.
            case "ALIPAY":
                // 支付宝
                Observable.fromCallable(new PayArgs(this, paymentData))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<AlipayResult>() {

                            @Override
                            public void onSubscribe(Disposable subscription) {
                            }

                            @Override
                            public void onNext(AlipayResult payResult) {
                                // With no sink the result is dropped. Codes not listed leave the
                                // status from any earlier payment in place. For example, 9000 sets
                                // 1000, while 5000 and 6004 both set 1008.
                                if (config.sink != null) {
                                    PayPayload resultPayload = config.result;
                                    // 将支付宝结果码转换为回传的状态码
                                    switch (payResult.resultStatus) {
                                        case "9000":
                                            resultPayload.status = "1000";
                                            break;
                                        case "8000":
                                            resultPayload.status = "1002";
                                            break;
                                        case "4000":
                                            resultPayload.status = "1003";
                                            break;
                                        case "5000":
                                        case "6004":
                                            resultPayload.status = "1008";
                                            break;
                                        case "6001":
                                            resultPayload.status = "1001";
                                            break;
                                        case "6002":
                                            resultPayload.status = "1004";
                                            break;
                                    }
                                    config.sink.notifyResult(resultPayload.toJson());
                                }
                            }

                            // A failure in the Alipay call reaches this method, not onNext, so no
                            // status is reported.
                            @Override public void onError(Throwable throwable) {
                            }

                            @Override public void onComplete() {
                            }
                        });
                break;
            case "BOCPAY":

                try {
                    JSONObject jsonObject = new JSONObject(paymentData);

                    JSONObject requestJson = new JSONObject();

                    // optString gives an empty string for a missing key instead of throwing, so
                    // the BOC Pay request is still built.
                    requestJson.put("SdkTempPrepayId", jsonObject.optString("prepayId"));
                    requestJson.put("Sign", jsonObject.optString("paySign"));

                    // The callback body is empty, so nothing is reported from here.
                    PayBridge.getInstance().pay(requestJson, new PayCallback() {
                        @Override public void callback(JSONObject result) {
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
        // 聚合模式下结束交易相关Activity
        if (TextUtils.equals(config.result.channel, "Polymeric")) {
            dismissActivities();
        }
    }

}
