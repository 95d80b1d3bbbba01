/*
 * Handles the OK button of a JavaScript prompt by passing the dialog's current text to the
 * JsPromptResult, so prompt() returns what the user typed.
 */
package app.webview.client;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

public final class JsPromptConfirmListener implements DialogInterface.OnClickListener
{
	public final JsPromptResult promptResult;
	public final EditText promptInput;

	public JsPromptConfirmListener(JsPromptResult promptResult, EditText promptInput) {
		this.promptResult = promptResult;
		this.promptInput = promptInput;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		promptResult.confirm(promptInput.getText().toString());
	}
}
