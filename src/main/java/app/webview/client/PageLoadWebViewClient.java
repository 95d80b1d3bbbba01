/*
 * Runs the shop WebView's page lifecycle. It hides the loading overlay when a page finishes and
 * adds app values to site and local pages as they start. It shows a bundled error page on load
 * errors. Each link navigation is sorted by scheme, host and query markers: it loads in place,
 * goes to navigateTo, opens an external app or browser, or opens a DynamicActivity. Loading in
 * place first clears any brightness override on the activity.
 */
package app.webview.client;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.pay.boc.CoreUtils;
import app.push.PushRegistry;
import app.webview.WebViewActivity;

public class PageLoadWebViewClient extends WebViewClient
{
	public final WebViewActivity webActivity;

	public PageLoadWebViewClient(WebViewActivity webActivity) {
		this.webActivity = webActivity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// INVISIBLE hides the overlay but keeps its layout space.
		webActivity.loadingWebView.setVisibility(View.INVISIBLE);
		webActivity.pageTitle = view.getTitle();
		webActivity.onPageLoadComplete();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Uri uri = Uri.parse(url);
		// Values are added only for file pages or the shop host.
		if (uri.getScheme() != null && uri.getHost() != null && (uri.getScheme().equals("file") || uri.getHost().equals("m.shop.example"))) {
			view.evaluateJavascript("window.app = {}", null);
			String uuid = PushRegistry.getRegistrationId(webActivity);
			// Same values as the cookies set in WebViewActivity.onCreate, e.g. an empty uuid when
			// no push id is stored.
			view.evaluateJavascript(String.format("window.app.uuid = '%s'", uuid), null);
			view.evaluateJavascript(String.format("window.app.device_type = '%s'", "android_phone"), null);
			String version = CoreUtils.getAppVersion();
			view.evaluateJavascript(String.format("window.app.app_version = '%s'", version), null);
			view.evaluateJavascript(String.format("window.app.activity = '%s'", webActivity.activityName), null);
			view.evaluateJavascript(String.format("window.app.channel = '%s'", "apk"), null);
			// For version 1.2.3 this stores {"version":"1.2.3"} under the localStorage key app.
			view.evaluateJavascript(String.format("window.localStorage.setItem('app', JSON.stringify({'version': '%s'}));", CoreUtils.getAppVersion()), null);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		view.stopLoading();
		view.loadUrl("file:///android_asset/error.html");
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		// Stop location updates before leaving the page
		webActivity.locationBridge.clearWatch();
		Uri uri = request.getUrl();
		// Local file pages always load in this view.
		if (uri.getScheme().equals("file")) {
			webActivity.clearBrightnessOverride();
			return false;
		}
		if (uri.getHost() != null && uri.getHost().equals("redirect")) {
			String url = uri.toString().replace("http://redirect", "");
			webActivity.navigateTo(url);
			return true;
		}
		if (uri.getScheme().equals("intent")) {
			try {
				Intent intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				// Clearing component and selector plus adding BROWSABLE limits the parsed intent
				// to apps that accept browsable implicit intents.
				intent.setComponent(null);
				intent.setSelector(null);
				webActivity.startActivity(intent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return true;
		}
		// Other schemes, such as tel: or mailto:, go to whichever app views them; if none exists
		// the link is dropped.
		if (!uri.getScheme().equals("http") && !uri.getScheme().equals("https")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				webActivity.startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				ex.printStackTrace();
			}
			return true;
		}
		if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
			webActivity.currentUrl = uri.toString();
		}
		// The marker checks below apply only to GET requests.
		if (request.getMethod().equals("GET")) {
			if (uri.toString().contains("app_action_type=browser")) {
				String url = uri.toString().replace("app_action_type=browser", "");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				webActivity.startActivity(intent);
				return true;
			}
			if (uri.toString().contains("app_action_type=activity")) {
				String url = uri.toString().replace("app_action_type=activity", "");
				webActivity.openDynamicPage("", url, false);
				return true;
			}
			// In the main activity, off-site links open in a DynamicActivity instead of replacing
			// the main page.
			if (webActivity.activityName.equals("main") && !uri.getHost().equals("m.shop.example")) {
				webActivity.openDynamicPage("", uri.toString(), false);
				return true;
			}
		}
		webActivity.clearBrightnessOverride();
		// False lets this WebView load the URL itself.
		return false;
	}
}
