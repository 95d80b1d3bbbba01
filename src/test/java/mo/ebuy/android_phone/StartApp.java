/*
 * Launches the app through Launcher as a test and prints the main screen's class, its title and
 * the URLs its content and loading WebViews loaded last; it asserts nothing, so it passes whenever
 * the launch succeeds.
 */
package mo.ebuy.android_phone;

import static org.robolectric.Shadows.shadowOf;

import app.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start command: launches the app and prints what its main screen loaded. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        WebViewActivity main = Launcher.start(Launcher.launchIntent());
        System.out.println("screen:  " + main.getClass().getName());
        System.out.println("title:   " + main.getTitle());
        System.out.println("content: " + shadowOf(main.contentWebView).getLastLoadedUrl());
        System.out.println("loading: " + shadowOf(main.loadingWebView).getLastLoadedUrl());
    }
}
