// Replacement of the ksoap2 SOAP client, written for this project from the calls the app makes.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The HTTP connection to the service. Request properties are kept and sent with every later post,
 * so setting one after a call does no harm.
 */
public class ServiceConnection {

    private static final int TIMEOUT_MILLIS = 30000;

    private final URL url;
    private final Map<String, String> properties = new LinkedHashMap<>();
    private HttpURLConnection connection;

    ServiceConnection(String url) throws IOException {
        this.url = new URL(url);
    }

    public void setRequestProperty(String key, String value) {
        properties.put(key, value);
    }

    /** Posts the body and returns the answer, also when the status is an error (a SOAP fault). */
    byte[] post(byte[] body) throws IOException {
        connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        for (Map.Entry<String, String> property : properties.entrySet()) {
            connection.setRequestProperty(property.getKey(), property.getValue());
        }
        connection.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        if (in == null) {
            throw new IOException("HTTP " + status + " from " + url);
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream stream = in) {
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
        }
        return answer.toByteArray();
    }

    public void disconnect() throws IOException {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
