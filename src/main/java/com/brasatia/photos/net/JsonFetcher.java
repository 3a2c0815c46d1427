/*
 * Fetches a URL and parses its body as one JSON object, folding every kind of failure into a null
 * result.
 */
package com.brasatia.photos.net;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Downloads a JSON object.
 */
public class JsonFetcher {
    /** Blocking GET with 15 s timeouts; null on any failure or a status other than 200. */
    public static JSONObject fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                try (InputStream in = connection.getInputStream()) {
                    // The \\A delimiter makes next() return the whole stream as one token. An
                    // empty body throws at that call, and the catch below turns it into null.
                    return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                }
            } finally {
                // This runs on every path, including the early return for a status other than 200.
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
