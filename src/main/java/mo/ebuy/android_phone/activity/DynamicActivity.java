/*
 * WebView screen that loads the url extra and titles itself from the title extra. If no title was
 * given, it falls back to the page's own title once loading completes.
 */
package mo.ebuy.android_phone.activity;

import android.os.Bundle;
import android.text.TextUtils;

import app.webview.WebViewActivity;

import mo.ebuy.android_phone.R;

public class DynamicActivity extends WebViewActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The name, URL and both WebViews are assigned before super.onCreate, so they are already
		// set while the base class runs its setup.
		activityName = "dynamic";
		initialUrl = getIntent().getStringExtra("url");
		setContentView(R.layout.activity_webview);
		loadingWebView = findViewById(R.id.loadingWebView);
		contentWebView = findViewById(R.id.contentWebView);
		super.onCreate(savedInstanceState);
		// Setting the title after super.onCreate means an empty title extra gives an empty title
		// until the page title replaces it.
		setTitle(getIntent().getStringExtra("title"));
	}

	@Override
	public void onPageLoadComplete() {
		// Without a given title the page's own title is shown
		if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
			setTitle(pageTitle);
		}
	}
}
