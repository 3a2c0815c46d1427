package com.brasatia.api.client.rest;

import com.brasatia.api.client.rest.model.ResponseBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Client of the older photos API under rootUrl. Each call is a request that runs when executed;
 * every answer is a JSON object whose "data" field holds the payload.
 */
public class PhotosApi {
    private final String rootUrl;

    public PhotosApi(String rootUrl) {
        this.rootUrl = rootUrl.endsWith("/") ? rootUrl : rootUrl + "/";
    }

    /** The app settings: a JSON object as text. */
    public Request getSettings() {
        return new Request("settings", null);
    }

    /** Up to count images with ids above start, as a JSON array of {id, url, cat_id}; source names the caller. */
    public Request getImages(int count, String start, String source) {
        return new Request("images?count=" + count + "&start=" + encode(start) + "&source=" + encode(source), null);
    }

    /** Sends an error report; source names the caller. */
    public Request reportError(String message, String source) {
        return new Request("errors", "message=" + encode(message) + "&source=" + encode(source));
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public final class Request {
        private final String path;
        private final String form;

        Request(String path, String form) {
            this.path = path;
            this.form = form;
        }

        /** A POST when the request carries a form, else a GET. Any status but 200 is an IOException. */
        public ResponseBean execute() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(rootUrl + path).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try {
                if (form != null) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.getBytes("UTF-8"));
                    }
                }
                int status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    throw new IOException(status + " " + connection.getResponseMessage());
                }
                try (InputStream in = connection.getInputStream()) {
                    ResponseBean bean = new ResponseBean();
                    bean.data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).optString("data", null);
                    return bean;
                }
            } catch (JSONException e) {
                throw new IOException(e);
            } finally {
                connection.disconnect();
            }
        }
    }
}
