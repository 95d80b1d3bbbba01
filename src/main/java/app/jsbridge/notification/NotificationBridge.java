package app.jsbridge.notification;

import androidx.core.app.NotificationManagerCompat;

import android.app.AppOpsManager;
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
        WebViewActivity context = activity;
        boolean enabled;
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        if (Build.VERSION.SDK_INT >= 24) {
            enabled = managerCompat.areNotificationsEnabled();
        } else {
            // Older platforms: query the notification app-op through reflection, assume enabled on failure
            AppOpsManager appOps = (AppOpsManager) context.getSystemService("appops");
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Integer value = (Integer) appOpsClass
                        .getMethod("checkOpNoThrow", new Class[] { Integer.TYPE, Integer.TYPE, String.class })
                        .invoke(appOps,
                                (Integer) appOpsClass.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class), Integer.valueOf(uid), pkg);
                enabled = value == AppOpsManager.MODE_ALLOWED;
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
                enabled = true;
            }
        }
        activity.contentWebView.post(new ResolvePromiseTask(this, promiseId, enabled));
    }
}
