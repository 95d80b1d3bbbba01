/*
 * Lets a log call through only while RequestQueueHolder.loggingEnabled is true, whatever its level
 * or tag.
 */
package c.g.a.queue;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;

public final class LogPolicy extends AndroidLogAdapter {

	public LogPolicy(FormatStrategy config) {
		super(config);
	}

	@Override
	public boolean isLoggable(int logType, String tag) {
		return RequestQueueHolder.loggingEnabled;
	}
	
}
