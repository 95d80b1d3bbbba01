/*
 * Sends a Request over HttpURLConnection and rebuilds the reply as an Apache HttpResponse.
 * performRequest merges the headers, applies the retry policy's timeout and picks the HTTP method
 * from the request's method code. Where the method carries a body, it writes that body through
 * writeBody, then reads the status, entity and headers. The method and headers must all be set
 * before any body is written, since getting the output stream starts the connection.
 */
package c.g.a.net;

import app.net.request.Request;
import c.g.a.error.NetworkError;
import c.network.http.stack.HttpStack;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class HurlStack implements HttpStack {

    /**
     * Error statuses make getInputStream throw, so the body is then read from the error stream,
     * which may be null when there is none.
     */
    private static HttpEntity entityFromConnection(HttpURLConnection connection) {
        InputStream inputStream;
        try {
            inputStream = connection.getInputStream();
        } catch (IOException e) {
            inputStream = connection.getErrorStream();
        }

        BasicHttpEntity entity = new BasicHttpEntity();
        entity.setContent(inputStream);
        // getContentLength gives -1 when the length is not known.
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());

        return entity;
    }

    /**
     * Writes nothing and leaves output off when the body is null; callers must set the method
     * first, since opening the output stream connects.
     */
    public static void writeBody(HttpURLConnection connection, Request<?> request) throws IOException, NetworkError {
        byte[] body = request.getBody();
        if (body != null) {
            connection.setDoOutput(true);
            connection.addRequestProperty(
              "Content-Type", request.getBodyContentType()
            );

            DataOutputStream out =
              new DataOutputStream(connection.getOutputStream());

            out.write(body);
            out.close();
        }
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, NetworkError {
        // Headers from the request go in first, so additional headers replace any with the same
        // name.
        Map<String, String> headers = new HashMap<String, String>();
        headers.putAll(request.getHeaders());
        headers.putAll(additionalHeaders);

        URL parsedUrl = new URL(request.url);
        HttpURLConnection connection;
        
        if ("https".equals(parsedUrl.getProtocol())) {
        	connection = (HttpsURLConnection)
				parsedUrl.openConnection();
			
		} else {
        	connection = (HttpURLConnection)
				parsedUrl.openConnection();
		}
        
        // The same timeout bounds connecting and reading separately.
        int timeoutMs = request.retryPolicy.timeoutMs;
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        
        // Add headers to the connection.
        for (String headerName : headers.keySet())
            connection.addRequestProperty(
            	headerName, headers.get(headerName)
			);
        
        switch (request.method) {
            // Code -1 sends POST only when getPostBody is non-null; otherwise no method is set and
            // the connection keeps its default, GET.
            case -1 :
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    // Prepare output. There is no need to set Content-Length explicitly,
                    // since this is handled by HttpURLConnection using the size of the prepared
                    // output stream.
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.addRequestProperty(
                      "Content-Type", request.getBodyContentType()
                    );

                    DataOutputStream out =
                      new DataOutputStream(connection.getOutputStream());

                    out.write(postBody);
                    out.close();
                }

                break;

            case  0 : connection.setRequestMethod("GET");
                      break;

            case  1 : connection.setRequestMethod("POST");
                      writeBody(connection, request);
                      break;

            case  2 : connection.setRequestMethod("PUT");
                      writeBody(connection, request);
                      break;

            case  3 : connection.setRequestMethod("DELETE");
                      break;

            // Any code outside -1 to 3 fails before anything is sent.
            default : throw new IllegalStateException("Unknown method type.");
        }

        ProtocolVersion protocolVersion =
          new ProtocolVersion("HTTP", 1, 1);

        // HttpURLConnection gives -1 when the reply is not valid HTTP.
        int responseCode = connection.getResponseCode();
        if (responseCode == -1)
            throw new IOException(
              "Could not retrieve response code from HttpUrlConnection."
            );

        // The status line always reports HTTP/1.1, whatever version the server used.
        StatusLine statusLine = new BasicStatusLine(
          protocolVersion, connection.getResponseCode(), connection.getResponseMessage()
        );

        BasicHttpResponse response = new BasicHttpResponse(
          statusLine
        );

        response.setEntity(
          entityFromConnection(connection)
        );

        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            // The entry with a null key holds the status line and is skipped.
            if (header.getKey() != null) {
                StringBuffer buffer = new StringBuffer();
                // Each value is followed by a semicolon, so values a and b become a;b;.
                for (int i = 0; i < header.getValue().size(); i++) {
                    buffer.append(header.getValue().get(i));
                    buffer.append(";");
                }

                Header h = new BasicHeader(
                  header.getKey(), buffer.toString()
                );

                response.addHeader(h);
            }
        }

        return response;
    }
}
