/*
 * Receives a payResult JSON string in its launching intent, turns it into a status, reports that
 * status through the shared sink and finishes at once.
 */
package app.pay.boc;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import app.jsbridge.payment.bocpay.BocPayResultHandler;
import app.pay.bridge.PayBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResultActivity extends AppCompatActivity {

    public String payResult;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayBridge.getInstance();

        Intent intent = getIntent();
        payResult = intent.getStringExtra("payResult");

        // 支付结果状态
        String status;

        // OutTradeNo为000000时视为支付成功
        try {
            // A malformed payResult or a missing OutTradeNo key throws JSONException, which gives
            // status 1003.
            JSONObject jsonObject = new JSONObject(payResult);
            if (TextUtils.isEmpty(jsonObject.getString("OutTradeNo"))) {
                Toast.makeText(this, "没有找到字段OutTradeNo：" + payResult, Toast.LENGTH_LONG).show();
            }

            // Only the exact value 000000 gives 1000; for example, 000001 gives 1003.
            if (TextUtils.equals(jsonObject.getString("OutTradeNo"), "000000")) {
                status = "1000";// 成功
            } else {
                status = "1003";// 失败
            }
        } catch (JSONException e) {
            status = "1003";// 失败
        }

        BocPayResultHandler sink = PayManager.config.sink;
        // A fresh payload carries only the status, so mode and channel are left out of the JSON.
        // PayManager.config and its sink must be non-null.
        PayPayload resultPayload = new PayPayload();
        resultPayload.status = status;
        sink.notifyResult(resultPayload.toJson());
        finish();
    }
}
