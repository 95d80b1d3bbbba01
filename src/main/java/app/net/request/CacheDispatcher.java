/*
 * Runs as a thread that takes requests from the cache queue one at a time. A request whose URL has
 * an unexpired entry in the shared Cache is answered from that entry. Any other request is passed
 * on to the network queue, which the network dispatchers drain.
 */
package app.net.request;

import java.util.concurrent.BlockingQueue;

/**
 * 缓存分发线程：缓存中有未过期的响应时直接分发，否则交给网络队列
 */
public class CacheDispatcher extends Thread {
    public final BlockingQueue<Request<?>> cacheQueue;
    public final BlockingQueue<Request<?>> networkQueue;
    public final Cache cache;
    public final ResponseDelivery delivery;

    public CacheDispatcher(BlockingQueue<Request<?>> cacheQueue, BlockingQueue<Request<?>> networkQueue, Cache cache, ResponseDelivery delivery) {
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
        this.cache = cache;
        this.delivery = delivery;
    }

    @Override
    public void run() {
        while (true) {
            Request<?> request;
            try {
                request = cacheQueue.take();
            } catch (InterruptedException e) {
                // Being interrupted while waiting is the only way out of the loop, and it ends the
                // thread.
                return;
            }
            request.addMarker("cache-queue-take");
            Cache.CacheEntry entry = cache.get(request.url);
            // A missing entry and a stale entry are handled the same way: the request goes to the
            // network without any delivery here.
            if (entry == null || entry.isExpired()) {
                networkQueue.add(request);
                continue;
            }
            request.addMarker("cache-hit");
            // The stored body and headers are wrapped as a status-200 response and parsed by the
            // request itself, the same way a fresh network result is.
            delivery.postResponse(request, request.parseNetworkResponse(new NetworkResponse(200, entry.data, entry.headers, false)));
        }
    }
}
