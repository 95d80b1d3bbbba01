/*
 * Replaces the page's JavaScript alert, confirm and prompt with native dialogs, and handles file
 * inputs by opening a chooser that can include camera capture. Each dialog returns true so WebView
 * waits for the JsResult. The result is then settled by one of the small listener classes, and the
 * dialogs are not cancelable, so only a button press can close them. The file chooser stores its
 * callback and photo path on WebViewActivity, whose onActivityResult answers it.
 */
package app.webview.client;

import androidx.appcompat.app.AlertDialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import app.webview.WebViewActivity;

import java.io.File;
import java.io.IOException;

import mo.ebuy.android_phone.R;

public class DialogWebChromeClient extends WebChromeClient
{
	public final WebViewActivity webActivity;

	public DialogWebChromeClient(WebViewActivity webActivity) {
		this.webActivity = webActivity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(webActivity);
		builder.setTitle("提示");
		builder.setMessage(message);
		//diy listener
		builder.setPositiveButton(android.R.string.ok, new JsAlertListener(result));
		//不设置cancel不可点击框外取消
		builder.setCancelable(false);
		//不设置此项不会弹窗
		builder.create().show();
		// True tells WebView the app shows the dialog and will settle the result itself.
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(webActivity);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, new JsConfirmListener(result));
		builder.setNegativeButton(android.R.string.cancel, new JsCancelListener(result));
		builder.setCancelable(false);
		builder.create().show();
		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		LayoutInflater inflater = webActivity.getLayoutInflater();
		// Inflated without a parent because the dialog takes the view through setView.
		View promptRoot = inflater.inflate(R.layout.dialog_prompt, null);
		EditText promptInput = promptRoot.findViewById(R.id.dialog_prompt_editText);
		// The input is prefilled with the default answer
		promptInput.setText(defaultValue);
		// Puts the cursor after the prefilled text.
		promptInput.setSelection(promptInput.length());
		promptInput.requestFocus();
		AlertDialog.Builder builder = new AlertDialog.Builder(webActivity);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setView(promptRoot);
		builder.setPositiveButton(android.R.string.ok, new JsPromptConfirmListener(result, promptInput));
		builder.setNegativeButton(android.R.string.cancel, new JsPromptCancelListener(result));
		builder.setCancelable(false);
		Dialog alertDialog = builder.create();
		Window dialogWindow = alertDialog.getWindow();
		// Opens the keyboard together with the dialog so the user can type at once.
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		alertDialog.show();
		return true;
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
		ValueCallback<Uri[]> resultCallback = webActivity.filePathCallback;
		if (resultCallback != null) {
			// An unanswered earlier callback is answered with null first, since WebView expects
			// each callback to get exactly one answer.
			resultCallback.onReceiveValue(null);
		}
		webActivity.filePathCallback = filePathCallback;
		String[] acceptTypes = fileChooserParams.getAcceptTypes();
		boolean hasImage = false;
		boolean hasVideo = false;
		for (String acceptType : acceptTypes) {
			if (acceptType.startsWith("image")) {
				hasImage = true;
			}
			if (acceptType.startsWith("video")) {
				hasVideo = true;
			}
		}
		Intent[] extraIntents = new Intent[0];
		if (hasImage || hasVideo) {
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera option is offered only if some app can take the capture intent.
			if (takePictureIntent.resolveActivity(webActivity.getPackageManager()) != null) {
				File photoFile = null;
				try {
					photoFile = File.createTempFile(
						"FILE_CHOOSER",
						".jpg",
						webActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
					);
					// Saved for onActivityResult, which gets no data from a camera capture and
					// reads the photo from this path.
					webActivity.cameraImagePath = photoFile.getAbsolutePath();
				} catch (IOException ex) {
					// If the temp file cannot be made, the camera intent is still offered, but
					// without an output URI.
					ex.printStackTrace();
				}
				if (photoFile != null) {
					// The file is shared through the app's FileProvider authority so the camera
					// app may write to it.
					Uri uri = FileProvider.getUriForFile(webActivity, "example.shop.android_phone.fileprovider", photoFile);
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				}
				extraIntents = new Intent[]{takePictureIntent};
			}
		}
		Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
		getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
		getContentIntent.setType("*/*");
		if (fileChooserParams.getAcceptTypes().length != 0) {
			getContentIntent.putExtra(Intent.EXTRA_MIME_TYPES, fileChooserParams.getAcceptTypes());
		}
		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, getContentIntent);
		// Initial intents appear next to the content pickers in the same chooser.
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
		// The result comes back to WebViewActivity.onActivityResult under fileChooserRequestCode.
		webActivity.startActivityForResult(chooserIntent, webActivity.fileChooserRequestCode);
		return true;
	}
}
