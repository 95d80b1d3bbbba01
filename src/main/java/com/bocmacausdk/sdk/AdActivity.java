/*
 * Empty Activity subclass that inherits all its behaviour unchanged from Activity.
 */
package com.bocmacausdk.sdk;

import android.app.Activity;

public class AdActivity extends Activity {
}
