/*
 * Handles the cancel button of a JavaScript prompt; cancelling the JsPromptResult makes prompt()
 * return null to the page.
 */
package app.webview.client;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

public final class JsPromptCancelListener implements DialogInterface.OnClickListener
{
	public final JsPromptResult promptResult;

	public JsPromptCancelListener(JsPromptResult promptResult) {
		this.promptResult = promptResult;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		promptResult.cancel();
	}
}
