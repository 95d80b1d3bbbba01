package app.net.request;

import java.util.Map;

/** 
 * 封装协议细节
 */
public class NetworkResponse {
	
    /** The body of the reply. */
    public final byte[] data;

    /** Response headers. */
    public final Map<String, String> headers;

    /** Whether the response was not modified. */
    public final boolean notModified;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers,
            boolean notModified) {
        this.data = data;
        this.headers = headers;
        this.notModified = notModified;
    }

}
