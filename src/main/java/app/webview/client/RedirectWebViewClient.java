/*
 * Controls navigation in the loading WebView. A link to host "redirect" is passed to the
 * activity's navigateTo, which loads it in the content WebView. Only one other navigation is let
 * through; every later one is blocked.
 */
package app.webview.client;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.webview.WebViewActivity;

public class RedirectWebViewClient extends WebViewClient
{
	/**
	 * Per-client state: true until the first non-redirect navigation has been allowed.
	 */
	public boolean firstLoad = true;
	public final WebViewActivity webActivity;

	public RedirectWebViewClient(WebViewActivity webActivity) {
		this.webActivity = webActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		Uri uri = request.getUrl();
		if ("redirect".equals(uri.getHost())) {
			String url = uri.toString().replace("http://redirect", "");
			webActivity.navigateTo(url);
			return true;
		}
		if (!firstLoad) {
			// Returning true without acting blocks the navigation.
			return true;
		}
		firstLoad = false;
		return false;
	}
}
