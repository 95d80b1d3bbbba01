package app.net.request;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import c.g.a.error.NetworkError;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;
import java.util.Queue;

/** 
 * 请求基类
 */
public abstract class Request<T> implements Comparable<Request<T>>  {

	/**请求参数：method/url/errorListner*/
     public final int method;
	public final String url;
	public final Response.ErrorListener errorListener;
	/**
	 * FIFO队列标识：序列号
	 */
	public Integer sequence;
	public RequestQueue requestQueue;
	public RetryPolicy retryPolicy;
	/**
	 * 是否需要缓存
	 */
	public boolean shouldCache = true;
	//是否已分发
	public boolean delivered = false;
	/**首次标记时间**/
	public long markTime = 0l;
	public final int trafficStatsTag;
	public Cache.CacheEntry cacheEntry = null;


	/**
	 * Creates a new request with the given method.
	 *
	 * @param method the request method to use
	 * @param url URL to fetch the string at
	 * @param errorListener  接受错误信息的Listener
	 */
	public Request(int method, String url, Response.ErrorListener errorListener) {
		this.method = method;
		this.url = url;
		this.errorListener = errorListener;
		retryPolicy = new RetryPolicy();

		trafficStatsTag = TextUtils.isEmpty(url) ? 0 : Uri.parse(url).getHost().hashCode();
	}
	/**
	 * Subclasses must implement this to parse the raw network response
	 * and return an appropriate response type.
	 * @param response Response from the network
	 * @return The parsed response
	 */
	abstract public Response<T> parseNetworkResponse(NetworkResponse response);

	/**
	 * Subclasses must implement this to perform delivery of the parsed
	 * response to their listeners.
	 * @param response The parsed response returned by
	 * {@link #parseNetworkResponse(NetworkResponse)}
	 */
	abstract public void deliverResponse(T response, String requestId);

	
	 /**
     * 返回HTTP请求参数，post请求传输参数
     */
    public Map<String, String> getParams() throws NetworkError {
        return null;
    }
	
	/**
     * Returns a Map of HTTP headers for this request. 
     */
    public Map<String, String> getHeaders() throws NetworkError {
        return Collections.emptyMap();
    }
    
    /**
     * 返回POST或PUT请求的body数据。
     */
    public byte[] getBody() throws NetworkError {
        Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            return encodeParameters(params, "UTF-8");
        }
        return null;
    }
    
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + "UTF-8";
    }
    
    public byte[] getPostBody() throws NetworkError {
        Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            return encodeParameters(params, "UTF-8");
        }
        return null;
    }

    /**
	 * 编码为POST参数
	 * */
	public final byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
		try {
			StringBuffer encodedParams = new StringBuffer();
		    for (Map.Entry<String, String> entry : params.entrySet()) {
		        encodedParams.append(URLEncoder.encode(String.valueOf(entry.getKey()), paramsEncoding));
		        encodedParams.append("=");
		        encodedParams.append(URLEncoder.encode(String.valueOf(entry.getValue()), paramsEncoding));
		        encodedParams.append("&");
		    }
		    String encodedParam = encodedParams.toString();
		    return encodedParam.substring(0, encodedParam.length() - 1).getBytes(paramsEncoding);
		} catch (Exception uee) {
		    throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
		}
	}

	/**
	 * 优先级
	 * */
	public enum Priority {
		LOW,
		NORMAL,
		HIGH,
		IMMEDIATE
	}

	/**
	 * 比较：返回：取决于 请求谁优先执行
	 * **/
	@Override
	public int compareTo(Request another) {

		Priority priority1 = this.getPriority();
		Priority priority2 = another.getPriority();
		return priority1 == priority2 ? this.sequence - another.sequence : priority2.ordinal() - priority1.ordinal();
	}
	private Priority getPriority() {
		return Priority.NORMAL;
	}

	public void addMarker(String marker) {
		if(markTime == 0){
			markTime = SystemClock.elapsedRealtime();
		}
 	}

	public void finish(String tag){
		if (requestQueue != null) {
			synchronized (requestQueue.currentRequests) {
				requestQueue.currentRequests.remove(this);
			}

			if (shouldCache) {
				synchronized (requestQueue.waitingRequests) {
					String cacheKey = getCacheKey();
					Queue<Request <?>> waitingRequests = requestQueue.waitingRequests.remove(cacheKey);
					if (waitingRequests != null) {
						requestQueue.cacheQueue.addAll(waitingRequests);
					}
				}
			}
		}
		long elapsed = SystemClock.elapsedRealtime() - markTime;
		if (elapsed >= 3000) {
			toString();
		}
	}

	private String getCacheKey() {
		return url;
	}

	@Override
	public String toString() {
		String trafficStatsTag = "0x" + Integer.toHexString(this.trafficStatsTag);
		StringBuilder builder = new StringBuilder("[ ] ");
		builder.append(url).append(" ").append(trafficStatsTag).append(" ");
		builder.append(Priority.NORMAL).append(" ").append(sequence);
		return builder.toString();
	}

}
