/*
 * Holds the shared state of the request pipeline: pending maps, in-flight set and two priority
 * queues, plus the cache, network and a delivery that posts results to the main looper.
 */
package app.net.request;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p> 请求队列</p>
 * 持有等待队列、当前请求集合、缓存队列和网络队列，以及网络分发器和响应分发。
 */
public class RequestQueue {
    /**
     * Keyed by cache key, which is the request URL; Request.finish removes a key while locked on
     * this map and moves its queued requests into cacheQueue.
     */
    public final Map<String, Queue<Request<?>>> waitingRequests = new HashMap<String, Queue<Request<?>>>();
    public final Set<Request<?>> currentRequests = new HashSet<Request<?>>();
    public final PriorityBlockingQueue<Request<?>> cacheQueue = new PriorityBlockingQueue<Request<?>>();
    public final PriorityBlockingQueue<Request<?>> networkQueue = new PriorityBlockingQueue<Request<?>>();
    public final Cache cache;
    public final Network network;

    public NetworkDispatcher[] dispatchers;
    public CacheDispatcher cacheDispatcher;
    public final ResponseDelivery delivery;
    /**
     * 队列序列号
     */
    public AtomicInteger sequenceGenerator = new AtomicInteger();

    public RequestQueue( Cache cache, Network network) {
        this.cache = cache;
        this.network = network;
        this.dispatchers = new NetworkDispatcher[4];
        this.delivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
    }

}
