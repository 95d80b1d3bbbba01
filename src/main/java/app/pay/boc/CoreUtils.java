/*
 * Static helpers for the payment code. They read the app version, build and start a request queue
 * with its dispatcher threads, and fingerprint the signing certificate. They also write a string
 * map as JSON, log box borders, and parse the charset and cache lifetime from response headers.
 * createRequestQueue connects the request classes: one Cache is shared by a CacheDispatcher and
 * the NetworkDispatchers, and the queue's cache and network queues feed them.
 */
package app.pay.boc;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import app.net.request.Cache;
import app.net.request.CacheDispatcher;
import app.net.request.Network;
import app.net.request.NetworkDispatcher;
import app.net.request.NetworkResponse;
import app.net.request.Request;
import app.net.request.RequestQueue;
import c.g.a.net.HurlStack;
import c.network.http.debug.DebugLog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * 公共工具：版本、请求队列、签名、JSON和日志格式
 */
public class CoreUtils {

    /** 应用清单中的versionName */
    public static String getAppVersion() {
        try {
            // Reaches the current Application by reflection on ActivityThread, so no Context is
            // needed. Any failure, including a null application, is rethrown as
            // IllegalStateException.
            Application app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            throw new IllegalStateException("no application to read the version from", e);
        }
    }

    /** 创建并启动请求队列：一个缓存分发线程和网络分发线程 */
    public static RequestQueue createRequestQueue(Context context) {
        // One Cache instance is passed both to the queue and to every dispatcher below, so entries
        // stored by a network thread are seen by the cache thread.
        Cache cache = new Cache();
        RequestQueue queue = new RequestQueue(cache, new Network(new HurlStack()));
        // The cache dispatcher must use the same network queue that the network dispatchers take
        // from, or cache misses would never be performed.
        queue.cacheDispatcher = new CacheDispatcher(queue.cacheQueue, queue.networkQueue, cache, queue.delivery);
        queue.cacheDispatcher.start();
        // One network dispatcher is created and started for each slot of the queue's dispatchers
        // array, so the array length sets how many network threads run.
        for (int i = 0; i < queue.dispatchers.length; i++) {
            queue.dispatchers[i] = new NetworkDispatcher(queue.networkQueue, queue.network, cache, queue.delivery);
            queue.dispatchers[i].start();
        }
        return queue;
    }

    /** 应用签名证书的SHA-256，十六进制大写、冒号分隔 */
    @SuppressWarnings("deprecation")
    public static String getAppSha256(Context context) throws Exception {
        Signature[] signatures = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        // Only the first signature returned by the package manager is hashed.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Each byte becomes two uppercase hex digits, with a colon before every pair except
            // the first. For example, bytes 0x0A and 0xFF give 0A:FF.
            hex.append(hex.length() == 0 ? "" : ":").append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /** 把参数写成JSON对象 */
    public static void writeJson(JSONStringer stringer, Map<String, String> map) {
        try {
            // Writes one complete object into the given stringer, in the map's iteration order.
            stringer.object();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                stringer.key(entry.getKey()).value(entry.getValue());
            }
            stringer.endObject();
        } catch (JSONException e) {
            // JSON errors are rethrown unchecked, so callers need no catch clause.
            throw new IllegalArgumentException(e);
        }
    }

    /** 日志框的上边或下边 */
    public static void printBorder(String tag, boolean top) {
        // Logged at error level: one of two corner characters, then a line character repeated 80
        // times.
        Log.e(tag, (top ? "\u2554" : "\u255a") + "\u2550".repeat(80));
    }

    /** Content-Type中的字符集，没有时为UTF-8 */
    public static String parseCharset(Map<String, String> headers) {
        // The lookup is case-insensitive only if the map is, as with the TreeMap that Network
        // builds.
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            // Each parameter is trimmed and split on =. For "text/html; charset=GBK", the second
            // parameter yields GBK. A bare token, or one holding more than one =, does not match.
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return "UTF-8";
    }

    /** 响应的描述：URL、响应头和正文 */
    public static String describeResponse(Request<?> request, NetworkResponse response) {
        String separator = DebugLog.lineSeparator;
        // The body is always decoded as UTF-8, whatever the response's charset, and the parts are
        // joined with the debug line separator.
        return request.url + separator + response.headers + separator + new String(response.data, StandardCharsets.UTF_8);
    }

    /** 按Cache-Control的max-age生成缓存条目，没有时立即过期 */
    public static Cache.CacheEntry parseCacheHeaders(NetworkResponse response) {
        Cache.CacheEntry entry = new Cache.CacheEntry();
        entry.data = response.data;
        entry.headers = response.headers;
        // The expiry starts at the current time, which isExpired already treats as expired, so
        // without a usable max-age the entry is stale at once.
        entry.expires = System.currentTimeMillis();
        String cacheControl = response.headers.get("Cache-Control");
        if (cacheControl != null) {
            // Directives may be separated by commas or semicolons. For "public, max-age=60", the
            // entry expires 60 × 1000 = 60000 ms after now.
            for (String token : cacheControl.split("[,;]")) {
                token = token.trim();
                if (token.startsWith("max-age=")) {
                    try {
                        entry.expires += Long.parseLong(token.substring(8)) * 1000;
                    } catch (NumberFormatException e) {
                        // an unreadable max-age leaves the entry expired
                    }
                }
            }
        }
        return entry;
    }
}
