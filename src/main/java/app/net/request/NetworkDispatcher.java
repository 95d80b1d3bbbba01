/*
 * Runs as a thread that takes requests from the network queue and performs each one through
 * Network. The request parses the result itself, and the parsed cache entry is stored in the
 * shared Cache when the request asks for caching. Both results and failures go out through
 * postResponse, so an error in one request does not stop the loop.
 */
package app.net.request;

import c.g.a.error.VolleyError;

import java.util.concurrent.BlockingQueue;

/**
 * 网络分发线程：从网络队列取出请求，执行、解析、缓存并分发响应
 */
public class NetworkDispatcher extends Thread {
    public final BlockingQueue<Request<?>> queue;
    public final Network network;
    public final Cache cache;
    public final ResponseDelivery delivery;

    public NetworkDispatcher(BlockingQueue<Request<?>> queue, Network network, Cache cache, ResponseDelivery delivery) {
        this.queue = queue;
        this.network = network;
        this.cache = cache;
        this.delivery = delivery;
    }

    @Override
    public void run() {
        while (true) {
            Request<?> request;
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                // Being interrupted while waiting is the only way out of the loop, and it ends the
                // thread.
                return;
            }
            request.addMarker("network-queue-take");
            try {
                Response<?> response = request.parseNetworkResponse(network.performRequest(request));
                // A cache write needs both the request's flag and an entry from parsing. It
                // happens before delivery, so the cache dispatcher can serve the same URL
                // afterwards.
                if (request.shouldCache && response.cacheEntry != null) {
                    cache.put(request.url, response.cacheEntry);
                }
                delivery.postResponse(request, response);
            } catch (VolleyError e) {
                delivery.postResponse(request, new Response<Object>(e));
            } catch (Exception e) {
                VolleyLog.error("Unhandled exception %s", e.toString());
                delivery.postResponse(request, new Response<Object>(new VolleyError(e)));
            }
        }
    }
}
