/*
 * Drives the WebViewClient installed on each screen directly, handing it fake requests from
 * Page.link instead of real navigation. main() launches the main screen, openDynamic asks a screen
 * to open a dynamic page and builds the DynamicActivity from the intent it started, and client()
 * fetches the content view's client. Assertions then read the shadows: URLs loaded, intents
 * started, scripts recorded by Page, cookies, titles and window state.
 */
package mo.ebuy.android_phone;

import static mo.ebuy.android_phone.Page.link;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import app.webview.WebViewActivity;

import mo.ebuy.android_phone.activity.DynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageClientsTest {
    static WebViewActivity main() throws Exception {
        return Launcher.start(Launcher.launchIntent());
    }

    /**
     * openDynamicPage only starts an intent; the DynamicActivity is created here from that intent,
     * so a test can reach both screens.
     */
    static DynamicActivity openDynamic(WebViewActivity from, String title, String url) {
        from.openDynamicPage(title, url, false);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
    }

    static WebViewClient client(WebViewActivity activity) {
        return shadowOf(activity.contentWebView).getWebViewClient();
    }

    @Test
    public void dynamicPageShowsTitleUrlAndGoesUp() throws Exception {
        DynamicActivity dynamic = openDynamic(main(), "Cart", "https://m.shop.example/cart");
        assertEquals("Cart", dynamic.getTitle());
        assertEquals("https://m.shop.example/cart", shadowOf(dynamic.contentWebView).getLastLoadedUrl());
        assertEquals("file:///android_asset/loading_dynamic.html", shadowOf(dynamic.loadingWebView).getLastLoadedUrl());
        // Opening a dynamic page switches the shared activity cookie for the shop host to dynamic.
        assertTrue(CookieManager.getInstance().getCookie("m.shop.example").contains("activity=dynamic"));
        assertTrue((dynamic.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Up navigation is shown in the action bar and, when taken, returns true and finishes the
        // page.
        assertTrue(dynamic.onSupportNavigateUp());
        assertTrue(dynamic.isFinishing());
    }

    @Test
    public void untitledDynamicPageTakesThePageTitleOnceLoaded() throws Exception {
        DynamicActivity dynamic = openDynamic(main(), "", "https://other.example/help");
        assertEquals("", dynamic.getTitle());
        // The shadow reports the pushed history entry as the page title, as the next assertion
        // shows, so onPageFinished has a title to copy onto the activity; the loading view is
        // hidden at the same time.
        shadowOf(dynamic.contentWebView).pushEntryToHistory("https://other.example/help");
        client(dynamic).onPageFinished(dynamic.contentWebView, "https://other.example/help");
        assertEquals("https://other.example/help", dynamic.contentWebView.getTitle());
        assertEquals(dynamic.contentWebView.getTitle(), dynamic.getTitle());
        assertEquals(View.INVISIBLE, dynamic.loadingWebView.getVisibility());
    }

    @Test
    public void pageStartGivesTheShopAndLocalPagesTheAppObject() throws Exception {
        WebViewActivity main = main();
        // Both the bundled loading page and the shop root count as app pages; each URL gets a
        // fresh Page so its list holds only what onPageStarted injected for it.
        for (String url : new String[] {"file:///android_asset/loading_main.html", "https://m.shop.example/"}) {
            Page page = new Page(main);
            client(main).onPageStarted(page, url, null);
            assertTrue(url, page.scripts.contains("window.app.activity = 'main'"));
            assertTrue(page.scripts.contains("window.app.channel = 'apk'"));
            // Storing the app object in localStorage must be the last script, after the window.app
            // fields are set.
            assertTrue(page.scripts.get(page.scripts.size() - 1).contains("localStorage.setItem('app'"));
        }
        Page other = new Page(main);
        // A page on another host gets no script at all.
        client(main).onPageStarted(other, "https://other.example/", null);
        assertTrue(other.scripts.isEmpty());
    }

    @Test
    public void loadErrorShowsTheErrorPage() throws Exception {
        WebViewActivity main = main();
        // A load error on the content view replaces the page with the bundled error page.
        client(main).onReceivedError(main.contentWebView, -2, "offline", "https://m.shop.example/");
        assertEquals("file:///android_asset/error.html", shadowOf(main.contentWebView).getLastLoadedUrl());
    }

    @Test
    public void linksAreRoutedByScheme() throws Exception {
        WebViewActivity main = main();
        WebView view = main.contentWebView;
        // Links to bundled assets are left to the WebView.
        assertFalse(client(main).shouldOverrideUrlLoading(view, link("GET", "file:///android_asset/error.html")));

        assertTrue(client(main).shouldOverrideUrlLoading(view, link("GET", "http://redirect/cart")));
        assertEquals("https://m.shop.example/cart", shadowOf(view).getLastLoadedUrl());

        // An intent: URL is parsed into an intent limited to browsable targets; the component
        // named in the URL is dropped while the package is kept.
        assertTrue(client(main).shouldOverrideUrlLoading(view, link("GET", "intent://pay#Intent;scheme=shop;package=com.pay;component=com.pay/.Pay;end")));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(intent.getComponent());
        assertEquals("com.pay", intent.getPackage());

        // Other schemes such as tel: go to the system as ACTION_VIEW with the URL as data.
        assertTrue(client(main).shouldOverrideUrlLoading(view, link("GET", "tel:12345")));
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("tel:12345", intent.getDataString());

        // With checkActivities(true) the shadow throws when no activity resolves; the link must
        // still be reported as handled, so that failure does not escape the client.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client(main).shouldOverrideUrlLoading(view, link("GET", "shop://no-app-handles-this")));
    }

    @Test
    public void httpLinksOpenBrowserDynamicPageOrLoadInPlace() throws Exception {
        WebViewActivity main = main();
        WebView view = main.contentWebView;
        // app_action_type=browser sends the link to an external browser with that parameter
        // removed, leaving the trailing "?".
        assertTrue(client(main).shouldOverrideUrlLoading(view, link("GET", "https://m.shop.example/a?app_action_type=browser")));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://m.shop.example/a?", intent.getDataString());

        // app_action_type=activity opens the link in a DynamicActivity, with the parameter removed
        // from the url extra the same way.
        assertTrue(client(main).shouldOverrideUrlLoading(view, link("GET", "https://m.shop.example/b?app_action_type=activity")));
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DynamicActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://m.shop.example/b?", intent.getStringExtra("url"));

        // From the main screen a GET to another host opens a dynamic page, while a POST to it and
        // a GET on the shop host stay in the WebView, the latter recorded in currentUrl.
        assertTrue(client(main).shouldOverrideUrlLoading(view, link("GET", "https://other.example/c")));
        assertEquals("https://other.example/c", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        assertFalse(client(main).shouldOverrideUrlLoading(view, link("POST", "https://other.example/c")));
        assertFalse(client(main).shouldOverrideUrlLoading(view, link("GET", "https://m.shop.example/d")));
        assertEquals("https://m.shop.example/d", main.currentUrl);

        DynamicActivity dynamic = openDynamic(main, "Help", "https://other.example/help");
        // Inside a dynamic page the same foreign link loads in place and nothing is started.
        assertFalse(client(dynamic).shouldOverrideUrlLoading(dynamic.contentWebView, link("GET", "https://other.example/c")));
        assertNull(shadowOf(dynamic).getNextStartedActivity());
    }

    @Test
    public void leavingAPageStopsLocationAndBrightness() throws Exception {
        // The permission is granted before launch so watchPosition can register a listener with
        // the location manager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WebViewActivity main = main();
        main.locationBridge.watchPosition();
        main.applyFullBrightness();
        // A link that stays in the WebView counts as leaving the page: the location listener is
        // removed and dropped, and the brightness override is cleared.
        assertFalse(client(main).shouldOverrideUrlLoading(main.contentWebView, link("GET", "https://m.shop.example/next")));
        assertNull(main.locationBridge.locationListener);
        assertTrue(shadowOf(main.locationBridge.locationManager).getLocationUpdateListeners().isEmpty());
        assertFalse(main.brightnessOverridden);
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, main.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void loadingPageRedirectsAndLoadsOnlyItsFirstLink() throws Exception {
        WebViewActivity main = main();
        // The loading view has a client of its own, separate from the content view's.
        WebViewClient loading = shadowOf(main.loadingWebView).getWebViewClient();
        // A redirect link from the loading page is loaded into the content view, not the loading
        // view.
        assertTrue(loading.shouldOverrideUrlLoading(main.loadingWebView, link("GET", "http://redirect/sale")));
        assertEquals("https://m.shop.example/sale", shadowOf(main.contentWebView).getLastLoadedUrl());
        // The first ordinary link is left to the loading view; later links, here an https and a
        // mailto one, are blocked by returning true.
        assertFalse(loading.shouldOverrideUrlLoading(main.loadingWebView, link("GET", "https://m.shop.example/x")));
        assertTrue(loading.shouldOverrideUrlLoading(main.loadingWebView, link("GET", "https://m.shop.example/y")));
        assertTrue(loading.shouldOverrideUrlLoading(main.loadingWebView, link("GET", "mailto:help@shop.example")));
    }
}
