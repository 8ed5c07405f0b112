/*
 * Opens a new HttpURLConnection on each call, waits up to 15 seconds to connect and again to read,
 * and returns the body as UTF-8 text; the finally block disconnects the connection on every path.
 */
package com.quanetia.android.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain blocking GET. Call it off the main thread.
 */
public class HttpGetRequest {

    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * @return the response body of a 2xx answer, or null on any other status or failure
     */
    public String sendRequest(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Accept", "application/json");
            int status = connection.getResponseCode();
            // A status outside 200–299 returns null without reading the body.
            if (status < 200 || status >= 300) {
                return null;
            }
            InputStream stream = connection.getInputStream();
            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line endings, so each line gets '\n' back; as a result, a
                    // non-empty body always ends with '\n'.
                    body.append(line).append('\n');
                }
            }
            return body.toString();
        } catch (Exception e) {
            // A bad URL, timeout or I/O error also gives null, so callers cannot tell a failure
            // from a non-2xx status.
            CleartripUtils.handleException(e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
