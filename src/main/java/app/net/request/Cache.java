/*
 * Keeps response bodies, headers and expiry times in a map keyed by request URL. It is shared by
 * the cache dispatcher, which reads it, and the network dispatchers, which fill it.
 */
package app.net.request;

import java.util.HashMap;
import java.util.Map;

/**
 * 内存中的响应缓存，以URL为键
 */
public class Cache {
    public final Map<String, CacheEntry> entries = new HashMap<String, CacheEntry>();

    /**
     * Synchronized on the cache object, like put, so dispatcher threads can read and write the
     * same map.
     */
    public synchronized CacheEntry get(String key) {
        return entries.get(key);
    }

    public synchronized void put(String key, CacheEntry entry) {
        entries.put(key, entry);
    }

    /** 缓存条目：响应正文、响应头和过期时间 */
    public static class CacheEntry {
        public byte[] data;
        public Map<String, String> headers;
        public long expires;

        /**
         * The check uses <=, so an entry whose expiry equals the current time already counts as
         * expired.
         */
        public boolean isExpired() {
            return expires <= System.currentTimeMillis();
        }
    }
}
