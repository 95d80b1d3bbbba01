/*
 * Performs one request with the given extra headers and returns the raw HTTP response. Failures
 * are reported as IOException or NetworkError; Network passes an empty header map.
 */
package c.network.http.stack;

import app.net.request.Request;
import c.g.a.error.NetworkError;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * 执行HTTP请求
 */
public interface HttpStack {
    HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, NetworkError;
}
