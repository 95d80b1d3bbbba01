/*
 * Starts a bank-wallet payment from the page. Each call sets the payment library's shared static
 * state: manager and config singletons, request context, a new session, empty extra headers,
 * logging, base URL, test mode, context and app id. It then launches the transfer screen with the
 * page's payment data. It stores a result payload and a result handler in the config, so a
 * reported result sends the WebView to callbackUrl. One second later it navigates to callbackId
 * regardless of the result.
 */
package app.jsbridge.payment.bocpay;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import app.jsbridge.BridgeBase;
import c.g.a.queue.LogPolicy;
import c.g.a.queue.RequestQueueHolder;
import c.g.a.logging.LogPrinter;
import c.g.a.session.SessionData;
import app.pay.boc.PayConfig;
import app.pay.boc.PayManager;
import app.pay.boc.PayPayload;
import app.pay.boc.config.PayUrls;
import app.pay.bridge.PayBridge;
import app.webview.WebViewActivity;

import com.bocmacausdk.sdk.TransferActivity;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.util.HashMap;

import mo.ebuy.android_phone.R;

public class BocPayBridge extends BridgeBase {
    public BocPayBridge(WebViewActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void pay(String pay, String callbackId, String callbackUrl) {
        Application app = activity.getApplication();

        // The singletons are created once and reused across calls; later calls overwrite their
        // fields.
        if (PayManager.instance == null) {
            PayManager.instance = new PayManager();
        }
        if (PayManager.config == null) {
            PayManager.config = new PayConfig();
        }

        RequestQueueHolder.appContext = app;
        // A fresh session replaces any session left from an earlier payment.
        RequestQueueHolder.session = new SessionData();

        RequestQueueHolder.extraHeaders = new HashMap<>();

        // Register a log adapter without thread info or method lines
        PrettyFormatStrategy.Builder loggerConfig = PrettyFormatStrategy.newBuilder();
        loggerConfig.showThreadInfo(false);
        loggerConfig.methodCount(0);
        loggerConfig.logStrategy(new LogPrinter());
        PrettyFormatStrategy formatStrategy = loggerConfig.build();
        // Clearing first keeps repeated pay calls from stacking adapters and printing each log
        // line several times.
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new LogPolicy(formatStrategy));

        RequestQueueHolder.loggingEnabled = true;

        PayUrls.baseUrl = "https://aas.bocmacau.com/w/";
        if (!TextUtils.equals("https://aas.bocmacau.com/w/", "https://aas.bocmacau.com/w/")) {
            PayBridge.getInstance().setTestMode(true);
        } else {
            PayBridge.getInstance().setTestMode(false);
        }
        PayBridge.getInstance();
        PayBridge.context = activity;
        PayBridge.appId = "YOUR_BOCPAY_APP_ID";
        // Test mode is on only when the base URL differs from the production endpoint, and the
        // assignment above makes them equal, so here it is off.
        if (!TextUtils.equals(PayUrls.baseUrl, "https://aas.bocmacau.com/w/")) {
            PayBridge.getInstance().setTestMode(true);
        } else {
            PayBridge.getInstance().setTestMode(false);
        }

        // The manager keeps the activity of the current payment, replaced on each call.
        PayManager.instance.activity = activity;
        Intent intent = new Intent(activity, TransferActivity.class);
        Bundle config = new Bundle();
        // Extras for the transfer screen: the mode, the pay type and the page's raw payment data,
        // passed through unchanged.
        config.putString("mode", "Polymeric");
        config.putString("payType", "BOCPAY");
        config.putString("payData", pay);
        intent.putExtras(config);

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        // Later results go to this sink, which sends the WebView to callbackUrl; the payload
        // records the channel and mode.
        PayConfig payConfig = PayManager.config;
        PayPayload payload = new PayPayload();
        payload.channel = "Polymeric";
        payload.mode = "聚合模式";
        payConfig.result = payload;
        payConfig.sink = new BocPayResultHandler(this, callbackUrl);

        // Separately from the result handler, the WebView is sent to callbackId one second later
        // on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(new BocPayCallbackTask(this, callbackId), 1000L);
    }
}
