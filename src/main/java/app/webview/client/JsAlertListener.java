/*
 * Handles the OK button of a JavaScript alert by confirming its JsResult, which lets the paused
 * script continue.
 */
package app.webview.client;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsAlertListener implements DialogInterface.OnClickListener
{
	public final JsResult jsResult;

	public JsAlertListener(JsResult jsResult) {
		this.jsResult = jsResult;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		jsResult.confirm();
	}
}
