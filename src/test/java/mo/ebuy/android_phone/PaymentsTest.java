/*
 * Checks the payment bridges exposed to the shop page, under Robolectric. JUnit makes a new
 * instance per test, so each test gets its own MainActivity from the main field; payWithBoc calls
 * the BocPayBridge and builds the TransferActivity it started. Tests then read intents started,
 * the stored callback URL, toasts, logs and, through the Reports shadow, the status codes passed
 * to BocPayResultHandler. Pages the bridges queue are checked after advancing the main looper's
 * clock.
 */
package mo.ebuy.android_phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import app.jsbridge.payment.alipay.AlipayBridge;
import app.jsbridge.payment.bocpay.BocPayBridge;
import app.jsbridge.payment.bocpay.BocPayResultHandler;
import app.pay.boc.PayManager;
import app.pay.boc.PayResultActivity;
import app.pay.bridge.PayBridge;

import com.alipay.sdk.app.PayTask;
import com.bocmacausdk.sdk.TransferActivity;
import com.orhanobut.logger.Logger;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mo.ebuy.android_phone.activity.DynamicActivity;
import mo.ebuy.android_phone.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {
    /** Records what reaches the BOC result handler, in the tests that ask for it. */
    @Implements(BocPayResultHandler.class)
    public static class Reports {
        /**
         * Static so the shadow and the test read the same list; tests clear it between phases.
         */
        static final List<String> statuses = new ArrayList<>();

        /**
         * Replaces notifyResult so each result JSON is reduced to its "b" field.
         */
        @Implementation
        protected void notifyResult(String result) throws Exception {
            statuses.add(new JSONObject(result).getString("b"));
        }
    }

    MainActivity main = Robolectric.buildActivity(MainActivity.class, Launcher.launchIntent()).setup().get();

    static void waitASecond() {
        // idleFor advances the looper clock as well as running tasks, so messages posted with a
        // delay of up to a second run here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    TransferActivity payWithBoc() {
        ((BocPayBridge) shadowOf(main.contentWebView).getJavascriptInterface("AppPaymentBocBocPay"))
                .pay("{\"prepayId\":\"P1\",\"paySign\":\"S1\"}", "/paying", "/paid");
        // pay starts the transfer screen from the main activity, which is then created from that
        // same intent.
        Intent transfer = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(TransferActivity.class, transfer).setup().get();
    }

    @Test
    public void alipayMoOpensThePaymentPageAndMovesOn() {
        ((AlipayBridge) shadowOf(main.contentWebView).getJavascriptInterface("AppPaymentAlipayMoAlipayMo"))
                .pay("https://pay.example/order/1", "/paying", "/paid");
        // The AlipayBridge opens the payment URL in a DynamicActivity with a fixed title and
        // stores the paid callback path in the "default" preferences.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(DynamicActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("付款", page.getStringExtra("title"));
        assertEquals("https://pay.example/order/1", page.getStringExtra("url"));
        assertEquals("/paid", main.getSharedPreferences("default", 0).getString("payment_alipaymo_callback_url", null));
        // After a second of looper time the main screen has moved to the paying path under the
        // shop origin.
        waitASecond();
        assertEquals("https://m.shop.example/paying", MainScreenTest.content(main));
    }

    @Test
    public void bocPayStartsTheBocAppThroughTheTransferScreen() {
        // Installing a package with this name makes the payment app present; the test without it
        // below leaves this out.
        PackageInfo boc = new PackageInfo();
        boc.packageName = "com.bocmacau.com";
        shadowOf(main.getPackageManager()).installPackage(boc);
        // The app's own package gets a signature before paying; of the app_sha256 extra only the
        // length, 95, is pinned.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).signatures = new Signature[] {new Signature("0a0b")};
        TransferActivity transfer = payWithBoc();
        assertEquals(R.anim.fade_in, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        // One logged line must reach the log under the logger's tag suffix with its box-drawing
        // prefix.
        Logger.d("paying");
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.tag.endsWith("PRETTY_LOGGER") && log.msg.equals("\u2502 paying")));
        assertEquals("Polymeric", transfer.payMode);
        // Idling lets the transfer screen run its posted work, which starts the pay intent and
        // finishes the screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals("com.bocmacau.com.pay", pay.getAction());
        assertEquals("com.bocmacau.com", pay.getPackage());
        assertEquals("mo.ebuy.android_phone", pay.getStringExtra("packageName"));
        // The bridge's prepayId and paySign become SdkTempPrepayId and Sign in the order data.
        assertEquals("{\"SdkTempPrepayId\":\"P1\",\"Sign\":\"S1\"}", pay.getStringExtra("orderData"));
        assertEquals(95, pay.getStringExtra("app_sha256").length());
        assertTrue(transfer.isFinishing());
        waitASecond();
        assertEquals("https://m.shop.example/paying", MainScreenTest.content(main));
    }

    @Test
    public void bocPayWithoutTheBocAppOnlyClosesTheTransferScreen() throws Exception {
        TransferActivity transfer = payWithBoc();
        // With no payment app installed, the transfer screen starts nothing and only finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(transfer.isFinishing());
        JSONObject[] answer = new JSONObject[1];
        // PayBridge answers before pay returns, since answer is read right after; with no app the
        // code is 999999, and with appId cleared it becomes 999996.
        PayBridge.getInstance().pay(new JSONObject(), result -> answer[0] = result);
        assertEquals("999999", answer[0].getString("_REJCODE"));
        PayBridge.appId = "";
        PayBridge.getInstance().pay(new JSONObject(), result -> answer[0] = result);
        assertEquals("999996", answer[0].getString("_REJCODE"));
    }

    @Test
    public void payResultGoesBackToTheCallbackPage() {
        payWithBoc();
        // An empty OutTradeNo is reported with a toast, yet the main screen still loads the paid
        // callback path and the result screen finishes.
        Intent result = new Intent(main, PayResultActivity.class).putExtra("payResult", "{\"OutTradeNo\":\"\"}");
        PayResultActivity activity = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("没有找到字段OutTradeNo"));
        assertEquals("https://m.shop.example/paid", MainScreenTest.content(main));
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(shadows = Reports.class, instrumentedPackages = "app.jsbridge.payment.bocpay")
    public void reportedStatusesFollowTheOutcome() {
        payWithBoc();
        // Only OutTradeNo "000000" maps to 1000; another value, a missing field and a body that is
        // not JSON all map to 1003.
        for (String payResult : new String[] {"{\"OutTradeNo\":\"000000\"}", "{\"OutTradeNo\":\"123456\"}", "{}", "not json"}) {
            Robolectric.buildActivity(PayResultActivity.class, new Intent().putExtra("payResult", payResult)).setup();
        }
        assertEquals(List.of("1000", "1003", "1003", "1003"), Reports.statuses);
        Reports.statuses.clear();
        // A WECHATPAY start is answered at once with 1009, without idling the looper.
        PayManager.instance.startPayment("WECHATPAY", "{}");
        assertEquals(List.of("1009"), Reports.statuses);
        Reports.statuses.clear();
        String[] alipay = {"9000", "8000", "4000", "5000", "6004", "6001", "6002"};
        for (int i = 0; i < alipay.length; i++) {
            // PayTask.resultStatus sets the outcome the next ALIPAY start reports; the inner loop
            // idles the main looper until that report arrives or five seconds pass.
            PayTask.resultStatus = alipay[i];
            PayManager.instance.startPayment("ALIPAY", "order");
            for (long end = System.currentTimeMillis() + 5000; Reports.statuses.size() <= i && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // Statuses map by position: 9000 to 1000, 8000 to 1002, 4000 to 1003, 5000 and 6004 to
        // 1008, 6001 to 1001, 6002 to 1004.
        assertEquals(List.of("1000", "1002", "1003", "1008", "1008", "1001", "1004"), Reports.statuses);
    }
}
