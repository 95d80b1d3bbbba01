package app.net.request;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * 通过Handler在主线程分发响应
 */
public class ExecutorDelivery implements ResponseDelivery {
    /** Used for posting responses, typically to the main thread. */
    public final Executor executor;

    public ExecutorDelivery(final Handler handler) {
        // Make an Executor that just wraps the handler.
        executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response) {
        request.delivered = true;
        request.addMarker("post-response");
        executor.execute(new ResponseDeliveryRunnable(request, response, null));
    }

    /**
     * A Runnable used for delivering network responses to a listener on the
     * main thread.
     */
    public class ResponseDeliveryRunnable implements Runnable {
        public final Request request;
        public final Response response;
        public final Runnable runnable;

        public ResponseDeliveryRunnable(Request request, Response response, Runnable runnable) {
            this.request = request;
            this.response = response;
            this.runnable = runnable;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            // Deliver a normal response or error, depending.
            if (response.isSuccess()) {
                request.deliverResponse(response.result, null);
            } else {
                Response.ErrorListener errorListener = request.errorListener;
                if (errorListener != null) {
                    errorListener.onErrorResponse(response.error, null);
                }
            }

            // If this is an intermediate response, add a marker, otherwise we're done
            // and the request can be finished.
            if (response.intermediate) {
                request.addMarker("intermediate-response");
            } else {
                request.finish("done");
            }

            // If we have been provided a post-delivery runnable, run it.
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
