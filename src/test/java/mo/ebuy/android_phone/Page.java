/*
 * A WebView test double whose evaluateJavascript only appends each script to the public scripts
 * list, never calling super or the result callback, so tests can read exactly which scripts a
 * client injected; link builds request stubs for the URL-loading callbacks.
 */
package mo.ebuy.android_phone;

import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A WebView that records the scripts run in it, and the page's link requests. */
public class Page extends WebView {
    public final List<String> scripts = new ArrayList<>();

    public Page(Context context) {
        super(context);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        scripts.add(script);
    }

    public static WebResourceRequest link(String method, String url) {
        // Every stub is a main-frame, user-gesture, non-redirect request with no headers, so only
        // the method and URL vary.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return method; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
