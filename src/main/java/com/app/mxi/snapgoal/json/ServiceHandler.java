/*
 * Sends one HTTP request with form-encoded parameters and reads the whole response body as UTF-8
 * text, so callers get a string for any HTTP status and null only when an I/O error is thrown.
 */
package com.app.mxi.snapgoal.json;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Calls the backend over HTTP and answers the response body, or null when the call fails.
 */
public class ServiceHandler {

    public final static int GET = 1;
    public final static int POST = 2;

    public String makeServiceCall(String url, int method) {
        return makeServiceCall(url, method, null);
    }

    /**
     * GET sends the parameters in the query, POST as a form; a null value is sent empty.
     */
    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        // Each parameter is URL-encoded as name=value and joined by '&', so [a=1, b=null] becomes
        // "a=1&b=".
        StringBuilder form = new StringBuilder();
        try {
            if (params != null) {
                for (NameValuePair pair : params) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
                    if (pair.getValue() != null) {
                        form.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                    }
                }
            }
            if (method == GET && form.length() > 0) {
                // A URL that already holds a query gets the parameters after '&' rather than a
                // second '?'.
                url += (url.contains("?") ? "&" : "?") + form;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Both the connect and the read give up after 15 seconds, and the timeout surfaces as
            // an IOException that the catch turns into null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any method value other than POST keeps the connection's default GET, and only a GET
            // appends the parameters, so other values send no parameters at all.
            if (method == POST) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            // Status 400 and above reads the error stream, so a server error's body is returned
            // just like a success; if there is no error stream, the result is an empty string.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            connection.disconnect();
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
