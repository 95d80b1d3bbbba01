/*
 * Logs each line with its tag prefixed by a random digit, 0 to 9, that differs from the previous
 * line's digit.
 */
package c.g.a.logging;

import android.util.Log;

import com.orhanobut.logger.LogStrategy;

public class LogPrinter implements LogStrategy {

	public int lastPrefix;

	@Override
	public void log(int priority, String tag, String message) {
		int prefix = (int) (Math.random() * 10);
		// A repeat is bumped by one and wraps, so a last digit of 9 and a new draw of 9 gives 0.
		if (prefix == lastPrefix) prefix = (++prefix) % 10;

		lastPrefix = prefix;
		Log.println(priority, prefix + tag, message);
	}
}
