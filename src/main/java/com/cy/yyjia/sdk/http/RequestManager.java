/*
 * Sends form-encoded POST requests on one background daemon thread and reports each reply on the
 * main thread. request builds the URL from ApiAction.baseUrl() and queues the work. post() does
 * the HTTP exchange and returns the body, and the worker parses it and posts the callback through
 * mainHandler. With a single-thread executor, requests run one at a time in the order they were
 * queued. Call init before anything reads ApiAction.payUrl, since init is what sets it here.
 */
package com.cy.yyjia.sdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cy.yyjia.sdk.config.ApiAction;
import com.cy.yyjia.sdk.helper.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts requests to the server off the main thread and hands the reply to the callback on the main
 * thread. A reply is JSON {code, msg, data}: code 200 passes data (as text) to onSuccess, any other
 * code passes code and msg to onFailure.
 */
public class RequestManager {
    private static final int TIMEOUT_MS = 15000;

    private static final RequestManager instance = new RequestManager();

    /**
     * A daemon thread, so a queued or running request does not keep the process alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "yyj_sdk_http");
        t.setDaemon(true);
        return t;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RequestManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        ApiAction.payUrl = ApiAction.baseUrl() + ApiAction.PAY;
    }

    public void request(final String action, final Map<String, String> params, final ResponseCallback callback) {
        final String url = ApiAction.baseUrl() + action;
        // The URL is fixed on the calling thread; everything inside runs on the worker.
        executor.execute(() -> {
            try {
                if (ApiAction.baseUrl().isEmpty()) {
                    throw new IllegalStateException("server address not set (" + ApiAction.BASE_URL_SETTING + ")");
                }
                JSONObject reply = new JSONObject(post(url, params));
                // A reply without code reads as -1, so it goes to onFailure.
                final int code = reply.optInt("code", -1);
                final String msg = reply.optString("msg", "");
                final Object data = reply.opt("data");
                mainHandler.post(() -> {
                    if (code == 200) {
                        // JSON null and a missing data field both become ""; an object or array is
                        // passed as its JSON text.
                        callback.onSuccess(data == null || data == JSONObject.NULL ? "" : data.toString());
                    } else {
                        callback.onFailure(code, msg, null);
                    }
                });
            } catch (final Exception e) {
                Logger.error("request " + action + " failed: " + e);
                // Network errors, an HTTP status other than 200 and a body that is not JSON all
                // end here with code -1; a null message is passed as the text "null".
                mainHandler.post(() -> callback.onFailure(-1, String.valueOf(e.getMessage()), e));
            }
        });
    }

    private static String post(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        // Fields go out in the map's iteration order; for example {a=1, b=x y} becomes a=1&b=x+y.
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = conn.getResponseCode();
            // Any status but 200, even another 2xx, throws, so the body is never parsed as a
            // reply.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + status);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    bytes.write(buf, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }
}
