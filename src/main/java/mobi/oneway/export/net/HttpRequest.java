/*
 * A request is built with chained setters, then execute opens the connection, writes the body if
 * one is set, and returns the status code without reading the response body.
 */
package mobi.oneway.export.net;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A single HTTP request with an optional JSON body. It blocks, so it must not run on the main
 * thread.
 */
public class HttpRequest {
    private String url;
    private String method = "GET";
    private JSONObject jsonBody;

    public HttpRequest(String url) {
        this.url = url;
    }

    public HttpRequest setJsonBody(JSONObject jsonBody) {
        this.jsonBody = jsonBody;
        return this;
    }

    public HttpRequest setMethod(String method) {
        this.method = method;
        return this;
    }

    // Returns the response code
    public int execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            // Without a body no output stream is opened and doOutput stays off, so a plain GET
            // sends no content.
            if (jsonBody != null) {
                byte[] body = jsonBody.toString().getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // Fixed-length mode sends a Content-Length header and streams the bytes instead of
                // buffering them; it has to be set before getOutputStream is called.
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            return connection.getResponseCode();
        } finally {
            // disconnect runs even when writing or reading the code throws, so the IOException
            // still reaches the caller while the connection is released.
            connection.disconnect();
        }
    }
}
