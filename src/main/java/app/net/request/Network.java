/*
 * Turns a request into a NetworkResponse by running it through the HttpStack with no extra
 * headers, copying the response headers and reading the whole body into memory. Failures become
 * VolleyError types. Connect and unknown-host failures become NoConnectionError, other I/O
 * failures a plain VolleyError, and an unreadable body a NetworkError with status and headers. Any
 * status outside 200–299 becomes a ServerError carrying the full response.
 */
package app.net.request;

import c.g.a.error.NetworkError;
import c.g.a.error.NoConnectionError;
import c.g.a.error.ServerError;
import c.g.a.error.VolleyError;
import c.network.http.stack.HttpStack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * 通过HttpStack执行请求，把HTTP响应转换为NetworkResponse
 */
public class Network {
    public final HttpStack httpStack;

    public Network(HttpStack httpStack) {
        this.httpStack = httpStack;
    }

    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        HttpResponse httpResponse;
        try {
            httpResponse = httpStack.performRequest(request, Collections.<String, String>emptyMap());
        } catch (ConnectException | UnknownHostException e) {
            throw new NoConnectionError();
        } catch (IOException e) {
            throw new VolleyError(e);
        }
        // Case-insensitive ordering lets later lookups such as Content-Type or Cache-Control match
        // a header whatever its case. If a header name repeats, only its last value is kept.
        Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (Header header : httpResponse.getAllHeaders()) {
            headers.put(header.getName(), header.getValue());
        }
        int statusCode = httpResponse.getStatusLine().getStatusCode();
        NetworkResponse networkResponse;
        try {
            // The body is read before the status is checked, so an error response still carries
            // its body.
            networkResponse = new NetworkResponse(statusCode, readBody(httpResponse), headers, false);
        } catch (IOException e) {
            throw new NetworkError(new NetworkResponse(statusCode, null, headers, false));
        }
        // For example, a 404 or a 302 throws with the parsed headers and body, while 200 or 204 is
        // returned.
        if (statusCode < 200 || statusCode > 299) {
            throw new ServerError(networkResponse);
        }
        return networkResponse;
    }

    private static byte[] readBody(HttpResponse httpResponse) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = httpResponse.getEntity().getContent();
        // If the entity gives a null stream, the result is an empty array, not null.
        if (in != null) {
            byte[] buffer = new byte[4096];
            // Copies 4096-byte chunks until read returns -1, which marks the end of the stream.
            for (int count; (count = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, count);
            }
            in.close();
        }
        return bytes.toByteArray();
    }
}
