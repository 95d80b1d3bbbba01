package c.g.a.logging;

import android.util.Log;

import c.h.a.d_2;

public class LogPrinter implements d_2 {

	public int lastPrefix;

	@Override
	public void a(int priority, String tag, String message) {
		int prefix = (int) (Math.random() * 10);
		// Keeps the digit prefixed to the tag different from the previous call's.
		if (prefix == lastPrefix) prefix = (++prefix) % 10;

		lastPrefix = prefix;
		Log.println(priority, prefix + tag, message);
	}
}
