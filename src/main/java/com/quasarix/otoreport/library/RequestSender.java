/*
 * Encodes the fields into an application/x-www-form-urlencoded body, posts it over
 * HttpURLConnection, and parses the whole reply as one JSON object. Any failure along the way,
 * from connecting to parsing, is caught and turns into a null result.
 */
package com.quasarix.otoreport.library;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts a request's fields as a form to the server and reads its JSON reply.
 */
public class RequestSender {
    /** Returns null when the server can't be reached or its reply is not a JSON object. */
    public JSONObject send(String url, HashMap params) {
        StringBuilder form = new StringBuilder();
        // HashMap keeps no order, so the fields may appear in the body in any order.
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (form.length() > 0) {
                form.append('&');
            }
            Object value = entry.getValue();
            // Keys and values are URL-encoded as UTF-8, so "a b&c" becomes "a+b%26c"; a null value
            // is sent as an empty one.
            form.append(URLEncoder.encode(String.valueOf(entry.getKey()), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value.toString(), StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting may take up to 15 seconds and each read up to 30.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // An HTTP error status makes getInputStream throw, so such replies also return null.
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(body);
            }
            return new JSONObject(body.toString(StandardCharsets.UTF_8.name()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The connection is always released, even when send returns null.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
