/*
 * Main WebView screen. It loads the url extra when action_type is redirect, and the fixed shop
 * home page otherwise.
 */
package mo.ebuy.android_phone.activity;

import android.content.Intent;
import android.os.Bundle;

import app.webview.WebViewActivity;

import mo.ebuy.android_phone.R;

public class MainActivity extends WebViewActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		activityName = "main";
		Intent intent = getIntent();
		// Any other action_type, or none at all, falls back to the home page.
		initialUrl = "redirect".equals(intent.getStringExtra("action_type")) ? intent.getStringExtra("url") : "https://m.shop.example/";
		setContentView(R.layout.activity_webview);
		loadingWebView = findViewById(R.id.loadingWebView);
		contentWebView = findViewById(R.id.contentWebView);
		// The layout and both WebViews are set before super.onCreate, so the base setup finds
		// them.
		super.onCreate(savedInstanceState);
	}
}
