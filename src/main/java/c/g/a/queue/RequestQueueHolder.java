package c.g.a.queue;

import android.app.Application;

import app.pay.boc.CoreUtils;
import app.net.request.Request;
import app.net.request.RequestQueue;
import c.g.a.session.SessionData;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class RequestQueueHolder {
	
	/**
	 * JsonObjectRequest sends its cookie and replaces it from JSESSIONID responses; it must be set
	 * before requests.
	 */
	public static SessionData session;
	
	public static Application appContext;
	
	/**
	 * Sent as headers and merged into form parameters by JsonObjectRequest; it must be non-null.
	 */
	public static Map<String, String> extraHeaders;

	public static boolean loggingEnabled = true;
	
	public static RequestQueue requestQueue;

	/**
	 * @return The {@link RequestQueue} shared by the application, created on first use.
	 */
	public static RequestQueue getRequestQueue() {
		// appContext must be set before the first call, or this throws NullPointerException.
		if (requestQueue == null) {
			synchronized (RequestQueueHolder.class) {
				if (requestQueue == null)
					requestQueue = CoreUtils.createRequestQueue(appContext.getApplicationContext());
			}
		}
		return requestQueue;
	}

	/**
	 * Adds a {@link Request} to the {@link RequestQueue} for the application.
	 * 
	 * @param req The {@link Request} to be added.
	 * @param tag Tag for the request; it is not stored.
	 */
	public static <T> void addToQueue(Request<T> req, String tag) {
		RequestQueue queue = getRequestQueue();

		// Let the request know which queue it belongs to.
		req.requestQueue = queue;

		// Add the request to the Queue.
		synchronized (queue.currentRequests) {
			queue.currentRequests.add(req);
		}

		// Process requests in the order they are added.
		req.sequence = queue.sequenceGenerator.incrementAndGet();
		req.addMarker("add-to-queue");

		// If the request is uncacheable, skip the cache queue and go straight to
		// the network.
		if (!req.shouldCache) {
			queue.networkQueue.add(req);
			return;
		}

		// Insert request into the stage where it will proceed through the
		// queues.
		synchronized (queue.waitingRequests) {
			String cacheKey = req.url;
			// Example: with three requests for one URL, the first goes to cacheQueue with a null
			// slot, and the second and third are staged in that order.
			if (queue.waitingRequests.containsKey(cacheKey)) {
				// If there is already an identical request in flight, the
				// current
				// request will wait until the other has finished.
				// Queue up this request behind the in-flight identical request.
				Queue<Request<?>> stagedRequests = queue.waitingRequests.get(cacheKey);
				// The slot holds null until a second identical request arrives.
				if (stagedRequests == null)
					stagedRequests = new LinkedList<Request<?>>();
				stagedRequests.add(req);
				queue.waitingRequests.put(cacheKey, stagedRequests);
			} else {
				// Insert 'null' in the cacheKey slot to mark this key as in flight.
				queue.waitingRequests.put(cacheKey, null);
				queue.cacheQueue.add(req);
			}
		}
	}

}
