/*
 * Handles the cancel button of a JavaScript confirm; cancelling the JsResult makes confirm()
 * return false.
 */
package app.webview.client;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsCancelListener implements DialogInterface.OnClickListener
{
	public final JsResult jsResult;

	public JsCancelListener(JsResult jsResult) {
		this.jsResult = jsResult;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		jsResult.cancel();
	}
}
