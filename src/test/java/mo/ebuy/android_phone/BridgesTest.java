/*
 * Robolectric tests that drive the JavaScript bridges and the WebChromeClient of a launched
 * MainActivity and check what reaches the page or the system: loaded URLs, window brightness,
 * started intents, page dialogs, file-chooser results, geolocation scripts and resolved promises.
 * Each test gets a freshly set-up activity from the field initializers. Bridges are looked up by
 * their JavaScript interface names. The main looper is idled before results are read, so any work
 * a bridge posted there has run. The answer array catches values that callbacks hand back.
 */
package mo.ebuy.android_phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.jsbridge.camera.CameraBridge;
import app.jsbridge.location.LocationBridge;
import app.jsbridge.navigation.NavigationBridge;
import app.jsbridge.notification.NotificationBridge;

import mo.ebuy.android_phone.activity.DynamicActivity;
import mo.ebuy.android_phone.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BridgesTest.WebViewFileChooser.class)
public class BridgesTest {
    /** The device's WebView part of a file chooser result, which Robolectric lacks. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class WebViewFileChooser {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            return resultCode == Activity.RESULT_OK && data.getData() != null ? new Uri[] {data.getData()} : null;
        }
    }

    /**
     * Field initializers run again for each test method, so every test starts from its own
     * activity. setup takes the activity through create, start and resume.
     */
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, Launcher.launchIntent()).setup();
    MainActivity main = controller.get();
    /**
     * A one-slot holder that lambdas can write to, since captured locals must be effectively
     * final.
     */
    Object[] answer = new Object[1];

    @SuppressWarnings("unchecked")
    <T> T bridge(String name) {
        // Returns the object registered on the content WebView under that JavaScript name, cast to
        // the type the caller assigns it to.
        return (T) shadowOf(main.contentWebView).getJavascriptInterface(name);
    }

    String lastScript() {
        // Idles first so any script a bridge queued on the main thread has been evaluated before
        // the last one is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main.contentWebView).getLastEvaluatedJavascript();
    }

    float brightness() {
        // Idles first so any window change posted to the main thread has been applied before the
        // attributes are read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getWindow().getAttributes().screenBrightness;
    }

    @Test
    public void appActivityRefreshesAndSetsBrightness() {
        NavigationBridge navigation = bridge("AppActivity");
        // refresh must reload whatever currentUrl holds at that moment, not the URL the activity
        // started with.
        main.currentUrl = "https://m.shop.example/list";
        navigation.refresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://m.shop.example/list", shadowOf(main.contentWebView).getLastLoadedUrl());
        // The starting brightness is recorded so that each later step can be compared against it.
        float before = brightness();
        navigation.setMaxBrightness();
        assertEquals(1f, brightness(), 0f);
        // Pausing must put back the starting brightness and resuming must reapply full brightness,
        // so the override applies only while the screen is in front.
        controller.pause();
        assertEquals(before, brightness(), 0f);
        controller.resume();
        assertEquals(1f, brightness(), 0f);
        // After this call the override is gone, and it would not come back on a later resume.
        navigation.restoreDefaultBrightnessWithUnset();
        assertEquals(before, brightness(), 0f);
    }

    @Test
    public void appActivityOpensSettingsAndScreens() {
        NavigationBridge navigation = bridge("AppActivity");
        navigation.startAppSettings();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The app-details settings screen is addressed to this package through a package: data
        // URI.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.getAction());
        assertEquals("package:mo.ebuy.android_phone", intent.getDataString());
        navigation.startSettings();
        assertEquals("android.settings.SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
        // startDynamic must open DynamicActivity and carry the title as the title extra.
        navigation.startDynamic("Help", "https://m.shop.example/help");
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DynamicActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Help", intent.getStringExtra("title"));
        // With a path, startMain must open MainActivity with only CLEAR_TOP set. An activity built
        // from that intent must then report the shop host followed by /cart.
        navigation.startMain("/cart");
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        assertEquals("https://m.shop.example/cart", MainScreenTest.content(Robolectric.buildActivity(MainActivity.class, intent).setup().get()));
        // With null, the intent carries no extras at all, so a new MainActivity falls back to its
        // home page.
        navigation.startMain(null);
        intent = shadowOf(main).getNextStartedActivity();
        assertNull(intent.getExtras());
        assertEquals("https://m.shop.example/", MainScreenTest.content(Robolectric.buildActivity(MainActivity.class, intent).setup().get()));
    }

    JsPromptResult jsResult() {
        // Confirming writes "confirm " plus the entered text into answer. An alert has no text, so
        // it produces "confirm null". A cancel leaves answer alone and is checked through
        // wasCancelled.
        return new JsPromptResult(result -> answer[0] = "confirm " + ((JsPromptResult) result).getStringResult());
    }

    AlertDialog latestDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Every page dialog must be titled 提示 and must be cancellable neither by Back nor by
        // touching outside, which leaves its buttons as the only way to close it.
        assertEquals("提示", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        return dialog;
    }

    void click(AlertDialog dialog, int button) {
        // Idles after the click so the button listener, and the result it sends to the page, have
        // run.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageDialogsConfirmAndCancel() {
        WebChromeClient chrome = shadowOf(main.contentWebView).getWebChromeClient();
        // An alert has a single positive button, and pressing it confirms the result.
        chrome.onJsAlert(main.contentWebView, "", "Saved", jsResult());
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("confirm null", answer[0]);
        JsPromptResult confirm = jsResult();
        chrome.onJsConfirm(main.contentWebView, "", "Delete?", confirm);
        // The negative button on a confirm dialog must cancel the result, not confirm it.
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(shadowOf(confirm).wasCancelled());
        chrome.onJsPrompt(main.contentWebView, "", "Name?", "Ann", jsResult());
        AlertDialog prompt = latestDialog();
        assertEquals("Name?", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // The prompt's text field is the layout's EditText, prefilled with the page's default
        // value.
        EditText input = prompt.findViewById(R.id.dialog_prompt_editText);
        assertEquals("Ann", input.getText().toString());
        input.setText("Bo");
        click(prompt, AlertDialog.BUTTON_POSITIVE);
        assertEquals("confirm Bo", answer[0]);
        JsPromptResult cancelled = jsResult();
        // Cancelling a prompt must cancel its result even when the default value is empty.
        chrome.onJsPrompt(main.contentWebView, "", "Name?", "", cancelled);
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(shadowOf(cancelled).wasCancelled());
    }

    WebChromeClient.FileChooserParams accepting(String... types) {
        // Minimal chooser parameters that offer only the given accept types in single-file open
        // mode. The other members return null or false.
        return new WebChromeClient.FileChooserParams() {
            public String[] getAcceptTypes() { return types; }
            public int getMode() { return MODE_OPEN; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }

    Intent choose(String... types) {
        // Opens the chooser through the chrome client with a callback that stores the returned
        // Uris in answer. It then returns the intent the activity started for a result.
        shadowOf(main.contentWebView).getWebChromeClient().onShowFileChooser(main.contentWebView, uris -> answer[0] = uris, accepting(types));
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    @Test
    public void fileUploadOffersCameraAndReturnsPickedFiles() {
        Intent chooser = choose("application/pdf");
        // With a PDF type and no camera app registered yet, the chooser carries an empty list of
        // extra initial intents.
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        ComponentName camera = new ComponentName("com.camera", "com.camera.Capture");
        // Registers a fake activity that handles image capture in the default category, so the
        // package manager can resolve a capture intent.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(camera, capturing);
        answer[0] = "pending";
        chooser = choose("image/*", "video/*");
        // Opening a second chooser must first answer the still-pending callback from the first one
        // with null, which overwrites the marker.
        assertNull(answer[0]);
        Intent content = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        // The content intent carries every accept type as an extra MIME type.
        assertArrayEquals(new String[] {"image/*", "video/*"}, content.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        // The camera intent must point its output at a Uri from the app's file provider.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("example.shop.android_phone.fileprovider", output.getAuthority());

        // A camera result arrives with no data, so the activity must answer with the file at
        // cameraImagePath.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[] {Uri.fromFile(new java.io.File(main.cameraImagePath))}, (Uri[]) answer[0]);
        chooser = choose("image/*");
        Uri picked = Uri.parse("content://media/1");
        // A picked file comes back as the data Uri of the result intent.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[] {picked}, (Uri[]) answer[0]);
        chooser = choose("image/*");
        answer[0] = "pending";
        // A cancelled chooser must answer null, which overwrites the marker again.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(answer[0]);
    }

    @Test
    public void locationReportsPositionsOnceAllowed() {
        LocationBridge location = bridge("AppLocation");
        location.getCurrentPosition();
        // The first call has no permission yet, so it asks for one with request code 60001.
        assertEquals(60001, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(60001, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_DENIED});
        // A denial reaches the page as error code 1 with an empty message.
        assertEquals("navigator.geolocation.helper.error(1, '');", lastScript());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission is granted on the application before the result is reported, so the retry
        // finds it granted and registers exactly one network-provider listener.
        main.onRequestPermissionsResult(60001, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
        LocationManager manager = location.locationManager;
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.19);
        here.setLongitude(113.54);
        here.setTime(1000L);
        // A simulated fix at time 1000 must reach the page as a success object. The object starts
        // with the timestamp, then coords with longitude before latitude, and has a null
        // altitudeAccuracy.
        shadowOf(manager).simulateLocation(here);
        String script = lastScript();
        assertTrue(script, script.startsWith("window.navigator.geolocation.helper.success({\"timestamp\":1000,\"coords\":{\"longitude\":113.54,\"latitude\":22.19,"));
        assertTrue(script, script.contains("\"altitudeAccuracy\":null,\"heading\":"));
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Switching the provider on and then off must report error code 2 with a failure message
        // to the page.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertEquals("navigator.geolocation.helper.error(2, 'Failed to get position. ');", lastScript());
        location.clearWatch();
        // clearWatch must leave the manager with no update listeners at all, and watchPosition
        // must set a listener on the bridge again.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
        location.watchPosition();
        assertNotNull(location.locationListener);
    }

    @Test
    public void notificationAndCameraResolveThePagePromise() {
        shadowOf(main.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        ((NotificationBridge) bridge("AppNotification")).getEnabled(3);
        // With notifications disabled, the promise resolves to false.
        assertEquals("resolvePromise(3, false);", lastScript());
        shadowOf(main.getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
        ((NotificationBridge) bridge("AppNotification")).getEnabled(4);
        assertEquals("resolvePromise(4, true);", lastScript());
        ((CameraBridge) bridge("AppCamera")).getEnabled(5);
        // Without the camera permission, the promise resolves to false; granting the permission on
        // the application turns it to true.
        assertEquals("resolvePromise(5, false);", lastScript());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((CameraBridge) bridge("AppCamera")).getEnabled(6);
        assertEquals("resolvePromise(6, true);", lastScript());
    }
}
