/*
 * Base activity whose action-bar Up button acts like the Back button; returning true marks Up as
 * handled.
 */
package app.webview;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;

public class BaseWebActivity extends AppCompatActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}
}
