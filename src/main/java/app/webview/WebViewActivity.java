/*
 * Hosts two WebViews: a local loading page and the shop site, with a cookie set and JavaScript
 * bridges added. Clients in app.webview.client call back into its public fields and methods.
 * DialogWebChromeClient fills filePathCallback and cameraImagePath before starting the chooser,
 * and onActivityResult answers that callback. PageLoadWebViewClient uses locationBridge,
 * currentUrl, navigateTo and the brightness methods. Brightness state moves through
 * applyFullBrightness, restoreBrightness and clearBrightnessOverride, and the pause/resume pair
 * keeps savedBrightness at the pre-override value.
 */
package app.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.jsbridge.camera.CameraBridge;
import app.jsbridge.location.LocationBridge;
import app.jsbridge.navigation.NavigationBridge;
import app.jsbridge.notification.NotificationBridge;
import app.jsbridge.payment.alipay.AlipayBridge;
import app.jsbridge.payment.bocpay.BocPayBridge;
import app.jsbridge.payment.mpay.MpayBridge;
import app.pay.boc.CoreUtils;
import app.push.PushRegistry;
import app.util.log.LogHelper;
import app.webview.client.DialogWebChromeClient;
import app.webview.client.PageLoadWebViewClient;
import app.webview.client.RedirectWebViewClient;

import java.io.File;

import mo.ebuy.android_phone.activity.DynamicActivity;

public class WebViewActivity extends BaseWebActivity
{
	public LocationBridge locationBridge;
	/**
	 * Pending WebView file-chooser callback; it must be answered once and then cleared.
	 */
	public ValueCallback<Uri[]> filePathCallback;
	public WebView loadingWebView;
	public WebView contentWebView;
	public String activityName;
	public String initialUrl;
	public String pageTitle;
	public String currentUrl;
	/**
	 * Path of the temp photo file for camera capture; set by DialogWebChromeClient before the
	 * chooser opens.
	 */
	public String cameraImagePath = "";
	/**
	 * True while the page wants full brightness; onResume re-applies it and onPause undoes it for
	 * the pause only.
	 */
	public boolean brightnessOverridden = false;
	public float savedBrightness = 0.f;
	public int fileChooserRequestCode = 50001;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the file chooser's request code is handled; filePathCallback is non-null here
		// because it is stored before startActivityForResult.
		if (requestCode != fileChooserRequestCode) {
			return; // Not a file chooser result
		}
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				// A pick from a content app arrives in data; parseResult turns it into the Uri
				// array the page expects.
				filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
			}
			// Camera capture returns no data; the photo is in the temp file
			if (data == null) {
				filePathCallback.onReceiveValue(new Uri[]{ Uri.fromFile(new File(cameraImagePath)) });
			}
		} else {
			// handle cancel
			filePathCallback.onReceiveValue(null);
		}
		// Cleared so the next onShowFileChooser does not cancel a callback that has already been
		// answered.
		filePathCallback = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// loadingWebView, contentWebView, activityName and initialUrl are used without null
		// checks, so they must be set before this body runs.
		super.onCreate(savedInstanceState);
		// Loading WebView
		loadingWebView.getSettings().setJavaScriptEnabled(true);
		String loadingWebViewApp = String.format("%s/%s", "Android Shop", CoreUtils.getAppVersion());
		// The suffix is added to the content view's default user agent, so both views send the
		// same string, e.g. "<default UA> Android Shop/1.2.3" for version 1.2.3.
		String loadingWebViewUA = String.format("%s %s", contentWebView.getSettings().getUserAgentString(), loadingWebViewApp);
		loadingWebView.getSettings().setUserAgentString(loadingWebViewUA);
		loadingWebView.setWebViewClient(new RedirectWebViewClient(this));
		String loadingTemplate = String.format("file:///android_asset/loading_%s.html", activityName);
		loadingWebView.loadUrl(loadingTemplate);
		// Main WebView
		contentWebView.getSettings().setJavaScriptEnabled(true);
		contentWebView.getSettings().setDomStorageEnabled(true);
		contentWebView.getSettings().setUseWideViewPort(true);
		String mainWebViewApp = String.format("%s/%s", "Android Shop", CoreUtils.getAppVersion());
		String mainWebViewUA = String.format("%s %s", contentWebView.getSettings().getUserAgentString(), mainWebViewApp);
		contentWebView.getSettings().setUserAgentString(mainWebViewUA);
		// Set cookie
		CookieManager.getInstance().setAcceptCookie(true);
		// The uuid value comes from PushRegistry and is empty when no registration id is stored.
		String uuidCookie = LogHelper.newBuilder("uuid=")
			.append(PushRegistry.getRegistrationId(this))
			.toString();
		CookieManager.getInstance().setCookie("m.shop.example", uuidCookie);
		CookieManager.getInstance().setCookie("m.shop.example", "device_type=android_phone");
		String versionCookie = LogHelper.newBuilder("app_version=").append(CoreUtils.getAppVersion()).toString();
		CookieManager.getInstance().setCookie("m.shop.example", versionCookie);
		String activityCookie = LogHelper.newBuilder("activity=").append(activityName).toString();
		CookieManager.getInstance().setCookie("m.shop.example", activityCookie);
		CookieManager.getInstance().setCookie("m.shop.example", "channel=apk");
		// Create JavaScript bridge
		contentWebView.addJavascriptInterface(new NavigationBridge(this), "AppActivity");
		contentWebView.addJavascriptInterface(new AlipayBridge(this), "AppPaymentAlipayMoAlipayMo");
		contentWebView.addJavascriptInterface(new BocPayBridge(this), "AppPaymentBocBocPay");
		contentWebView.addJavascriptInterface(new MpayBridge(this), "AppPaymentMpay");
		contentWebView.addJavascriptInterface(new NotificationBridge(this), "AppNotification");
		contentWebView.addJavascriptInterface(new CameraBridge(this), "AppCamera");
		// Kept in a field because onRequestPermissionsResult and PageLoadWebViewClient
		// (clearWatch) need the same instance.
		locationBridge = new LocationBridge(this);
		contentWebView.addJavascriptInterface(locationBridge, "AppLocation");
		contentWebView.setWebChromeClient(new DialogWebChromeClient(this));
		contentWebView.setWebViewClient(new PageLoadWebViewClient(this));
		// navigateTo ignores an empty URL, but currentUrl is still set to initialUrl as given.
		navigateTo(initialUrl);
		currentUrl = initialUrl;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through the WebView history first and falls through to the default (closing
		// the activity) only when there is none.
		if (keyCode == KeyEvent.KEYCODE_BACK && contentWebView.canGoBack()) {
			contentWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (contentWebView != null) {
			// Calls the page's global onPause() function.
			contentWebView.evaluateJavascript("onPause();", null);
		}
		if (brightnessOverridden) {
			// brightnessOverridden stays true, so onResume re-applies full brightness.
			restoreBrightness();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 60001 is the location permission request code; other results are ignored.
		if (requestCode != 60001) {
			return; // Not a location permission result
		}
		// An empty result array means the request was interrupted; nothing is reported to the
		// page.
		if (grantResults.length > 0) {
			LocationBridge bridge = locationBridge;
			int grantResult = grantResults[0];
			Log.d("LocationInterface", "onAuthorizationChanged");
			if (grantResult == PackageManager.PERMISSION_GRANTED) {
				bridge.startUpdatingLocation();
			} else if (grantResult == PackageManager.PERMISSION_DENIED) {
				Log.d("LocationInterface", "denyUpdatingLocation");
				// Reports error code 1, which the Geolocation API uses for permission denied,
				// through the page's helper.
				bridge.activity.contentWebView.evaluateJavascript("navigator.geolocation.helper.error(1, '');", null);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (contentWebView != null) {
			contentWebView.evaluateJavascript("onResume();", null);
		}
		if (brightnessOverridden) {
			// applyFullBrightness saves the current level again; because onPause restored the
			// original first, savedBrightness keeps the pre-override value.
			applyFullBrightness();
		}
		// Refresh cookie
		String activityCookie = LogHelper.newBuilder("activity=").append(activityName).toString();
		CookieManager.getInstance().setCookie("m.shop.example", activityCookie);
	}

	/**
	 * Hook called from PageLoadWebViewClient.onPageFinished after the title is stored; it does
	 * nothing here.
	 */
	public void onPageLoadComplete() {
	}

	public void openDynamicPage(String title, String url, boolean clearTop) {
		Intent intent = new Intent(this, DynamicActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		if (clearTop) {
			// setFlags replaces all flags; CLEAR_TOP reuses an existing DynamicActivity by closing
			// the activities above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		startActivity(intent);
	}

	public void navigateTo(String url) {
		if (url.isEmpty()) {
			return;
		}
		if (url.startsWith("/")) {
			url = LogHelper.concatPair("https://m.shop.example", url);
		}
		contentWebView.loadUrl(url);
	}

	/**
	 * Writes back the level saved by applyFullBrightness without changing brightnessOverridden.
	 */
	public void restoreBrightness() {
		Log.d("restore", "restoreDefaultBrightness");
		Window window = getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.screenBrightness = savedBrightness;
		window.setAttributes(attributes);
	}

	public void clearBrightnessOverride() {
		Log.d("restore", "restoreDefaultBrightnessWithUnset");
		if (!brightnessOverridden) {
			return;
		}
		// The flag is cleared before restoring so a later onResume does not turn full brightness
		// back on.
		brightnessOverridden = false;
		restoreBrightness();
	}

	public void applyFullBrightness() {
		brightnessOverridden = true;
		Window window = getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		// Saves the level in effect before the override so restoreBrightness can put it back.
		savedBrightness = attributes.screenBrightness;
		attributes.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		window.setAttributes(attributes);
	}
}
