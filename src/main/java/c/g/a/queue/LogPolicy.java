package c.g.a.queue;

import c.h.a.b_2;

public final class LogPolicy extends c.h.a.a_2 {

	public LogPolicy(b_2 config) {
		super(config);
	}

	/**
	 * Ignores type and tag, so one global flag switches all logging.
	 */
	@Override
	public boolean b(int logType, String tag) {
		return RequestQueueHolder.loggingEnabled;
	}
	
}
