/*
 * Shows the web store inside a bridged WebView and connects page scripts to native actions. On
 * creation and on each new intent, handleIntent runs first and may replace the shared url field
 * with a link from a push message. loadUrl then sets cookies, loads that url and registers the
 * bridge handlers, so the order matters. The url field keeps its last accepted value, so an intent
 * without a valid link reloads the previous page. Badge state is cleared both on resume and when
 * the page calls badgeReset.
 */
package mo.ebuy.android_phone;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.loveplusplus.update.UpdateChecker;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private final String TAG = "MainActivity";

    private static ConnectivityManager connMgr;

    private EditText msgText;

    /**
     * Links from pushes are accepted only when their host equals this value, and the startup
     * cookies are set for it.
     */
    private String hostname = "m.store.example";
    /**
     * Start page until a push extra supplies an accepted link.
     */
    private String url = "file:///android_asset/loading.html";

    BridgeWebView webView;

    public static boolean isForeground = false;

    /**
     * Used by the startup check and by both update bridge handlers.
     */
    protected static final String APP_UPDATE_SERVER_URL = "https://m.store.example/zh-MO/default/app/android-phone-update";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        handleIntent(getIntent());

        // The update dialog check runs only when a connection is reported, so offline launches go
        // straight to the page.
        if(Connectivity.isConnected(getApplicationContext())){
            UpdateChecker.checkForDialog(this, this.APP_UPDATE_SERVER_URL);
        }

        loadUrl();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        loadUrl();
    }

    /**
     * Reads the JPush extra as JSON and takes its url key. A missing key or malformed JSON raises
     * JSONException, which is printed and leaves url unchanged.
     */
    private void handleIntent(Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.getString(JPushInterface.EXTRA_EXTRA) != null) {
                JSONObject extras = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                String url = extras.getString("url");
                if(URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches() && isAppHost(url)) {
                    this.url = url;
                    Log.d(TAG, url);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The host comparison ignores case but must match exactly, and a URL with no host yields
     * false.
     */
    private boolean isAppHost(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && host != null && host.equalsIgnoreCase(hostname);
    }

    private void loadUrl() {
        // Cookies are set before loading so that the first request already carries them.
        CookieManager.getInstance().setAcceptCookie(true);

        // Pass the JPush registration id to the web app.
        CookieManager.getInstance().setCookie(hostname, "uuid=" + JPushInterface.getRegistrationID(getApplicationContext()));

        CookieManager.getInstance().setCookie(hostname, "device_type=android_phone");

        CookieManager.getInstance().setCookie(hostname, "app_version=171");

        // The back-key handler relies on this assignment, which onCreate performs before any key
        // can arrive.
        webView = (BridgeWebView) findViewById(R.id.webView);

        webView.setDefaultHandler(new DefaultHandler());
        webView.loadUrl(url);
        // Restarts the activity with the intent from getIntent, which onNewIntent does not
        // replace, so the relaunch re-reads the original intent's extras.
        webView.registerHandler("refresh", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
                startActivity(getIntent());
            }
        });
        webView.registerHandler("networkSetting", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        webView.registerHandler("appUpdateDialog", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                UpdateChecker.checkForDialog(MainActivity.this, APP_UPDATE_SERVER_URL);
            }
        });
        webView.registerHandler("appUpdateNotification", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                UpdateChecker.checkForNotification(MainActivity.this, APP_UPDATE_SERVER_URL);
            }
        });
        // Clears both the launcher badge and the stored badge_count so the two stay in step,
        // matching onResume.
        webView.registerHandler("badgeReset", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                BadgeUtil.resetBadgeCount(getApplicationContext());
                TinyDB tinydb = new TinyDB(getApplicationContext());
                tinydb.putInt("badge_count", 0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset badge when user return to the app.
        BadgeUtil.resetBadgeCount(getApplicationContext());
        TinyDB tinydb = new TinyDB(getApplicationContext());
        tinydb.putInt("badge_count", 0);
    }

    /**
     * Splits the cookie string on semicolons and keeps the value of the last segment that contains
     * CookieName as a substring. For cookies "a=1; uuid=x=y" and the name uuid, the segment "
     * uuid=x=y" splits once into "x=y". A segment without '=' yields an empty string, and no match
     * or no cookies yields null.
     */
    public String getCookie(String siteName, String CookieName){
        String CookieValue = null;

        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = cookieManager.getCookie(siteName);
        if (cookies == null) {
            return null;
        }
        String[] temp=cookies.split(";");
        for (String ar1 : temp ){
            if(ar1.contains(CookieName)){
                String[] temp1=ar1.split("=", 2);
                CookieValue = temp1.length > 1 ? temp1[1] : "";
            }
        }
        return CookieValue;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if "go back" key is pressed and the webview can go back
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_settings:
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                startActivity(intent);
                return true;
            case R.id.action_refresh:
                // Finishing and then starting the same intent recreates the activity, which reruns
                // handleIntent and loadUrl.
                finish();
                startActivity(getIntent());
                return true;
            // The home item is consumed without any action.
            case android.R.id.home:

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
