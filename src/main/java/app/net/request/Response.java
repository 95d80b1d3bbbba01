/*
 * Carries either a parsed result with its cache entry or an error; ExecutorDelivery reads
 * isSuccess and intermediate to pick the listener and decide whether to finish the request.
 */
package app.net.request;

import c.g.a.error.VolleyError;

/** 
 * <p>解析的网络响应和元数据缓存条目。
 * </p>
 */
public class Response<T> {

   

    /** 响应正文 */
    public final T result;

    /** 缓存元数据的这一响应；为空，如果没有缓存 */
    public final Cache.CacheEntry cacheEntry;

    /** 响应的错误，如果有的话。 */
    public final VolleyError error;

    /** Returns whether this response is considered successful. 请求响应是否成功*/
    public boolean isSuccess() {
        // Success rests only on error being null, so a success response with a null result still
        // counts as successful.
        return error == null;
    }
    
    /** 是否为中间响应 */
    public boolean intermediate = false;

    /** 回调接口，被传递响应时发送一个请求。*/
    public interface Listener<T> {
        /** 请求的响应。*/
        void onResponse(T response, String requestId);
    }

    /** 用于所有错误的回调接口。*/
    public interface ErrorListener {
        /**
         *  请求的错误。
         */
        void onErrorResponse(VolleyError error, String requestId);
    }



    /** 成功响应的构造函数。 */
    public Response(T result, Cache.CacheEntry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    /** 错误响应的构造函数。 */
    public Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

}
