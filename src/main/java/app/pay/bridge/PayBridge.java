/*
 * Launches a payment app through an explicit intent after checking that context and appId are set,
 * the order JSON is non-empty and the target package is installed. Each failed check, and any
 * exception while starting the activity, reports a fixed result code through the callback. The
 * static context and appId must be set before pay, and setTestMode changes the target for later
 * calls.
 */
package app.pay.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.pay.boc.CoreUtils;
import app.pay.sdk.core.callback.PayCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付代理
 */
public class PayBridge {

    public static PayBridge instance = null;
    public static Context context;
    public static String appId;

    public static PayBridge getInstance() {
        if (instance == null) {
            instance = new PayBridge();
        }
        return instance;
    }

    public void pay(JSONObject requestJson, PayCallback payCallback) {
        if(context == null || TextUtils.isEmpty(appId)){
            //context或appId未设置
            reportResult(payCallback, "999996");
            return;
        }
        // The JSON text is trimmed before the check; an empty JSONObject prints as "{}", which
        // passes.
        if (TextUtils.isEmpty(requestJson.toString().trim())) {
            //requestJson为空
           reportResult(payCallback, "999997");
            return;
        }
        if (!isInstallApp(context,PackageConfig.targetPackage)) {
            //目标应用未安装
            reportResult(payCallback, "999999");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("com.bocmacau.com.pay");
            intent.setPackage(PackageConfig.targetPackage);

            // The extras carry the caller's own package name, appId, the order JSON and the value
            // from CoreUtils.getAppSha256.
            intent.putExtra("packageName", context.getPackageName());
            intent.putExtra("appId", appId);
            intent.putExtra("orderData", requestJson.toString());
            intent.putExtra("app_sha256", CoreUtils.getAppSha256(context));

            // The context may not be an Activity, and starting an activity from a non-Activity
            // context needs FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            //startApp成功
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("_REJCODE", "000000");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Covers a failed launch, such as no activity in the target package handling the
            // action.
            reportResult(payCallback, "999998");
            return;
        }
    }

    /**
     * 检查目标应用是否已安装
     */
    private static boolean isInstallApp(Context context, String packageName) {
        if (context == null) {
            throw new RuntimeException("context==null in function isInstallApp()");
        }
        try {
            // Any exception, typically NameNotFoundException, is read as not installed.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 切换模式
     * @param isTestMode 是否为开发测试模式,true-开发测试模式,false-产线模式
     */
    public  void setTestMode(boolean isTestMode){
        PackageConfig.targetPackage = isTestMode ? "com.yitong.cbmacau.mbank.android" : "com.bocmacau.com";
    }

    /**
     * 向商户反馈结果
     */
    public static void reportResult(PayCallback payCallback, String returnCode) {
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("_REJCODE", returnCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With a null callback the result is built but not delivered.
        if (payCallback != null) {
            payCallback.callback(resultJson);
        }
    }

}
