package com.quasarix.otoreport.network;

import android.os.Handler;
import android.os.Looper;

import com.quasarix.otoreport.library.setting;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Sends form requests to the server at setting.serverAddress off the main thread and hands the
 * parsed JSON reply, or the reason of a failure, to the listener on the main thread. Replies of
 * cacheable requests are kept until clearCache; any other request clears them, since it may
 * change what they show.
 */
public class Api {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, JSONObject> CACHE = new HashMap<>();
    private static Future<?> current;

    public static synchronized void post(String path, Map<String, String> params, boolean cacheable, ApiListener listener) {
        String body = encode(params);
        String key = path + "?" + body;
        if (!cacheable) {
            CACHE.clear();
        } else if (CACHE.containsKey(key)) {
            JSONObject cached = CACHE.get(key);
            MAIN.post(() -> listener.onResponse(cached));
            return;
        }
        current = EXECUTOR.submit(() -> {
            try {
                JSONObject reply = new JSONObject(send(path, body));
                if (cacheable) {
                    synchronized (Api.class) {
                        CACHE.put(key, reply);
                    }
                }
                MAIN.post(() -> listener.onResponse(reply));
            } catch (IOException | JSONException e) {
                String reason = String.valueOf(e.getMessage());
                MAIN.post(() -> listener.onFailure(reason));
            }
        });
    }

    private static String send(String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(setting.serverAddress + path).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            return reply.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }

    /** Drops the request in flight, so that its reply is not awaited any more. */
    public static synchronized void clearRequest() {
        if (current != null) {
            current.cancel(true);
            current = null;
        }
    }

    /** Drops the cached replies, so that the next requests go to the server. */
    public static synchronized void clearCache() {
        CACHE.clear();
    }
}
