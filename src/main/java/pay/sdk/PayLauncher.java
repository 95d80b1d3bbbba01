/*
 * Starts a payment through an installed app or a popup and sets up how its result comes back.
 * startMacauPay reads the versionCode of the package in PayConstants.macauPackage. Below 86 it
 * binds that app's cashier service, whose reply reaches ServiceResultHandler; otherwise it opens
 * an mpay deep link and waits for a broadcast caught by PayResultReceiver. A missing app or a
 * failed bind falls back to showPayPopup. startWechatPay builds a request from JSON order data and
 * registers a CashierResultReceiver for the outcome; it and the binding branch both hold the
 * PayLauncher class lock.
 */
package pay.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.client.core.module.pay.plugin.bridge.MpayBridge;
import app.client.core.module.pay.plugin.bridge.PaySuccessRunnable;

import app.pay.boc.CoreUtils;
import com.payment.cashier.sdk.callback.PayCallback;
import com.payment.cashier.sdk.model.PayConstants;
import com.payment.cashier.sdk.model.PayResult;
import com.payment.cashier.sdk.model.widget.PayPopupWindow;
import com.payment.cashier.sdk.service.CashierResultReceiver;
import com.payment.cashier.sdk.service.CashierServiceConnection;
import com.payment.cashier.sdk.util.AppInstallChecker;
import com.payment.cashier.sdk.util.PayLogger;

import org.json.JSONObject;

public class PayLauncher {

    /**
     * Shared filter for the result broadcast; its action must match the string PayResultReceiver
     * checks, or received intents are ignored.
     */
    public static IntentFilter resultFilter = new IntentFilter("com.macaupass.rechargeEasy.pay.result");

    public static void startMacauPay(final Activity activity, String payInfo, PayCallback callback) {
        if (AppInstallChecker.isInstalled(activity, PayConstants.macauPackage)) {
            int versionCode = 0;
            try {
                versionCode = activity.getPackageManager().getPackageInfo(PayConstants.macauPackage, 0).versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: versionCode 85, or 0 when the lookup above threw, binds the cashier
            // service, while 86 or above takes the deep-link branch.
            if (versionCode < 86) {
                synchronized (PayLauncher.class) {
                    // Checks installation a second time while holding the class lock; if the
                    // package is gone by then, the popup is shown instead.
                    if (AppInstallChecker.isInstalled(activity, PayConstants.macauPackage)) {
                        CashierServiceConnection connection = new CashierServiceConnection(activity, payInfo);
                        // This Handler uses the calling thread's looper, so a message sent to it
                        // runs ServiceResultHandler there, which unbinds the connection and
                        // reports the result.
                        connection.handler = new Handler(new ServiceResultHandler(activity, connection, callback));
                        Intent bindIntent = new Intent();
                        bindIntent.setAction("android.openapi.macaupay.cashier.service");
                        bindIntent.setPackage(PayConstants.macauPackage);
                        bindIntent.setComponent(new ComponentName(PayConstants.macauPackage, "com.macaupass.rechargeEasy.cashier.service.CashierPayService"));
                        // When bindService returns false, the connection is unbound and the user
                        // gets the popup instead.
                        if (!activity.bindService(bindIntent, connection, Activity.BIND_AUTO_CREATE)) {
                            activity.unbindService(connection);
                            showPayPopup(activity, payInfo, callback);
                        }
                    } else {
                        showPayPopup(activity, payInfo, callback);
                    }
                }
            } else {
                Uri uri = Uri.parse("mpay://mpayclient/?startPay");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra("payInfo", payInfo);
                intent.putExtra("isSDK", true);
                activity.startActivityForResult(intent, -1);
                // A new receiver is registered on every call; it unregisters itself after the
                // first broadcast it gets.
                activity.registerReceiver(new PayResultReceiver(callback, activity), resultFilter);
            }
        } else {
            try {
                showPayPopup(activity, payInfo, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles one result broadcast for the deep-link branch and reports it through the callback,
     * which must be an MpayBridge.
     */
    public static class PayResultReceiver extends BroadcastReceiver {

        public PayCallback callback;
        public Activity activity;

        public PayResultReceiver(PayCallback callback, Activity activity) {
            this.callback = callback;
            this.activity = activity;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            new Handler(activity.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    String action = intent.getAction();
                    if (action.equalsIgnoreCase("com.macaupass.rechargeEasy.pay.result")) {
                        // code and message stay null when an extra is missing or reading it
                        // throws; a null code takes the else branch below.
                        String code = null;
                        String message = null;
                        try {
                            code = intent.getStringExtra("code");
                            message = intent.getStringExtra("result");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MpayBridge bridge = (MpayBridge) callback;
                        // Code 9000 shows an indeterminate progress dialog on the bridge's
                        // activity and runs PaySuccessRunnable with the bridge and that dialog
                        // after 3000 ms; any other code, null included, goes straight to
                        // onPayResult.
                        if ("9000".equals(code)) {
                            ProgressDialog d1 = ProgressDialog.show(bridge.activity, "", "\u8acb\u7a0d\u5019...", true);
                            Handler handler = new Handler();
                            handler.postDelayed(new PaySuccessRunnable(bridge, d1), 3000);
                        } else {
                            PayResult result = new PayResult();
                            result.code = code;
                            result.message = message;
                            bridge.onPayResult(result);
                        }
                    }
                }
            });
            // Unregistering here happens before the posted work runs, so each receiver handles at
            // most one broadcast.
            activity.unregisterReceiver(this);
        }
    }

    public static void startWechatPay(Activity activity, String payInfo, PayCallback callback) {
        synchronized (PayLauncher.class) {
            try {
                // Every getString below throws on a missing key; the exception is printed and
                // swallowed, so no request is handed over and no receiver is registered.
                JSONObject json = new JSONObject(payInfo);
                PayConstants.appId = json.getString("appid");
                c.i.a.a.d.b_2 holder = CoreUtils.getWxApiHolder(activity, PayConstants.appId);
                c.i.a.a.c.a_2 request = new c.i.a.a.c.a_2();
                // The request fields are filled in a fixed order from appid, partnerid, prepayid,
                // noncestr, timestamp and sign, plus the constant "Sign=WXPay" and
                // PayConstants.wxApiKey.
                request.c = json.getString("appid");
                request.d = json.getString("partnerid");
                request.e = json.getString("prepayid");
                request.f = json.getString("noncestr");
                request.g = json.getString("timestamp");
                request.h = "Sign=WXPay";
                request.i = json.getString("sign");
                request.j = PayConstants.wxApiKey;
                ((c.i.a.a.d.a_2) holder).a(request);
                PayLogger.log("action===" + PayConstants.action);
                activity.registerReceiver(new CashierResultReceiver(activity, callback),
                        new IntentFilter(PayConstants.action));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示支付弹窗
     *
     * @param activity 上下文
     * @param payInfo  支付数据
     */
    public static void showPayPopup(final Activity activity, String payInfo, final PayCallback callback) {
        PopupWindow popupWindow = new PayPopupWindow(activity, payInfo, callback);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // The dismiss listener resets the activity window's alpha to 1, so the window returns to
        // full opacity however the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
    }
}
