/*
 * Performs a blocking GET and returns the body as a UTF-8 string, or null on a non-2xx status or
 * any exception, so callers must run it off the main thread and test for null.
 */
package com.product.jendrive.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP GET; call it off the main thread.
 */
public class Asyntask {

    /** The body of a successful GET of url, or null on any failure. */
    public String InBackground(String url) {
        HttpURLConnection connection = null;
        try {
            // Only spaces are escaped: "a b" becomes "a%20b"; other characters pass through
            // unchanged.
            connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
            connection.setRequestMethod("GET");
            // Connecting and reading each wait at most 20 seconds before throwing, which ends in
            // the catch and a null result.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            int code = connection.getResponseCode();
            // Any status outside 200–299, such as 404, is logged and gives null without reading
            // the body.
            if (code < 200 || code >= 300) {
                Logger.e("Asyntask", "GET " + url + " -> " + code);
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            Logger.e("Asyntask", "GET " + url + " failed: " + e);
            return null;
        } finally {
            // Runs on every path, including the early returns and the catch.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
