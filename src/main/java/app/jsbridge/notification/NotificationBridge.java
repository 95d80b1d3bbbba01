/*
 * Answers the page's promise with whether this app may post notifications. From API 24 it asks
 * NotificationManagerCompat. On older versions it reads the post-notification app-op through
 * reflection, and any failure there counts as enabled. The answer is posted to the WebView as a
 * ResolvePromiseTask so the script runs on the UI thread.
 */
package app.jsbridge.notification;

import androidx.core.app.NotificationManagerCompat;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.content.pm.ApplicationInfo;
import android.webkit.JavascriptInterface;

import app.jsbridge.BridgeBase;
import app.jsbridge.ResolvePromiseTask;
import app.webview.WebViewActivity;

import java.lang.reflect.InvocationTargetException;

public class NotificationBridge extends BridgeBase {
    public NotificationBridge(WebViewActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void getEnabled(int promiseId) {
        boolean enabled;
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            enabled = managerCompat.areNotificationsEnabled();
        } else {
            // Older platforms: query the notification app-op through reflection, assume enabled on failure
            AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = activity.getApplicationInfo();
            String pkg = activity.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                // checkOpNoThrow takes the op code, the uid and the package name;
                // OP_POST_NOTIFICATION is static, so the object passed to get is ignored.
                Integer value = (Integer) appOpsClass
                        .getMethod("checkOpNoThrow", new Class[] { Integer.TYPE, Integer.TYPE, String.class })
                        .invoke(appOps,
                                appOpsClass.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class), uid, pkg);
                // A null return would throw while unboxing, and the RuntimeException catch below
                // turns that into enabled.
                enabled = value == AppOpsManager.MODE_ALLOWED;
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
                // Defaulting to true means a failed lookup never reports notifications as blocked.
                enabled = true;
            }
        }
        activity.contentWebView.post(new ResolvePromiseTask(this, promiseId, enabled));
    }
}
