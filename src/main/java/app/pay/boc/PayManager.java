package app.pay.boc;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.pay.boc.alipay.AlipayResult;
import app.pay.bridge.PayBridge;
import app.pay.callback.PayCallback;

import com.bocmacausdk.sdk.AdActivity;
import com.bocmacausdk.sdk.TransferActivity;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class PayManager {
    public static PayManager instance;
    public static PayConfig config;
    public AdActivity adActivity;
    public TransferActivity transferActivity;
    public Activity activity;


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

    public void startPayment(String channel, String paymentData) {
        boolean wechatAvailable = false;
        switch (channel) {
            case "WECHATPAY":
                PackageManager packageManager = activity.getPackageManager();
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

                if (!wechatAvailable) {
                    // 未安装微信
                    if (config.sink != null) {
                        PayPayload resultPayload = config.result;
                        Objects.requireNonNull(resultPayload);
                        resultPayload.b = "1009";
                        config.sink.notifyResult(resultPayload.toJson());
                    }
                    return;
                }

                // 微信
                try {
                    JSONObject jsonObject = new JSONObject(paymentData);

                    c.i.a.a.c.a_2 req = new c.i.a.a.c.a_2();
                    req.c = null;
                    req.d = jsonObject.getString("partnerId");
                    req.e = jsonObject.getString("prepayId");
                    req.f = jsonObject.getString("payNoncestr");
                    req.g = jsonObject.getString("payTimestamp");
                    req.h = jsonObject.getString("package");
                    req.i = jsonObject.getString("paySign");

                    ((c.i.a.a.d.a_2) config.api).a(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "ALIPAY":
                // 支付宝
                PayArgs args = new PayArgs(this, paymentData);
                e.a.h.e.a.b_2 source = new e.a.h.e.a.b_2<>(args);
                e.a.d_2 workScheduler = e.a.i.a_2.b;
                Objects.requireNonNull(workScheduler, "scheduler is null");
                e.a.b_2 subscribed = new e.a.h.e.a.d_2<>(source, workScheduler);
                e.a.d_2 resultScheduler = e.a.e.a.a_2.a;
                Objects.requireNonNull(resultScheduler, "scheduler == null");
                subscribed.a(resultScheduler)
                        .b(new e.a.c_2() {

                            @Override
                            public void d(e.a.f.b_2 subscription) {
                            }

                            @Override
                            public void c(Object result) {
                                AlipayResult payResult = (AlipayResult) result;
                                if (config.sink != null) {
                                    PayPayload resultPayload = config.result;
                                    Objects.requireNonNull(resultPayload);
                                    // 将支付宝结果码转换为回传的状态码
                                    switch (payResult.resultStatus) {
                                        case "9000":
                                            resultPayload.b = "1000";
                                            break;
                                        case "8000":
                                            resultPayload.b = "1002";
                                            break;
                                        case "4000":
                                            resultPayload.b = "1003";
                                            break;
                                        case "5000":
                                        case "6004":
                                            resultPayload.b = "1008";
                                            break;
                                        case "6001":
                                            resultPayload.b = "1001";
                                            break;
                                        case "6002":
                                            resultPayload.b = "1004";
                                            break;
                                    }
                                    config.sink.notifyResult(resultPayload.toJson());
                                }
                            }

                            @Override public void a(Throwable throwable) {
                            }

                            @Override public void onComplete() {
                            }
                        });
                break;
            case "BOCPAY":

                try {
                    JSONObject jsonObject = new JSONObject(paymentData);

                    JSONObject jsonObject1 = new JSONObject();

                    jsonObject1.put("SdkTempPrepayId", jsonObject.optString("prepayId"));
                    jsonObject1.put("Sign", jsonObject.optString("paySign"));

                    PayBridge.getInstance().pay(jsonObject1, new PayCallback() {
                        @Override public void onCompleted(int i, String s) {
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
        // 聚合模式下结束交易相关Activity
        if (TextUtils.equals(config.result.c, "Polymeric")) {
            dismissActivities();
        }
    }

}
