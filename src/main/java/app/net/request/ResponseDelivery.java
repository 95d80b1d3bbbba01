/*
 * The single callback through which both dispatcher kinds hand back parsed responses and wrapped
 * errors.
 */
package app.net.request;

/**
 * 分发响应或错误
 */
public interface ResponseDelivery {
    void postResponse(Request<?> request, Response<?> response);
}
