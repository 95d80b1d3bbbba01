/*
 * A single Robolectric test that launches MainActivity from a push intent and checks several
 * behaviours. These are the URL it loads, its version cookie, the update-check log, badge resets,
 * JS bridge handlers, Back and menu handling, and which push URLs are accepted. push builds a
 * MainActivity intent carrying JSON in the push extra. message calls a named JS bridge handler,
 * idles the main looper and returns the next activity the application started, or null.
 */
package mo.ebuy.android_phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EarlierMainScreenTest {
    static Intent push(String json) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(JPushInterface.EXTRA_EXTRA, json);
    }

    static Intent message(BridgeWebView web, String name) {
        // The handler receives an empty string as data. Idling lets its posted work finish before
        // the started-activity list is read.
        web.callHandler(name, "");
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pushUrlCookiesMenuBackAndBridgeHandlers() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, push("{\"url\":\"https://m.store.example/zh-MO/cart\"}")).setup();
        MainActivity main = controller.get();
        BridgeWebView web = main.findViewById(R.id.webView);
        // A push URL on the store host is loaded directly in place of the default page.
        assertEquals("https://m.store.example/zh-MO/cart", shadowOf(web).getLastLoadedUrl());
        // The app_version cookie must be set for the store host.
        assertEquals("171", main.getCookie("m.store.example", "app_version"));
        // The first UpdateChecker log line must end with the update path under the store's zh-MO
        // default section.
        assertTrue(ShadowLog.getLogsForTag("UpdateChecker").get(0).msg.endsWith("https://m.store.example/zh-MO/default/app/android-phone-update"));

        // Launching must broadcast a badge reset to zero that names the activity-package
        // MainActivity as the launcher class.
        Intent badge = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(0, badge.getIntExtra("badge_count", -1));
        assertEquals(mo.ebuy.android_phone.activity.MainActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
        // A stored count of 5 must go back to 0 on resume, and again through the badgeReset
        // handler, which starts no activity.
        preferences.edit().putInt("badge_count", 5).commit();
        controller.pause().resume();
        assertEquals(0, preferences.getInt("badge_count", -1));
        preferences.edit().putInt("badge_count", 5).commit();
        assertEquals(null, message(web, "badgeReset"));
        assertEquals(0, preferences.getInt("badge_count", -1));
        // networkSetting opens the system settings. appUpdateNotification starts nothing and logs
        // a second UpdateChecker line naming the update server URL.
        assertEquals(Settings.ACTION_SETTINGS, message(web, "networkSetting").getAction());
        assertEquals(null, message(web, "appUpdateNotification"));
        assertEquals("notification " + MainActivity.APP_UPDATE_SERVER_URL, ShadowLog.getLogsForTag("UpdateChecker").get(1).msg);

        shadowOf(web).setCanGoBack(true);
        // With history available, Back must be consumed and go back exactly once in the WebView.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings));
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // filterEquals ignores extras, so this only checks that refresh starts MainActivity. The
        // current screen must then be finishing.
        assertTrue(push("").filterEquals(message(web, "refresh")));
        assertTrue(main.isFinishing());

        // A push URL on another host, and push text that is not JSON, must both leave the bundled
        // loading page from assets.
        for (String json : new String[] {"{\"url\":\"https://other.example/cart\"}", "not json"}) {
            controller = Robolectric.buildActivity(MainActivity.class, push(json)).setup();
            web = controller.get().findViewById(R.id.webView);
            assertEquals("file:///android_asset/loading.html", shadowOf(web).getLastLoadedUrl());
        }
        // A push delivered to a running activity through newIntent is loaded when it is on the
        // store host, here over http.
        controller.newIntent(push("{\"url\":\"http://m.store.example/item/1\"}"));
        assertEquals("http://m.store.example/item/1", shadowOf(web).getLastLoadedUrl());
        // The refresh menu item must finish the activity, as the refresh handler does.
        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.action_refresh));
        assertTrue(controller.get().isFinishing());
    }
}
