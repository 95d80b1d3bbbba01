package app.net.request;

/**
 * 重试策略：超时时间，超时次数
 */
public class RetryPolicy {

    /** The retry count. */
    public int attempts;

    /** The current timeout in milliseconds. */
    public int timeoutMs;

    /** The default socket timeout in milliseconds */
    public static final int DEFAULT_TIMEOUT_MS = 180000;

    public RetryPolicy(){
        timeoutMs = DEFAULT_TIMEOUT_MS;
    }
}
