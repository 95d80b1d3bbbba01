/*
 * Page-callable navigation and device actions: reload, brightness control, opening system or app
 * settings, opening a dynamic page and returning to the main screen. Calls that touch the
 * activity's WebView or window are posted to the WebView so they run on the UI thread. The
 * intent-starting calls and startDynamic run directly on the bridge thread.
 */
package app.jsbridge.navigation;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import app.jsbridge.BridgeBase;
import app.webview.WebViewActivity;

import mo.ebuy.android_phone.activity.MainActivity;

public class NavigationBridge extends BridgeBase {
    public NavigationBridge(WebViewActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void refresh() {
        activity.contentWebView.post(new Runnable() {
            @Override
            public void run() {
                // Reloads by navigating again to the activity's current URL.
                activity.navigateTo(activity.currentUrl);
            }
        });
    }

    @JavascriptInterface
    public void restoreDefaultBrightnessWithUnset() {
        activity.contentWebView.post(new Runnable() {
            @Override
            public void run() {
                activity.clearBrightnessOverride();
            }
        });
    }

    @JavascriptInterface
    public void setMaxBrightness() {
        activity.contentWebView.post(new Runnable() {
            @Override
            public void run() {
                activity.applyFullBrightness();
            }
        });
    }

    @JavascriptInterface
    public void startAppSettings() {
        // Opens the system details screen for this app's own package, where the user can change
        // its permissions.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startDynamic(String jsonString, String callbackId) {
        // Hands the JSON and callback id straight to the activity without posting, so
        // openDynamicPage runs on the bridge thread.
        activity.openDynamicPage(jsonString, callbackId, false);
    }

    @JavascriptInterface
    public void startMain(String rtn) {
        Intent intent = new Intent(activity, MainActivity.class);
        // With a null return URL, the main screen opens with no redirect extras.
        if (rtn != null) {
            intent.putExtra("action_type", "redirect");
            intent.putExtra("url", rtn);
        }
        // CLEAR_TOP finishes the activities above an existing main screen in the task instead of
        // stacking another one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startSettings() {
        Intent intent = new Intent("android.settings.SETTINGS");
        activity.startActivity(intent);
    }
}
