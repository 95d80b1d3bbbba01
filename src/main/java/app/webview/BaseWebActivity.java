package app.webview;

import a.b.c.j_2;

import android.os.Bundle;

public class BaseWebActivity extends j_2
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean t() {
		onBackPressed();
		return true;
	}
}
