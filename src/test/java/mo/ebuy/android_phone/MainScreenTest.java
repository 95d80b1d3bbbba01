/*
 * Exercises the main screen as the launcher starts it, under Robolectric. Each test starts
 * MainActivity from the manifest's launch intent through Launcher, then reads what its two
 * WebViews did through shadows: the URL loaded last, the JavaScript interfaces added, the scripts
 * evaluated and the back-navigation calls. Cookies are read back from the shared CookieManager for
 * the shop host, and the boot test checks a started intent instead of a screen.
 */
package mo.ebuy.android_phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.CookieManager;

import app.pay.boc.CoreUtils;
import app.webview.WebViewActivity;

import mo.ebuy.android_phone.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Reads the URL the shadow recorded as last loaded into the content WebView; the other test
     * classes reuse it.
     */
    static String content(WebViewActivity activity) {
        return shadowOf(activity.contentWebView).getLastLoadedUrl();
    }

    @Test
    public void launcherShowsMainScreenWithItsBridges() throws Exception {
        WebViewActivity main = Launcher.start(Launcher.launchIntent());
        assertTrue(main instanceof MainActivity);
        // The launch intent carries no redirect extras, so the content view opens the shop's root
        // page while the loading view shows a bundled asset.
        assertEquals("https://m.shop.example/", content(main));
        assertEquals("file:///android_asset/loading_main.html", shadowOf(main.loadingWebView).getLastLoadedUrl());
        // Each bridge name must be registered on the content WebView; the name is the assertion
        // message, so a failure says which one is missing.
        for (String name : new String[] {"AppActivity", "AppPaymentAlipayMoAlipayMo", "AppPaymentBocBocPay",
                "AppPaymentMpay", "AppNotification", "AppCamera", "AppLocation"}) {
            assertNotNull(name, shadowOf(main.contentWebView).getJavascriptInterface(name));
        }
    }

    @Test
    public void mainScreenSendsUserAgentAndCookies() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The registration id is committed before the launch, so it is already in the "default"
        // preferences when the activity builds its cookies, and must come back as uuid=rid-7.
        app.getSharedPreferences("default", 0).edit().putString("jpush_registration_id", "rid-7").commit();
        WebViewActivity main = Launcher.start(Launcher.launchIntent());
        // The expected version comes from the package manager, so the test holds for whatever
        // versionName the build sets, and CoreUtils must report the same value.
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals(version, CoreUtils.getAppVersion());
        assertTrue(main.contentWebView.getSettings().getUserAgentString().endsWith(" Android Shop/" + version));
        // Cookies are looked up by host, so each one below must be set for m.shop.example; the
        // whole cookie string serves as the failure message.
        String cookies = CookieManager.getInstance().getCookie("m.shop.example");
        for (String cookie : new String[] {"uuid=rid-7", "device_type=android_phone", "app_version=" + version, "activity=main", "channel=apk"}) {
            assertTrue(cookies, cookies.contains(cookie));
        }
    }

    @Test
    public void redirectExtrasChooseTheFirstPage() throws Exception {
        Intent intent = Launcher.launchIntent().putExtra("action_type", "redirect").putExtra("url", "/cart");
        assertEquals("https://m.shop.example/cart", content(Launcher.start(intent)));
        // The same intent is reused with an absolute URL, which must load unchanged; each start
        // builds a new activity.
        intent.putExtra("url", "https://m.shop.example/item/1");
        assertEquals("https://m.shop.example/item/1", content(Launcher.start(intent)));
    }

    @Test
    public void backKeyGoesBackInHistoryElseCloses() throws Exception {
        WebViewActivity main = Launcher.start(Launcher.launchIntent());
        // With history available, the back key is consumed by one goBack call and the screen stays
        // open.
        shadowOf(main.contentWebView).setCanGoBack(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(main.contentWebView).getGoBackInvocations());
        assertTrue(!main.isFinishing());
        shadowOf(main.contentWebView).setCanGoBack(false);
        // With no history left, a full down and up press goes through dispatchKeyEvent; goBack
        // must not run again and the activity must be finishing.
        main.dispatchKeyEvent(back);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(main.contentWebView).getGoBackInvocations());
        assertTrue(main.isFinishing());
    }

    @Test
    public void pauseAndResumeTellThePageAndRefreshTheCookie() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, Launcher.launchIntent()).setup();
        MainActivity main = controller.get();
        controller.pause();
        assertEquals("onPause();", shadowOf(main.contentWebView).getLastEvaluatedJavascript());
        // The cookie is overwritten as a dynamic page would leave it, so the check below shows
        // that resuming sets activity=main again.
        CookieManager.getInstance().setCookie("m.shop.example", "activity=dynamic");
        controller.resume();
        assertEquals("onResume();", shadowOf(main.contentWebView).getLastEvaluatedJavascript());
        assertTrue(CookieManager.getInstance().getCookie("m.shop.example").contains("activity=main"));
    }

    @Test
    public void bootStartsTheMainScreenInANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        // The boot broadcast is delivered through the main looper, which must be idled before the
        // started activity can be read.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The flag is tested bitwise because other flags may also be set on the intent.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
