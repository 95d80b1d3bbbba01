/*
 * Builds a form-encoded POST whose parameters merge shared extra values with the caller's, and
 * turns the reply into a JSONObject for the listener. Outgoing requests carry the cookie kept in
 * RequestQueueHolder.session. Replies that set a JSESSIONID cookie replace it, so later requests
 * reuse that session. Parse failures come back as a Response holding a ParseError.
 */
package c.g.a.request;

import android.text.TextUtils;
import android.util.Log;

import app.pay.boc.CoreUtils;
import app.net.request.NetworkResponse;
import app.net.request.Request;
import app.net.request.Response;
import app.net.request.Response.ErrorListener;
import app.net.request.Response.Listener;
import c.network.http.debug.DebugLog;
import c.g.a.error.NetworkError;
import c.g.a.error.ParseError;
import c.g.a.queue.RequestQueueHolder;

import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class JsonObjectRequest extends Request {
	
	/**
	 * Each request has its own map, as the network dispatchers run requests side by side.
	 */
	public Map<String, String> cookieHeaders = new HashMap<String, String>();
	
	public Listener<JSONObject> listener;
	public Map<String, String> params;
	
	public JsonObjectRequest(String url, Listener<JSONObject> listener, ErrorListener errorListener, Map<String, String> params) {
		// 1 is the POST method
		super(1, url, errorListener);
		
		this.listener = listener;
		this.params   = params;
	}

	@Override
	public void deliverResponse(Object response, String requestId) {
		// The request id is not passed on; listeners get null.
		listener.onResponse((JSONObject) response, null);
	}
	
	@Override
	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=" + "UTF-8";
	}
	
	/**
	 * Needs session and extraHeaders to be set; extra headers are put after the cookie, so an
	 * extra Cookie entry wins. The map is reused, so entries from earlier calls stay.
	 */
	@Override
	public Map<String, String> getHeaders() throws NetworkError {
		cookieHeaders.put(
			"Cookie",
			RequestQueueHolder.session.cookie
		);
		
		for (Map.Entry<String, String> entry : RequestQueueHolder.extraHeaders.entrySet())
			cookieHeaders.put(entry.getKey(), entry.getValue());
		
		return cookieHeaders;
	}
	
	@Override
	public Map<String, String> getParams() throws NetworkError {
		// Insertion order is kept; params go in after the extra values, so a key in both takes the
		// value from params.
		Map<String, String> map = new LinkedHashMap<>();
		try {
			map.putAll(RequestQueueHolder.extraHeaders);
			map.putAll(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		JSONStringer paramsJson = new JSONStringer();
		CoreUtils.writeJson(paramsJson, map);
		
		String paramsString = paramsJson.toString();
		// Any occurrence of the text null, in a key or a value, turns on the debug dump of the
		// parameters.
		if (paramsString.contains("null")) {
			JSONStringer retFormat = new JSONStringer();
			CoreUtils.writeJson(retFormat, map);
			paramsString = retFormat.toString();
			
			if (DebugLog.enabled) {
				// Frame of the caller that the log line points at
				StackTraceElement element = Thread.currentThread().getStackTrace()[5];
				String className = element.getClassName();
				String[] classNameParts = className.split("\\.");
				if (classNameParts.length > 0) {
					// Keeps the last dotted part, so a.b.Foo becomes Foo.java.
					className = classNameParts[classNameParts.length - 1] + ".java";
				}
				String methodName = element.getMethodName();
				int lineNumber = element.getLineNumber();
				// Unknown line numbers are negative and are shown as 0.
				int line = lineNumber < 0 ? 0 : lineNumber;
				// Capitalizes the first letter, so getParams becomes GetParams.
				String upperMethodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);
				String tagName = TextUtils.isEmpty(className) ? "LogManager" : className;
				String message = paramsString != null ? paramsString : "null";
				String location = "[ (" + className + ":" + line + ")#" + upperMethodName + " ] ";
				String tag = "[MR-INFO] >>>" + tagName;
				try {
					// JSON text is re-indented four spaces per level before it is split into
					// lines.
					if (message.startsWith("{")) {
						message = new JSONObject(message).toString(4);
					} else if (message.startsWith("[")) {
						message = new JSONArray(message).toString(4);
					}
				} catch (JSONException e) {
					// not valid JSON: the text is logged as it is
				}
				CoreUtils.printBorder(tag, true);
				String separator = DebugLog.lineSeparator;
				// Each line between the two borders is logged at error level with a vertical bar
				// in front.
				String[] logLines = (location + separator + message).split(separator);
				for (String logLine : logLines) {
					Log.e(tag, "\u2551 " + logLine);
				}
				CoreUtils.printBorder(tag, false);
			}
		}
		
		return map;
	}

	@Override
	public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// Only a header containing JSESSIONID replaces the shared cookie, which every later
			// JsonObjectRequest then sends from getHeaders.
			String setCookie = response.headers.get("Set-Cookie");
			if (setCookie != null && setCookie.contains("JSESSIONID"))
				RequestQueueHolder.session.cookie = setCookie;
			
			String jsonString =
					new String(response.data, CoreUtils.parseCharset(response.headers));
			
			JSONObject jsonResponse =
					new JSONObject(jsonString);
			
			Logger.d(CoreUtils.describeResponse(this, response));
			
			// values are read but not kept
			jsonResponse.optString("result");
			jsonResponse.optString("error_msg");
			jsonResponse.optString("serviceTime");
			
			return new Response<>(
				jsonResponse, CoreUtils.parseCacheHeaders(response)
			);
		} catch (UnsupportedEncodingException e) {
			// Both failures become a ParseError wrapped in the Response rather than a thrown
			// exception.
			return new Response<>(new ParseError(e));
		} catch (JSONException je) {
			return new Response<>(new ParseError(je));
		}
	}

}
